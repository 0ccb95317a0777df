/*
 * A company's name and its settings rows (departments, roles, templates, types, materials).
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;

/**
 * Serializable bag of 43 String fields plus one InfoBean, with no method reading one field to set
 * another. Related pairs, such as an id and its name, stay consistent only if callers set both.
 * Every unset field reads as null. No serialVersionUID is declared, so any change to this field
 * list changes the derived one, and earlier serialized Company objects stop loading.
 */
public class Company implements Serializable {
    private String organizationName;
    /**
     * Unlike the list fields in the other entities, this nested object starts as null. getInfo can
     * therefore return null on a fresh Company, and callers must check before reading its fields.
     */
    private InfoBean info;
    /**
     * A generic id held next to the more specific organization-prefixed ids below. This class does
     * not relate them, so which ones are filled depends entirely on the code that populates the
     * object.
     */
    private String id;
    private String departName;
    private String organizationRoleId;
    private String roleName;
    private String templateId;
    private String templateName;
    private String organizationChannelsourceId;
    private String channelsourceName;
    private String organizationContractId;
    private String organizationContractName;
    private String organizationFundId;
    private String organizationFundName;
    private String organizationDecorationTypeId;
    private String organizationDecorationTypeName;
    private String organizationScheduleId;
    private String organizationScheduleName;
    /**
     * Separate from organizationScheduleName; neither is derived from the other, so updating one
     * leaves the other as it was.
     */
    private String organizationScheduleText;
    /**
     * Plural name but a single String: any list packed into it is neither split nor joined here.
     */
    private String chargeRoles;
    /**
     * A count of days held as text and never parsed, so "abc" or null passes through unchanged.
     * Arithmetic needs the caller to convert it.
     */
    private String completedDays;
    private String expenseTypeId;
    private String limitName;
    /**
     * Money as a String, stored exactly as given with no rounding or scale. For example, "10" and
     * "10.00" stay distinct values, and equality checks on the text treat them as different.
     */
    private String limitMoney;
    private String organizationMaterialsTypeId;
    private String organizationMaterialsTypeName;
    /**
     * A number held as text; nothing in this class derives it from, or checks it against, any
     * other field.
     */
    private String organizationMaterialsTypeBrandNum;
    /**
     * This field, typeId and organizationMaterialsTypeId are three separate String ids with no
     * link between them. Setting one leaves the other two unchanged.
     */
    private String materialsTypeId;
    private String typeId;
    private String typeName;
    private String organizationMaterialsBrandId;
    private String organizationMaterialsBrandName;
    /**
     * Independent of organizationMaterialsBrandId; like the type ids above, neither is filled from
     * the other.
     */
    private String brandId;
    private String brandName;
    private String buildingId;
    private String buildingName;
    private String customCode;
    /**
     * Only stored and returned. No getter here falls back to this value when another field is
     * null.
     */
    private String defaultValue;
    private String photo;
    /**
     * Separate from photo; neither getter falls back to the other when its own field is null.
     */
    private String detailsPhoto;
    private String remark;
    /**
     * Both prices are text, and no margin or comparison between them is computed. Nothing here
     * keeps one above the other, and either can be null on its own.
     */
    private String salePrice;
    private String supplyPrice;
    /**
     * Free text with no check against any fixed set of units.
     */
    private String supplyUnit;

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * Returns the same InfoBean instance that was set, not a copy, so changes made through it
     * alter this Company.
     */
    public InfoBean getInfo() {
        return info;
    }

    /**
     * Stores the reference as given. Null is accepted and makes getInfo return null afterwards.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getOrganizationRoleId() {
        return organizationRoleId;
    }

    public void setOrganizationRoleId(String organizationRoleId) {
        this.organizationRoleId = organizationRoleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getOrganizationChannelsourceId() {
        return organizationChannelsourceId;
    }

    public void setOrganizationChannelsourceId(String organizationChannelsourceId) {
        this.organizationChannelsourceId = organizationChannelsourceId;
    }

    public String getChannelsourceName() {
        return channelsourceName;
    }

    public void setChannelsourceName(String channelsourceName) {
        this.channelsourceName = channelsourceName;
    }

    public String getOrganizationContractId() {
        return organizationContractId;
    }

    public void setOrganizationContractId(String organizationContractId) {
        this.organizationContractId = organizationContractId;
    }

    public String getOrganizationContractName() {
        return organizationContractName;
    }

    public void setOrganizationContractName(String organizationContractName) {
        this.organizationContractName = organizationContractName;
    }

    public String getOrganizationFundId() {
        return organizationFundId;
    }

    public void setOrganizationFundId(String organizationFundId) {
        this.organizationFundId = organizationFundId;
    }

    public String getOrganizationFundName() {
        return organizationFundName;
    }

    public void setOrganizationFundName(String organizationFundName) {
        this.organizationFundName = organizationFundName;
    }

    public String getOrganizationDecorationTypeId() {
        return organizationDecorationTypeId;
    }

    public void setOrganizationDecorationTypeId(String organizationDecorationTypeId) {
        this.organizationDecorationTypeId = organizationDecorationTypeId;
    }

    public String getOrganizationDecorationTypeName() {
        return organizationDecorationTypeName;
    }

    public void setOrganizationDecorationTypeName(String organizationDecorationTypeName) {
        this.organizationDecorationTypeName = organizationDecorationTypeName;
    }

    public String getOrganizationScheduleId() {
        return organizationScheduleId;
    }

    public void setOrganizationScheduleId(String organizationScheduleId) {
        this.organizationScheduleId = organizationScheduleId;
    }

    public String getOrganizationScheduleName() {
        return organizationScheduleName;
    }

    public void setOrganizationScheduleName(String organizationScheduleName) {
        this.organizationScheduleName = organizationScheduleName;
    }

    public String getOrganizationScheduleText() {
        return organizationScheduleText;
    }

    public void setOrganizationScheduleText(String organizationScheduleText) {
        this.organizationScheduleText = organizationScheduleText;
    }

    public String getChargeRoles() {
        return chargeRoles;
    }

    public void setChargeRoles(String chargeRoles) {
        this.chargeRoles = chargeRoles;
    }

    public String getCompletedDays() {
        return completedDays;
    }

    public void setCompletedDays(String completedDays) {
        this.completedDays = completedDays;
    }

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

    public String getOrganizationMaterialsTypeId() {
        return organizationMaterialsTypeId;
    }

    public void setOrganizationMaterialsTypeId(String organizationMaterialsTypeId) {
        this.organizationMaterialsTypeId = organizationMaterialsTypeId;
    }

    public String getOrganizationMaterialsTypeName() {
        return organizationMaterialsTypeName;
    }

    public void setOrganizationMaterialsTypeName(String organizationMaterialsTypeName) {
        this.organizationMaterialsTypeName = organizationMaterialsTypeName;
    }

    public String getOrganizationMaterialsTypeBrandNum() {
        return organizationMaterialsTypeBrandNum;
    }

    public void setOrganizationMaterialsTypeBrandNum(String organizationMaterialsTypeBrandNum) {
        this.organizationMaterialsTypeBrandNum = organizationMaterialsTypeBrandNum;
    }

    public String getMaterialsTypeId() {
        return materialsTypeId;
    }

    public void setMaterialsTypeId(String materialsTypeId) {
        this.materialsTypeId = materialsTypeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getOrganizationMaterialsBrandId() {
        return organizationMaterialsBrandId;
    }

    public void setOrganizationMaterialsBrandId(String organizationMaterialsBrandId) {
        this.organizationMaterialsBrandId = organizationMaterialsBrandId;
    }

    public String getOrganizationMaterialsBrandName() {
        return organizationMaterialsBrandName;
    }

    public void setOrganizationMaterialsBrandName(String organizationMaterialsBrandName) {
        this.organizationMaterialsBrandName = organizationMaterialsBrandName;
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

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDetailsPhoto() {
        return detailsPhoto;
    }

    public void setDetailsPhoto(String detailsPhoto) {
        this.detailsPhoto = detailsPhoto;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    public String getSupplyUnit() {
        return supplyUnit;
    }

    public void setSupplyUnit(String supplyUnit) {
        this.supplyUnit = supplyUnit;
    }

    /**
     * Static nested class, so it can be built and serialized without a Company. It must stay
     * Serializable for a Company with a non-null info to serialize. Its three String fields are
     * null until set.
     */
    public static class InfoBean implements Serializable {
        private String companyName;
        private String mobile;
        private String userName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
