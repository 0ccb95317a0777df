/*
 * Project rows, members, schedule nodes, messages and money as the project APIs give them.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one wide bean whose fields cover a project row, a member's role and department, a schedule
 * node, signing details, a materials brand and money totals, plus three lists of nested Item,
 * Contract and Fund records. No field depends on another and nothing is validated, so which fields
 * are set depends wholly on what filled the object, and unset String fields stay null. Every value
 * except choose is a String. Inside this class the name Fund means the nested Project.Fund, not
 * the top-level Fund in the same package, because a member class shadows a same-package type of
 * the same name.
 */
public class Project implements Serializable {
    /**
     * This and the other is-prefixed fields (isUpdateThree, isCollect, isDelay, isSigned, isCheck,
     * isVisible, isSupervisor) are Strings; tests on them compare text and must allow for null,
     * since none has a default.
     */
    private String isAdmin;
    /**
     * id and projectId are separate fields with separate setters; setting one leaves the other
     * unchanged, so code reading an identifier must use the one its source filled.
     */
    private String id;
    private String name;
    private String createTime;
    private String userName;
    /**
     * Money here is text; to add alreadypayMoney and tardyMoney, parse both first: "300" and "200"
     * give 300 + 200 = 500, while joining the strings gives "300200".
     */
    private String alreadypayMoney;
    private String tardyMoney;
    /**
     * Stored as given; no average is computed in this class.
     */
    private String overavg;
    private String isUpdateThree;
    private String isCollect;
    private String isDelay;
    private String isSigned;
    private String organizationId;
    private String projectId;
    /**
     * userId, organizationUserId and organizationUserName are independent fields; nothing maps one
     * to another.
     */
    private String userId;
    private String mobile;
    private String roleName;
    private String roleId;
    private String organizationUserId;
    private String organizationUserName;
    private String organizationRoleId;
    /**
     * departId and departName have separate setters, so updating only one leaves the pair out of
     * step.
     */
    private String departId;
    private String departName;
    private String isCheck;
    private String isVisible;
    private String isSupervisor;
    /**
     * One String with no loading or checking here.
     */
    private String companyLogo;
    /**
     * The only primitive field: it starts false on each new Project and only setChoose assigns it.
     */
    private boolean choose;
    /**
     * The fields from projectScheduleId through notifyUsers overlap Progress.VosBean by name but
     * belong to a different class, so moving data between them means copying field by field.
     */
    private String projectScheduleId;
    private String organizationScheduleName;
    private String scheduleTime;
    /**
     * scheduleTime and overTime are text; comparing them as strings gives time order only when
     * both use one fixed-width format.
     */
    private String overTime;
    private String state;
    private String scheduleText;
    private String photo;
    /**
     * photo and video each hold one String; nothing here splits or checks them.
     */
    private String video;
    private String notifyUsers;
    /**
     * projectName sits beside name with its own setter; the two are not linked.
     */
    private String projectName;
    private String area;
    private String decorationType;
    private String projectCreateName;
    private String projectCreateTime;
    /**
     * signedTime is kept as text and never parsed here.
     */
    private String signedTime;
    private String signedUserName;
    private String signedName;
    /**
     * Item has its own operContent; setting this one does not touch any item's.
     */
    private String operContent;
    private String boardId;
    private String organizationMaterialsBrandId;
    private String organizationMaterialsBrandName;
    /**
     * Starts empty; setItems keeps the passed list by reference, and passing null makes getItems
     * return null.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * These three totals are stored, not summed from contracts or funds, so they can disagree with
     * the list contents.
     */
    private String totalContractMoney;
    private String totalFundMoney;
    private String totalReceivablesMoney;
    /**
     * Starts empty like items; setContracts keeps the passed list by reference.
     */
    private List<Contract> contracts = new ArrayList<>();
    /**
     * Holds Project.Fund, which has four fields, not the top-level Fund with its VosBean rows; a
     * list of one cannot be assigned to the other.
     */
    private List<Fund> funds = new ArrayList<>();

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlreadypayMoney() {
        return alreadypayMoney;
    }

    public void setAlreadypayMoney(String alreadypayMoney) {
        this.alreadypayMoney = alreadypayMoney;
    }

    public String getTardyMoney() {
        return tardyMoney;
    }

    public void setTardyMoney(String tardyMoney) {
        this.tardyMoney = tardyMoney;
    }

    public String getOveravg() {
        return overavg;
    }

    public void setOveravg(String overavg) {
        this.overavg = overavg;
    }

    public String getIsUpdateThree() {
        return isUpdateThree;
    }

    public void setIsUpdateThree(String isUpdateThree) {
        this.isUpdateThree = isUpdateThree;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(String isDelay) {
        this.isDelay = isDelay;
    }

    public String getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(String isSigned) {
        this.isSigned = isSigned;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOrganizationUserId() {
        return organizationUserId;
    }

    public void setOrganizationUserId(String organizationUserId) {
        this.organizationUserId = organizationUserId;
    }

    public String getOrganizationUserName() {
        return organizationUserName;
    }

    public void setOrganizationUserName(String organizationUserName) {
        this.organizationUserName = organizationUserName;
    }

    public String getOrganizationRoleId() {
        return organizationRoleId;
    }

    public void setOrganizationRoleId(String organizationRoleId) {
        this.organizationRoleId = organizationRoleId;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getIsSupervisor() {
        return isSupervisor;
    }

    public void setIsSupervisor(String isSupervisor) {
        this.isSupervisor = isSupervisor;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    /**
     * Named isChoose rather than getChoose, following the JavaBeans rule for boolean getters, so
     * bean-based tools see a property called choose.
     */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getProjectScheduleId() {
        return projectScheduleId;
    }

    public void setProjectScheduleId(String projectScheduleId) {
        this.projectScheduleId = projectScheduleId;
    }

    public String getOrganizationScheduleName() {
        return organizationScheduleName;
    }

    public void setOrganizationScheduleName(String organizationScheduleName) {
        this.organizationScheduleName = organizationScheduleName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getScheduleText() {
        return scheduleText;
    }

    public void setScheduleText(String scheduleText) {
        this.scheduleText = scheduleText;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getNotifyUsers() {
        return notifyUsers;
    }

    public void setNotifyUsers(String notifyUsers) {
        this.notifyUsers = notifyUsers;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(String decorationType) {
        this.decorationType = decorationType;
    }

    public String getProjectCreateName() {
        return projectCreateName;
    }

    public void setProjectCreateName(String projectCreateName) {
        this.projectCreateName = projectCreateName;
    }

    public String getProjectCreateTime() {
        return projectCreateTime;
    }

    public void setProjectCreateTime(String projectCreateTime) {
        this.projectCreateTime = projectCreateTime;
    }

    public String getSignedTime() {
        return signedTime;
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }

    public String getSignedUserName() {
        return signedUserName;
    }

    public void setSignedUserName(String signedUserName) {
        this.signedUserName = signedUserName;
    }

    public String getSignedName() {
        return signedName;
    }

    public void setSignedName(String signedName) {
        this.signedName = signedName;
    }

    public String getOperContent() {
        return operContent;
    }

    public void setOperContent(String operContent) {
        this.operContent = operContent;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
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

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getTotalContractMoney() {
        return totalContractMoney;
    }

    public void setTotalContractMoney(String totalContractMoney) {
        this.totalContractMoney = totalContractMoney;
    }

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

    public List<Contract> getContracts() {
        return contracts;
    }

    public void setContracts(List<Contract> contracts) {
        this.contracts = contracts;
    }

    public List<Fund> getFunds() {
        return funds;
    }

    public void setFunds(List<Fund> funds) {
        this.funds = funds;
    }

    /**
     * A static nested class holds no reference to its enclosing Project, so its projectId and
     * projectName are its own copies and are not filled from the outer object.
     */
    public static class Item implements Serializable {
        private String messageId;
        private String content;
        private String createTime;
        private String operName;
        private String operContent;
        private String photo;
        private String projectId;
        private String projectName;
        /**
         * collect is a String with no default and is separate from the outer isCollect field.
         */
        private String collect;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOperName() {
            return operName;
        }

        public void setOperName(String operName) {
            this.operName = operName;
        }

        public String getOperContent() {
            return operContent;
        }

        public void setOperContent(String operContent) {
            this.operContent = operContent;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }
    }

    /**
     * A contract record with a name, money text, a user name and a photo; a different type from
     * Money.Contract, so the two cannot be mixed in one list.
     */
    public static class Contract implements Serializable {
        private String projectContractName;
        private String money;
        private String userName;
        private String photo;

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

    /**
     * Four strings per fund record; unlike the top-level Fund.VosBean it has no id, state or user
     * fields.
     */
    public static class Fund implements Serializable {
        private String projectFundName;
        private String needMoney;
        /**
         * needMoney and aleadyMoney are independent text; nothing checks one against the other.
         */
        private String aleadyMoney;
        private String photo;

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

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
