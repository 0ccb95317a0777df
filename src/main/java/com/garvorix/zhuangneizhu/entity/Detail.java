/*
 * Project summary, cost totals and limits, labour cost and material record rows.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder of many String fields and one list of ListBean rows, with no method that
 * computes anything. Every total, limit and flag is whatever text the caller stored, and nothing
 * keeps totals consistent with their parts or with the list. Unset fields read as null and the
 * list reads as empty. No serialVersionUID is declared, so changing fields changes the derived one
 * and earlier serialized Detail objects stop loading.
 */
public class Detail implements Serializable {
    private String projectName;
    /**
     * Held as text with no fixed set of values or numeric check in this class; the same holds for
     * moreOrLess below.
     */
    private String overAvg;
    /**
     * A count stored as a String; nothing here ties it to the size of any list.
     */
    private String memberNum;
    private String contract;
    private String totalAlreadyFundMoney;
    private String totalNeedFundMoney;
    private String moreOrLess;
    private String area;
    private String signedTime;
    private String completeState;
    private String decorationType;
    private String templateName;
    /**
     * A flag kept as a String, so callers must compare text. Values such as "1" and "true" are not
     * normalised to one form.
     */
    private String isVisible;
    /**
     * Each category below has a Total and a Limit pair of Strings. No method compares a pair, so
     * an over-limit total is stored without complaint.
     */
    private String waterElectricityTotal;
    private String waterElectricityLimit;
    private String mudTotal;
    private String mudLimit;
    private String woodTotal;
    private String woodLimit;
    private String paintTotal;
    private String paintLimit;
    private String otherTotal;
    private String otherLimit;
    private String supplyMaterialTotal;
    private String supplyMaterialLimit;
    /**
     * Stored, not summed. For example, setting waterElectricityLimit to "100" and mudLimit to
     * "200" leaves limitTotal null, or at its previous value, until it is set itself.
     */
    private String limitTotal;
    /**
     * Likewise not derived from the category totals above; it changes only through
     * setExpenseTotal.
     */
    private String expenseTotal;
    /**
     * limitMoney and totalMoney are separate from limitTotal and expenseTotal, and no setter
     * copies values between these pairs.
     */
    private String limitMoney;
    private String totalMoney;
    /**
     * Not computed from totalMoney and limitMoney. Changing either of those leaves isAbove exactly
     * as it was last set.
     */
    private String isAbove;
    /**
     * Starts as an empty ArrayList so getList is non-null on a fresh object. setList stores the
     * caller's reference, and null is accepted.
     */
    private List<ListBean> list = new ArrayList<>();
    /**
     * Independent of list: it is neither the list's size nor the sum of its money values, only
     * what was last set.
     */
    private String total;
    private String materialId;
    private String materialsName;
    private String brandId;
    private String brandName;
    /**
     * Quantity and price are both text, and no line amount is computed from them. A caller wanting
     * quantity times price must parse both, handling null or non-numeric values.
     */
    private String supplyNum;
    private String supplyPrice;
    private String unit;
    private String userName;
    private String createTime;
    private String remark;
    private String photo;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getOverAvg() {
        return overAvg;
    }

    public void setOverAvg(String overAvg) {
        this.overAvg = overAvg;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getTotalAlreadyFundMoney() {
        return totalAlreadyFundMoney;
    }

    public void setTotalAlreadyFundMoney(String totalAlreadyFundMoney) {
        this.totalAlreadyFundMoney = totalAlreadyFundMoney;
    }

    public String getTotalNeedFundMoney() {
        return totalNeedFundMoney;
    }

    public void setTotalNeedFundMoney(String totalNeedFundMoney) {
        this.totalNeedFundMoney = totalNeedFundMoney;
    }

    public String getMoreOrLess() {
        return moreOrLess;
    }

    public void setMoreOrLess(String moreOrLess) {
        this.moreOrLess = moreOrLess;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSignedTime() {
        return signedTime;
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }

    public String getCompleteState() {
        return completeState;
    }

    public void setCompleteState(String completeState) {
        this.completeState = completeState;
    }

    public String getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(String decorationType) {
        this.decorationType = decorationType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getWaterElectricityTotal() {
        return waterElectricityTotal;
    }

    public void setWaterElectricityTotal(String waterElectricityTotal) {
        this.waterElectricityTotal = waterElectricityTotal;
    }

    public String getWaterElectricityLimit() {
        return waterElectricityLimit;
    }

    public void setWaterElectricityLimit(String waterElectricityLimit) {
        this.waterElectricityLimit = waterElectricityLimit;
    }

    public String getMudTotal() {
        return mudTotal;
    }

    public void setMudTotal(String mudTotal) {
        this.mudTotal = mudTotal;
    }

    public String getMudLimit() {
        return mudLimit;
    }

    public void setMudLimit(String mudLimit) {
        this.mudLimit = mudLimit;
    }

    public String getWoodTotal() {
        return woodTotal;
    }

    public void setWoodTotal(String woodTotal) {
        this.woodTotal = woodTotal;
    }

    public String getWoodLimit() {
        return woodLimit;
    }

    public void setWoodLimit(String woodLimit) {
        this.woodLimit = woodLimit;
    }

    public String getPaintTotal() {
        return paintTotal;
    }

    public void setPaintTotal(String paintTotal) {
        this.paintTotal = paintTotal;
    }

    public String getPaintLimit() {
        return paintLimit;
    }

    public void setPaintLimit(String paintLimit) {
        this.paintLimit = paintLimit;
    }

    public String getOtherTotal() {
        return otherTotal;
    }

    public void setOtherTotal(String otherTotal) {
        this.otherTotal = otherTotal;
    }

    public String getOtherLimit() {
        return otherLimit;
    }

    public void setOtherLimit(String otherLimit) {
        this.otherLimit = otherLimit;
    }

    public String getSupplyMaterialTotal() {
        return supplyMaterialTotal;
    }

    public void setSupplyMaterialTotal(String supplyMaterialTotal) {
        this.supplyMaterialTotal = supplyMaterialTotal;
    }

    public String getSupplyMaterialLimit() {
        return supplyMaterialLimit;
    }

    public void setSupplyMaterialLimit(String supplyMaterialLimit) {
        this.supplyMaterialLimit = supplyMaterialLimit;
    }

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

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getIsAbove() {
        return isAbove;
    }

    public void setIsAbove(String isAbove) {
        this.isAbove = isAbove;
    }

    /**
     * Returns the live list, so additions or removals through the result change this Detail
     * directly.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialsName() {
        return materialsName;
    }

    public void setMaterialsName(String materialsName) {
        this.materialsName = materialsName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * Static nested row type that must stay Serializable for a Detail with list entries to
     * serialize. All nine fields are Strings that are null until set.
     */
    public static class ListBean implements Serializable {
        private String id;
        /**
         * A second identifier alongside id; the two are stored independently and neither is
         * derived from the other.
         */
        private String recordId;
        private String name;
        /**
         * Money held as text, returned exactly as given, with no rounding, scale or numeric check.
         */
        private String money;
        /**
         * Text with no fixed set of values defined in this class.
         */
        private String moreOrLessItem;
        private String remark;
        private String photo;
        private String userName;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getMoreOrLessItem() {
            return moreOrLessItem;
        }

        public void setMoreOrLessItem(String moreOrLessItem) {
            this.moreOrLessItem = moreOrLessItem;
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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
