/*
 * A message-board entry; also the advise banner (title, url).
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;

/**
 * Nine independent String fields, all null until set, with accessors that do no checks. A caller
 * that fills only title and url gets null from every other getter, and nothing on the object
 * records which fields were filled.
 */
public class Board implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String replyName;
    private String content;
    /**
     * A String rather than a date type, so no parsing or formatting happens here. Comparing two
     * values directly orders them as text.
     */
    private String createTime;
    private String photo;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stored verbatim with no format check; an empty or malformed value is returned as is.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
