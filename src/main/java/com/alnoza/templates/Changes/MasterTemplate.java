package com.alnoza.templates.Changes;

import java.util.List;

/**
 * The template catalogue as read with Gson: its categories, their count, and the base URL the
 * template pictures are named against.
 */
public class MasterTemplate {
    private List<Category> categories;
    private int categoryCount;
    private String baseurl;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public String getBaseurl() {
        return baseurl;
    }
}
