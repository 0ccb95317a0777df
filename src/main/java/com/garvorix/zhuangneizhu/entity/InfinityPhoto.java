/*
 * A project's photo groups (comma-separated file names) with their remarks.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;

/**
 * Pairs each of six photo groups with a remark, contract, design, budget, materials,
 * water-electricity and scene, as twelve String fields. The class only stores and returns them; it
 * does not split the comma-separated names, so a caller reading a value such as "a.jpg,b.jpg" must
 * split on the comma itself and must allow for null, since no field has a default. Serializable
 * because every field is a String.
 */
public class InfinityPhoto implements Serializable {
    /**
     * Fields come in pairs, xPhoto and xPhotoRemark; each setter changes only its own field, so
     * replacing a group's photos leaves its remark as it was.
     */
    private String contractPhoto;
    private String contractPhotoRemark;
    private String designPhoto;
    private String designPhotoRemark;
    private String budgetPhoto;
    private String budgetPhotoRemark;
    private String materialsPhoto;
    private String materialsPhotoRemark;
    private String waterElectricityPhoto;
    private String waterElectricityPhotoRemark;
    private String scenePhoto;
    private String scenePhotoRemark;

    public String getContractPhoto() {
        return contractPhoto;
    }

    /**
     * The value is kept whole, commas included; when splitting it with String.split(","), note
     * that trailing empty pieces are dropped, so "a.jpg," yields one name, not two.
     */
    public void setContractPhoto(String contractPhoto) {
        this.contractPhoto = contractPhoto;
    }

    public String getContractPhotoRemark() {
        return contractPhotoRemark;
    }

    public void setContractPhotoRemark(String contractPhotoRemark) {
        this.contractPhotoRemark = contractPhotoRemark;
    }

    public String getDesignPhoto() {
        return designPhoto;
    }

    public void setDesignPhoto(String designPhoto) {
        this.designPhoto = designPhoto;
    }

    public String getDesignPhotoRemark() {
        return designPhotoRemark;
    }

    public void setDesignPhotoRemark(String designPhotoRemark) {
        this.designPhotoRemark = designPhotoRemark;
    }

    public String getBudgetPhoto() {
        return budgetPhoto;
    }

    public void setBudgetPhoto(String budgetPhoto) {
        this.budgetPhoto = budgetPhoto;
    }

    public String getBudgetPhotoRemark() {
        return budgetPhotoRemark;
    }

    public void setBudgetPhotoRemark(String budgetPhotoRemark) {
        this.budgetPhotoRemark = budgetPhotoRemark;
    }

    public String getMaterialsPhoto() {
        return materialsPhoto;
    }

    public void setMaterialsPhoto(String materialsPhoto) {
        this.materialsPhoto = materialsPhoto;
    }

    public String getMaterialsPhotoRemark() {
        return materialsPhotoRemark;
    }

    public void setMaterialsPhotoRemark(String materialsPhotoRemark) {
        this.materialsPhotoRemark = materialsPhotoRemark;
    }

    public String getWaterElectricityPhoto() {
        return waterElectricityPhoto;
    }

    public void setWaterElectricityPhoto(String waterElectricityPhoto) {
        this.waterElectricityPhoto = waterElectricityPhoto;
    }

    public String getWaterElectricityPhotoRemark() {
        return waterElectricityPhotoRemark;
    }

    public void setWaterElectricityPhotoRemark(String waterElectricityPhotoRemark) {
        this.waterElectricityPhotoRemark = waterElectricityPhotoRemark;
    }

    public String getScenePhoto() {
        return scenePhoto;
    }

    public void setScenePhoto(String scenePhoto) {
        this.scenePhoto = scenePhoto;
    }

    public String getScenePhotoRemark() {
        return scenePhotoRemark;
    }

    public void setScenePhotoRemark(String scenePhotoRemark) {
        this.scenePhotoRemark = scenePhotoRemark;
    }
}
