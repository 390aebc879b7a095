/*
 * Holds one category from a category-list reply: the id as text and its title, each null when the
 * JSON omits the key.
 */
package com.dalbero.fightgeek.bean;

/**
 * One level-1 or level-2 category.
 */
public class CourseSortModel {

    private String id;
    private String category_title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }
}
