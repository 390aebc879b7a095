/*
 * Pairs a checked flag with a row index. flag defaults to false and position to 0, so a new bean
 * means an unchecked first row.
 */
package com.dalbero.fightgeek.bean;

/**
 * Selection state of a list row: checked for deletion, and its position in the adapter's list.
 */
public class CacheDeleteBean {

    private boolean flag;
    private int position;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
