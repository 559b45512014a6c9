package com.drarenor.app.data;

/**
 * One check on a record: a title, its content and its type ("base" or "warning").
 */
public class DWCheckItem {
    private String title;
    private String content;
    private String type;

    public DWCheckItem(String title, String content, String type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
