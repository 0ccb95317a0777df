/*
 * A project's contracts and their total.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder of a total and a list of VosBean rows. The total is a separate String, never
 * recomputed from the rows' money values. It agrees with them only if the caller sets both
 * consistently: with rows of "100" and "50", contractTotal stays null or whatever was last set.
 */
public class Contract implements Serializable {
    private String contractTotal;
    /**
     * Starts empty, so getVos is non-null on a fresh object. setVos replaces the reference without
     * copying, and getVos hands out the live list for callers to mutate.
     */
    private List<VosBean> vos = new ArrayList<>();

    public String getContractTotal() {
        return contractTotal;
    }

    public void setContractTotal(String contractTotal) {
        this.contractTotal = contractTotal;
    }

    public List<VosBean> getVos() {
        return vos;
    }

    public void setVos(List<VosBean> vos) {
        this.vos = vos;
    }

    /**
     * Must stay Serializable for a Contract holding rows to serialize. Each row's money is text
     * that is neither validated nor parsed.
     */
    public static class VosBean implements Serializable {
        private String projectContractId;
        private String projectContractName;
        private String money;
        private String userName;
        private String photo;

        public String getProjectContractId() {
            return projectContractId;
        }

        public void setProjectContractId(String projectContractId) {
            this.projectContractId = projectContractId;
        }

        public String getProjectContractName() {
            return projectContractName;
        }

        public void setProjectContractName(String projectContractName) {
            this.projectContractName = projectContractName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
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
    }
}
