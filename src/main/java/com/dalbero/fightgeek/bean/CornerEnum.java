/*
 * Gives each of three constants a fixed integer flag, and getText switches on that flag to return
 * the label for that constant.
 */
package com.dalbero.fightgeek.bean;

public enum CornerEnum {
    FANYI(1), YUANCHUANG(2), VR(3);
    private int flag;

    CornerEnum(int flag) {
        this.flag = flag;
    }

    public String getText(){
        // Stays empty only for a flag outside 1 to 3, which none of the constants holds.
        String text = "";
        switch (flag) {
            case 1:
                text = "翻译";
                break;
            case 2:
                text = "原创";
                break;
            case 3:
                text = "VR";
                break;
        }
        return text;
    }
}
