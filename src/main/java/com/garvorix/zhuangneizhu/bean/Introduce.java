/*
 * Data holder for one record, with a getter and a setter per field and no other logic. Every field
 * is a String, including the time, area, status and allowWatch values, so any parsing or checking
 * happens outside this class. Fields left unset stay null.
 */
package com.garvorix.zhuangneizhu.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be put into an Intent extra or Bundle; all fields are
 * Strings, which are serializable themselves.
 */
public class Introduce implements Serializable {
    private String consumerName;
    private String sourceProjectName;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String createTime;
    private String followStatus;
    private String followRecord;
    private String id;
    private String address;//楼盘地址
    private String mobile;
    /**
     * Stored as text, so no unit or numeric conversion is applied.
     */
    private String houseArea;
    private String message;
    private String sourceUserName;
    /**
     * A String rather than a boolean, so no true or false conversion is done here.
     */
    private String allowWatch;

    public String getAllowWatch() {
        return allowWatch;
    }

    public void setAllowWatch(String allowWatch) {
        this.allowWatch = allowWatch;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSourceProjectName() {
        return sourceProjectName;
    }

    public void setSourceProjectName(String sourceProjectName) {
        this.sourceProjectName = sourceProjectName;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getFollowRecord() {
        return followRecord;
    }

    public void setFollowRecord(String followRecord) {
        this.followRecord = followRecord;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
