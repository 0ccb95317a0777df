/*
 * The signed-in user as the login answer gives it; UserCache keeps it as JSON.
 */
package com.garvorix.zhuangneizhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder for the user and the companies they belong to, with getters and setters only.
 * Every flag is kept as a String rather than a boolean; callers compare it against "true"
 * (WelcomeActivity does so for isMaster), so null or any other text counts as false there.
 * Organization is Serializable as well, which Java serialization of a User needs once the list
 * holds entries.
 */
public class User implements Serializable {
    private String userId;
    /**
     * A single organization id held next to the full organizations list; nothing in this class
     * checks that it matches one of them.
     */
    private String organizationId;
    /**
     * Read by WelcomeActivity to choose which home screen opens.
     */
    private String isMaster;
    private String isAdmin;
    private String name;
    /**
     * Starts as an empty list so a fresh User never returns null here; setOrganizations can still
     * replace it with null.
     */
    private List<Organization> organizations = new ArrayList<>();
    private String photo;
    private String url;
    private String validTime;
    /**
     * valid and validTime are kept exactly as received; no parsing or checking happens here.
     */
    private String valid;
    private String vipInfo;
    private String isAudit;
    private String isDefault;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /** One company the user belongs to. */
    public static class Organization implements Serializable {
        private String organizationId;
        private String name;
        /**
         * Each organization carries its own isDefault, isMaster and isAdmin strings, separate from
         * the top-level fields of User; nothing here keeps the two in step.
         */
        private String isDefault;
        private String isMaster;
        private String isAdmin;

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getIsMaster() {
            return isMaster;
        }

        public void setIsMaster(String isMaster) {
            this.isMaster = isMaster;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(String isAdmin) {
            this.isAdmin = isAdmin;
        }
    }
}
