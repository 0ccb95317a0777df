/*
 * A fund record waiting for, or done with, its audit.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;

/**
 * Plain serializable holder with no logic: every getter returns exactly what its setter last
 * stored, with no validation, conversion or copying. No serialVersionUID is declared, so the
 * serialization runtime derives one from the class's fields. Adding, removing or retyping a field
 * therefore makes previously serialized Audit objects fail to load.
 */
public class Audit implements Serializable {
    /**
     * An int, so an Audit whose setAuditId was never called reports 0, which cannot be told apart
     * from a real id of 0.
     */
    private int auditId;
    private String projectName;
    /**
     * A long that defaults to 0 when unset; neither accessor converts or checks it.
     */
    private long operTime;
    private String userName;
    private String auditUserName;
    private String fundTypeName;
    private String fundTypeExplain;
    /**
     * Kept as text rather than a number, so null or non-numeric input is stored and returned
     * unchanged. Any sum or comparison needs the caller to parse it first.
     */
    private String money;
    private String auditStatusExplain;
    private String photo;

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getOperTime() {
        return operTime;
    }

    public void setOperTime(long operTime) {
        this.operTime = operTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public String getFundTypeName() {
        return fundTypeName;
    }

    public void setFundTypeName(String fundTypeName) {
        this.fundTypeName = fundTypeName;
    }

    public String getFundTypeExplain() {
        return fundTypeExplain;
    }

    public void setFundTypeExplain(String fundTypeExplain) {
        this.fundTypeExplain = fundTypeExplain;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAuditStatusExplain() {
        return auditStatusExplain;
    }

    public void setAuditStatusExplain(String auditStatusExplain) {
        this.auditStatusExplain = auditStatusExplain;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
