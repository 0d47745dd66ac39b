package com.alnoza.templates.Changes;

import java.io.Serializable;
import java.util.List;

/**
 * One catalogue category: its name (the tab title) and the file names of its template pictures.
 */
public class Category implements Serializable {
    private String catName;
    private List<String> templates;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public List<String> getTemplates() {
        return templates;
    }

    public void setTemplates(List<String> templates) {
        this.templates = templates;
    }
}
