/*
 * A project's schedule nodes.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one list of VosBean schedule entries and nothing else. Each entry is a row of Strings: an
 * id, a name, a time, a state, a user name, a photo, notifyUsers and four is/has fields. The time
 * is not parsed into a date here, and the list keeps whatever order the setter received. The list
 * starts empty, not null, and both classes are Serializable.
 */
public class Progress implements Serializable {
    /**
     * Starts as an empty ArrayList; setVos replaces it with the passed list by reference, and
     * passing null makes getVos return null.
     */
    private List<VosBean> vos = new ArrayList<>();

    public List<VosBean> getVos() {
        return vos;
    }

    public void setVos(List<VosBean> vos) {
        this.vos = vos;
    }

    public static class VosBean implements Serializable {
        private String projectScheduleId;
        private String organizationScheduleName;
        /**
         * scheduleTime is text; sorting by it compares strings, which matches time order only when
         * every value uses one fixed-width format, e.g. "2-5" sorts after "10-1".
         */
        private String scheduleTime;
        private String state;
        private String userName;
        private String photo;
        /**
         * notifyUsers is one String; it is not split into separate users here.
         */
        private String notifyUsers;
        /**
         * isDelay, isNew, hasVideo and isBold are Strings, not booleans; a test must compare text
         * and handle null, since none has a default.
         */
        private String isDelay;
        private String isNew;
        private String hasVideo;
        private String isBold;

        public String getProjectScheduleId() {
            return projectScheduleId;
        }

        public void setProjectScheduleId(String projectScheduleId) {
            this.projectScheduleId = projectScheduleId;
        }

        public String getOrganizationScheduleName() {
            return organizationScheduleName;
        }

        public void setOrganizationScheduleName(String organizationScheduleName) {
            this.organizationScheduleName = organizationScheduleName;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getNotifyUsers() {
            return notifyUsers;
        }

        public void setNotifyUsers(String notifyUsers) {
            this.notifyUsers = notifyUsers;
        }

        public String getIsDelay() {
            return isDelay;
        }

        public void setIsDelay(String isDelay) {
            this.isDelay = isDelay;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(String hasVideo) {
            this.hasVideo = hasVideo;
        }

        public String getIsBold() {
            return isBold;
        }

        public void setIsBold(String isBold) {
            this.isBold = isBold;
        }
    }
}
