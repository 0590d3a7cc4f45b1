package com.zenbefen.android.factory.bean;

/**
 * A column tag shown by EntryView.
 */
public class TagBean {
    private final String name;

    public TagBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
