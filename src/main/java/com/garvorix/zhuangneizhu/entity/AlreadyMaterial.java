/*
 * Material spending of a project, grouped by expense type.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Three-level data holder for a project's material spending: overall limit and spent totals, a
 * list of ElistBean per expense type with its own limit and total, and under each a list of
 * ListBean supply lines. Every amount is a String, so callers must parse before doing arithmetic,
 * and nothing here adds the lines up or checks them against the limits. Each nested class is
 * Serializable so the whole tree serializes with the outer object.
 */
public class AlreadyMaterial implements Serializable {
    private String limitTotal;
    private String expenseTotal;
    /**
     * Empty by default, like the nested list below, so iterating a fresh object does nothing
     * rather than failing on null.
     */
    private List<ElistBean> elist = new ArrayList<>();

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

    public List<ElistBean> getElist() {
        return elist;
    }

    public void setElist(List<ElistBean> elist) {
        this.elist = elist;
    }

    public static class ElistBean implements Serializable {
        private String expenseTypeName;
        /**
         * Limit and total for this one expense type, kept beside the overall figures on the outer
         * class.
         */
        private String expenseTypeLimit;
        private String expenseTypeTotal;
        private List<ListBean> list = new ArrayList<>();

        public String getExpenseTypeName() {
            return expenseTypeName;
        }

        public void setExpenseTypeName(String expenseTypeName) {
            this.expenseTypeName = expenseTypeName;
        }

        public String getExpenseTypeLimit() {
            return expenseTypeLimit;
        }

        public void setExpenseTypeLimit(String expenseTypeLimit) {
            this.expenseTypeLimit = expenseTypeLimit;
        }

        public String getExpenseTypeTotal() {
            return expenseTypeTotal;
        }

        public void setExpenseTypeTotal(String expenseTypeTotal) {
            this.expenseTypeTotal = expenseTypeTotal;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One supply line: material and brand names plus quantity, unit price and total, all as
         * strings.
         */
        public static class ListBean implements Serializable {
            private String supplyId;
            private String materialsName;
            private String brandName;
            private String supplyNum;
            private String supplyPrice;
            /**
             * Stored as given; it is not derived from supplyNum and supplyPrice.
             */
            private String totalMoney;

            public String getSupplyId() {
                return supplyId;
            }

            public void setSupplyId(String supplyId) {
                this.supplyId = supplyId;
            }

            public String getMaterialsName() {
                return materialsName;
            }

            public void setMaterialsName(String materialsName) {
                this.materialsName = materialsName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getSupplyNum() {
                return supplyNum;
            }

            public void setSupplyNum(String supplyNum) {
                this.supplyNum = supplyNum;
            }

            public String getSupplyPrice() {
                return supplyPrice;
            }

            public void setSupplyPrice(String supplyPrice) {
                this.supplyPrice = supplyPrice;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }
        }
    }
}
