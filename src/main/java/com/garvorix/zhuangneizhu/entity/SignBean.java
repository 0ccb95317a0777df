/*
 * Today's sign-in state at a project and its sign records.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a sign-in result: two flat string fields, isSigned and gps, plus a list of ItemsBean
 * records. Each record has an id, time, state, user name and photo, all kept as strings with no
 * parsing or checks here. The items list starts empty, so getItems returns null only after
 * setItems(null), and callers can otherwise iterate it without a null check. Both classes are
 * Serializable, and ItemsBean is a static nested class, so records can be stored or passed on
 * their own apart from a SignBean.
 */
public class SignBean implements Serializable {
    private String isSigned;
    private String gps;
    private List<ItemsBean> items = new ArrayList<>();

    public String getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(String isSigned) {
        this.isSigned = isSigned;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        private String signId;
        private String signTime;
        private String signState;
        private String userName;
        private String signPhoto;

        public String getSignId() {
            return signId;
        }

        public void setSignId(String signId) {
            this.signId = signId;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public String getSignState() {
            return signState;
        }

        public void setSignState(String signState) {
            this.signState = signState;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSignPhoto() {
            return signPhoto;
        }

        public void setSignPhoto(String signPhoto) {
            this.signPhoto = signPhoto;
        }
    }
}
