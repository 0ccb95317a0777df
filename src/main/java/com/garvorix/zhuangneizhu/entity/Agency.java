/*
 * One day of open schedule tasks (agency list).
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data holder for one day of schedule tasks: the day as a string and a list of ItemsBean, each
 * naming a project and a schedule with its charge. All values stay as strings with no parsing or
 * checks. The nested class is Serializable as well, which the list needs for an Agency to
 * serialize.
 */
public class Agency implements Serializable {
    private String day;
    /**
     * Starts empty, so a fresh Agency has no items rather than null until setItems replaces it.
     */
    private List<ItemsBean> items = new ArrayList<>();

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        private String projectId;
        private String projectName;
        private String scheduleName;
        private String scheduleCharge;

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

        public String getScheduleName() {
            return scheduleName;
        }

        public void setScheduleName(String scheduleName) {
            this.scheduleName = scheduleName;
        }

        public String getScheduleCharge() {
            return scheduleCharge;
        }

        public void setScheduleCharge(String scheduleCharge) {
            this.scheduleCharge = scheduleCharge;
        }
    }
}
