/*
 * A labour expense type with its limit.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;

/**
 * limitMoney is held as a String, so any parsing to a number is left to whoever reads it.
 * Serializable lets a whole instance be passed through Java serialization, for example as an
 * Intent extra.
 */
public class ManCostLimit implements Serializable {
    private String expenseTypeId;
    private String limitName;
    private String limitMoney;

    public String getExpenseTypeId() {
        return expenseTypeId;
    }

    public void setExpenseTypeId(String expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }

    public String getLimitName() {
        return limitName;
    }

    public void setLimitName(String limitName) {
        this.limitName = limitName;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }
}
