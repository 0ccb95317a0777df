/*
 * A project's basic information with its owners (masters).
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder in which no method computes or checks anything. Besides Strings, it holds
 * only the masters list and the int isLogin inside Master. No serialVersionUID is declared, so
 * changing the field set changes the derived one, and earlier serialized BasicInfo objects no
 * longer load.
 */
public class BasicInfo implements Serializable {
    private String projectId;
    private String projectName;
    private String area;
    private String channelSourceName;
    private String completeTime;
    private String decorationType;
    private String projectCreateName;
    private String projectCreateTime;
    private String signedTime;
    private String signedUserName;
    /**
     * A String, not a boolean, so whatever text is stored comes back unchanged; this class gives
     * no meaning to particular values.
     */
    private String isBinding;
    /**
     * Starts as an empty ArrayList, so getMasters never returns null on a fresh object. ArrayList
     * is serializable, so the whole BasicInfo serializes as long as every element does.
     */
    private List<Master> masters = new ArrayList<>();

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getChannelSourceName() {
        return channelSourceName;
    }

    public void setChannelSourceName(String channelSourceName) {
        this.channelSourceName = channelSourceName;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(String decorationType) {
        this.decorationType = decorationType;
    }

    public String getProjectCreateName() {
        return projectCreateName;
    }

    public void setProjectCreateName(String projectCreateName) {
        this.projectCreateName = projectCreateName;
    }

    public String getProjectCreateTime() {
        return projectCreateTime;
    }

    public void setProjectCreateTime(String projectCreateTime) {
        this.projectCreateTime = projectCreateTime;
    }

    public String getSignedTime() {
        return signedTime;
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }

    public String getSignedUserName() {
        return signedUserName;
    }

    public void setSignedUserName(String signedUserName) {
        this.signedUserName = signedUserName;
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * BasicInfo directly.
     */
    public List<Master> getMasters() {
        return masters;
    }

    /**
     * Stores the reference as given. After a null argument getMasters returns null, and later
     * changes to the caller's list show through here.
     */
    public void setMasters(List<Master> masters) {
        this.masters = masters;
    }

    /**
     * Static nested class, so a Master needs no enclosing BasicInfo instance and serializes on its
     * own. It must stay Serializable for a BasicInfo holding Masters to serialize.
     */
    public static class Master implements Serializable {
        private String masterId;
        private String masterName;
        private String mobile;
        /**
         * An int, so an unset value reads as 0; nothing here limits it to a range or a set of
         * codes.
         */
        private int isLogin;

        public String getMasterId() {
            return masterId;
        }

        public void setMasterId(String masterId) {
            this.masterId = masterId;
        }

        public String getMasterName() {
            return masterName;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(int isLogin) {
            this.isLogin = isLogin;
        }
    }
}
