/*
 * A project's labour costs by type.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds two summary amounts and a three-level tree: ManCost holds TlistBean entries, each of which
 * holds ItemsBean records. Summaries and type totals are stored as given, not summed from the
 * items, and every amount is a String. Both list fields start as empty ArrayLists, so walking
 * tlist and then each items list needs no null checks unless a setter was passed null. All three
 * levels are Serializable.
 */
public class ManCost implements Serializable {
    /**
     * limitTotal and expenseTotal are independent text; to compare them, parse both, e.g. "800"
     * and "950" parse to 800 and 950, while a String compare would put "950" after "1000".
     */
    private String limitTotal;
    private String expenseTotal;
    private List<TlistBean> tlist = new ArrayList<>();

    public String getLimitTotal() {
        return limitTotal;
    }

    public void setLimitTotal(String limitTotal) {
        this.limitTotal = limitTotal;
    }

    public String getExpenseTotal() {
        return expenseTotal;
    }

    public void setExpenseTotal(String expenseTotal) {
        this.expenseTotal = expenseTotal;
    }

    public List<TlistBean> getTlist() {
        return tlist;
    }

    public void setTlist(List<TlistBean> tlist) {
        // Keeps the given list by reference, not a copy; passing null makes getTlist return null.
        this.tlist = tlist;
    }

    public static class TlistBean implements Serializable {
        private String typeName;
        private String typeMoney;
        /**
         * isAbove is a String; any test of it compares text, and this class gives it no meaning.
         */
        private String isAbove;
        /**
         * Each type entry gets its own empty list, so items from one type never land in another's
         * list unless the same list is passed to two setters.
         */
        private List<ItemsBean> items = new ArrayList<>();

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeMoney() {
            return typeMoney;
        }

        public void setTypeMoney(String typeMoney) {
            this.typeMoney = typeMoney;
        }

        public String getIsAbove() {
            return isAbove;
        }

        public void setIsAbove(String isAbove) {
            this.isAbove = isAbove;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Leaf record of the tree; recordId is text, so ids are compared with equals, not ==.
         */
        public static class ItemsBean implements Serializable {
            private String recordId;
            private String name;
            private String money;
            private String remark;
            private String photo;

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
