/*
 * A department with its members.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one department with a list of GroupsBean people. Each person repeats departId and
 * departName, so the person's copy and the department's own fields are set separately and nothing
 * keeps them in step. isParent, isAdmin and isSupervisor are Strings, so callers compare text and
 * must allow for null. The groups list starts empty and non-null, and all values pass through
 * getters and setters unchanged. Both classes are Serializable.
 */
public class Member implements Serializable {
    private String departId;
    private String departName;
    /**
     * isParent is only text; this class builds no links between departments, so any tree of them
     * is formed elsewhere.
     */
    private String isParent;
    private List<GroupsBean> groups = new ArrayList<>();

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        // Keeps the passed list itself; passing null makes getGroups return null.
        this.groups = groups;
    }

    public static class GroupsBean implements Serializable {
        private String userId;
        private String organizationUserName;
        private String roleName;
        /**
         * These repeat the department's own fields per person and are set independently of the
         * outer object.
         */
        private String departId;
        private String departName;
        private String isAdmin;
        private String isSupervisor;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOrganizationUserName() {
            return organizationUserName;
        }

        public void setOrganizationUserName(String organizationUserName) {
            this.organizationUserName = organizationUserName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getDepartId() {
            return departId;
        }

        public void setDepartId(String departId) {
            this.departId = departId;
        }

        public String getDepartName() {
            return departName;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(String isAdmin) {
            this.isAdmin = isAdmin;
        }

        public String getIsSupervisor() {
            return isSupervisor;
        }

        public void setIsSupervisor(String isSupervisor) {
            this.isSupervisor = isSupervisor;
        }
    }
}
