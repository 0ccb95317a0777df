/*
 * An article page: title, share count and HTML content.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;

/**
 * Holds three strings with plain getters and setters and no checks; shareCount is text, not a
 * number, and content is stored as given, so any HTML inside it is neither parsed nor escaped
 * here.
 */
public class H5Bean implements Serializable {
    private String title;
    private String shareCount;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
