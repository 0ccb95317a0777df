/*
 * Company statistics: projects, money, costs and breakdowns.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds flat counts and totals, one Statistics object and three lists of named values. The lists
 * start empty, but statistics starts null and stays null until setStatistics is called, so
 * getStatistics needs a null check while the list getters do not unless a setter was passed null.
 * Contract holds name and money; Decorate and Source both hold name and value but are separate
 * types, so a list of one cannot be assigned to a field of the other. Every figure is a String and
 * none is computed from the others. Each nested class is Serializable, which Java serialization
 * requires for every non-null field it reaches.
 */
public class Money implements Serializable {
    /**
     * Counts are text, so "12" and "012" are different strings; parse before comparing or adding.
     */
    private String joinProject;
    private String newSigned;
    private String totalContractsMoney;
    private String totalProject;
    /**
     * The category totals from here through supplyMaterialsTotal are independent fields; nothing
     * in this class sums them into workTotal or any other total.
     */
    private String waterElectricityTotal;
    private String mudTotal;
    private String woodTotal;
    private String paintTotal;
    private String otherTotal;
    private String workTotal;
    private String supplyMaterialsTotal;
    /**
     * Not initialised, unlike the three lists below.
     */
    private Statistics statistics;
    /**
     * Each list starts empty; the setters keep the passed lists by reference, not copies.
     */
    private List<Contract> contracts = new ArrayList<>();
    private List<Decorate> decoration = new ArrayList<>();
    private List<Source> source = new ArrayList<>();

    public String getJoinProject() {
        return joinProject;
    }

    public void setJoinProject(String joinProject) {
        this.joinProject = joinProject;
    }

    public String getNewSigned() {
        return newSigned;
    }

    public void setNewSigned(String newSigned) {
        this.newSigned = newSigned;
    }

    public String getTotalContractsMoney() {
        return totalContractsMoney;
    }

    public void setTotalContractsMoney(String totalContractsMoney) {
        this.totalContractsMoney = totalContractsMoney;
    }

    public String getTotalProject() {
        return totalProject;
    }

    public void setTotalProject(String totalProject) {
        this.totalProject = totalProject;
    }

    public String getWaterElectricityTotal() {
        return waterElectricityTotal;
    }

    public void setWaterElectricityTotal(String waterElectricityTotal) {
        this.waterElectricityTotal = waterElectricityTotal;
    }

    public String getMudTotal() {
        return mudTotal;
    }

    public void setMudTotal(String mudTotal) {
        this.mudTotal = mudTotal;
    }

    public String getWoodTotal() {
        return woodTotal;
    }

    public void setWoodTotal(String woodTotal) {
        this.woodTotal = woodTotal;
    }

    public String getPaintTotal() {
        return paintTotal;
    }

    public void setPaintTotal(String paintTotal) {
        this.paintTotal = paintTotal;
    }

    public String getOtherTotal() {
        return otherTotal;
    }

    public void setOtherTotal(String otherTotal) {
        this.otherTotal = otherTotal;
    }

    public String getWorkTotal() {
        return workTotal;
    }

    public void setWorkTotal(String workTotal) {
        this.workTotal = workTotal;
    }

    public String getSupplyMaterialsTotal() {
        return supplyMaterialsTotal;
    }

    public void setSupplyMaterialsTotal(String supplyMaterialsTotal) {
        this.supplyMaterialsTotal = supplyMaterialsTotal;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public List<Contract> getContracts() {
        return contracts;
    }

    public void setContracts(List<Contract> contracts) {
        this.contracts = contracts;
    }

    public List<Decorate> getDecoration() {
        return decoration;
    }

    public void setDecoration(List<Decorate> decoration) {
        this.decoration = decoration;
    }

    public List<Source> getSource() {
        return source;
    }

    public void setSource(List<Source> source) {
        this.source = source;
    }

    /**
     * Three amounts kept separately; waitMoney is stored, not derived from totalRecive and
     * alreadyMoney, so the three can disagree.
     */
    public static class Statistics implements Serializable {
        private String totalRecive;
        private String alreadyMoney;
        private String waitMoney;

        public String getTotalRecive() {
            return totalRecive;
        }

        public void setTotalRecive(String totalRecive) {
            this.totalRecive = totalRecive;
        }

        public String getAlreadyMoney() {
            return alreadyMoney;
        }

        public void setAlreadyMoney(String alreadyMoney) {
            this.alreadyMoney = alreadyMoney;
        }

        public String getWaitMoney() {
            return waitMoney;
        }

        public void setWaitMoney(String waitMoney) {
            this.waitMoney = waitMoney;
        }
    }

    /**
     * A different type from Project.Contract; this one carries only a name and a money string.
     */
    public static class Contract implements Serializable {
        private String name;
        private String money;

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
    }

    /**
     * Name and value are both text; value is not parsed here.
     */
    public static class Decorate implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same fields as Decorate, kept as its own type so the decoration and source lists cannot be
     * mixed.
     */
    public static class Source implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
