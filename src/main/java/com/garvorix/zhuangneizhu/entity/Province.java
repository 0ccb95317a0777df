/*
 * A province of assets/area.json with its cities and their districts.
 */
package com.garvorix.zhuangneizhu.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Models a three-level tree of named places for a cascading picker: each Province owns a list of
 * AreaFormArrayListBean, and each of those owns a list of AreaFormArrayAreaBean. Every level
 * returns its name from getPickerViewText, so the picker shows the same string that getName gives.
 * The two lists start empty, so a list getter returns null only after its setter has been passed
 * null. The nested classes are static, so each can be built and serialized without an enclosing
 * instance. All three levels implement Serializable, so a whole tree can travel as one object.
 */
public class Province implements Serializable, IPickerViewData {
    private String name;
    private List<AreaFormArrayListBean> areaFormArrayList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaFormArrayListBean> getAreaFormArrayList() {
        return areaFormArrayList;
    }

    public void setAreaFormArrayList(List<AreaFormArrayListBean> areaFormArrayList) {
        this.areaFormArrayList = areaFormArrayList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class AreaFormArrayListBean implements Serializable, IPickerViewData {
        private String name;
        private List<AreaFormArrayAreaBean> areaFormArrayArea = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaFormArrayAreaBean> getAreaFormArrayArea() {
            return areaFormArrayArea;
        }

        public void setAreaFormArrayArea(List<AreaFormArrayAreaBean> areaFormArrayArea) {
            this.areaFormArrayArea = areaFormArrayArea;
        }

        @Override
    public String getPickerViewText() {
            return name;
        }

        public static class AreaFormArrayAreaBean implements Serializable, IPickerViewData {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
    public String getPickerViewText() {
                return name;
            }
        }
    }
}
