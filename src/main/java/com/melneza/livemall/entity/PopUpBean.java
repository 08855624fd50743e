/*
 * Holds a popup's content text and button label with plain accessors; both read as null when
 * unset, with no empty-string fallback.
 */
package com.melneza.livemall.entity;

public class PopUpBean {
    private String content;
    private String button_content;

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
