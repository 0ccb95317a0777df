/*
 * A project's fund nodes with totals.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries four summary amounts and a list of VosBean rows, one per fund entry, each with its own
 * ids, amounts, states, names and photo strings. No method computes anything: each getter returns
 * its stored field and each setter replaces it, so the summary values are not derived from the
 * rows and can disagree with their sum. Every amount and state is a String, so callers must parse
 * text before any arithmetic or comparison. Both classes implement Serializable and hold only
 * Strings and an ArrayList, so the whole object, rows included, can go through Java serialization.
 */
public class Fund implements Serializable {
    /**
     * Summary amounts are kept as text exactly as set; a value such as "1200.50" must be parsed by
     * the caller, and a null or empty string reaches callers unchanged.
     */
    private String totalFundMoney;
    private String totalReceivablesMoney;
    private String residueFundMoney;
    private String moreOrLess;
    /**
     * Starts as an empty ArrayList, so a fresh Fund gives a non-null, empty list from getVos until
     * setVos replaces it.
     */
    private List<VosBean> vos = new ArrayList<>();

    public String getTotalFundMoney() {
        return totalFundMoney;
    }

    public void setTotalFundMoney(String totalFundMoney) {
        this.totalFundMoney = totalFundMoney;
    }

    public String getTotalReceivablesMoney() {
        return totalReceivablesMoney;
    }

    public void setTotalReceivablesMoney(String totalReceivablesMoney) {
        this.totalReceivablesMoney = totalReceivablesMoney;
    }

    public String getResidueFundMoney() {
        return residueFundMoney;
    }

    public void setResidueFundMoney(String residueFundMoney) {
        this.residueFundMoney = residueFundMoney;
    }

    public String getMoreOrLess() {
        return moreOrLess;
    }

    public void setMoreOrLess(String moreOrLess) {
        this.moreOrLess = moreOrLess;
    }

    public List<VosBean> getVos() {
        return vos;
    }

    /**
     * Stores the passed list itself, not a copy, so later changes to that list show through
     * getVos; passing null makes getVos return null.
     */
    public void setVos(List<VosBean> vos) {
        this.vos = vos;
    }

    /**
     * A static nested class holds no reference to an outer Fund, so an entry's owner is known only
     * through the list that contains it.
     */
    public static class VosBean implements Serializable {
        private String projectFundId;
        private String projectFundName;
        private String needMoney;
        /**
         * needMoney and aleadyMoney are independent strings; nothing here checks one against the
         * other.
         */
        private String aleadyMoney;
        /**
         * Both state fields are free text; no set of valid values is enforced here.
         */
        private String needState;
        private String receiveState;
        private String operName;
        private String needUserName;
        private String receivedUserName;
        /**
         * Each photo field is one String with no parsing or checking here.
         */
        private String needPhoto;
        private String receivePhoto;

        public String getProjectFundId() {
            return projectFundId;
        }

        public void setProjectFundId(String projectFundId) {
            this.projectFundId = projectFundId;
        }

        public String getProjectFundName() {
            return projectFundName;
        }

        public void setProjectFundName(String projectFundName) {
            this.projectFundName = projectFundName;
        }

        public String getNeedMoney() {
            return needMoney;
        }

        public void setNeedMoney(String needMoney) {
            this.needMoney = needMoney;
        }

        public String getAleadyMoney() {
            return aleadyMoney;
        }

        public void setAleadyMoney(String aleadyMoney) {
            this.aleadyMoney = aleadyMoney;
        }

        public String getNeedState() {
            return needState;
        }

        public void setNeedState(String needState) {
            this.needState = needState;
        }

        public String getReceiveState() {
            return receiveState;
        }

        public void setReceiveState(String receiveState) {
            this.receiveState = receiveState;
        }

        public String getOperName() {
            return operName;
        }

        public void setOperName(String operName) {
            this.operName = operName;
        }

        public String getNeedUserName() {
            return needUserName;
        }

        public void setNeedUserName(String needUserName) {
            this.needUserName = needUserName;
        }

        public String getReceivedUserName() {
            return receivedUserName;
        }

        public void setReceivedUserName(String receivedUserName) {
            this.receivedUserName = receivedUserName;
        }

        public String getNeedPhoto() {
            return needPhoto;
        }

        public void setNeedPhoto(String needPhoto) {
            this.needPhoto = needPhoto;
        }

        public String getReceivePhoto() {
            return receivePhoto;
        }

        public void setReceivePhoto(String receivePhoto) {
            this.receivePhoto = receivePhoto;
        }
    }
}
