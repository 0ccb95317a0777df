/*
 * The newest app version and its download URL.
 */
package com.garvorix.zhuangneizhu.entity;

import java.io.Serializable;

/**
 * Holds the version string and the download URL as plain text; nothing here compares versions or
 * checks the URL, so any comparison with an installed version is left to the caller.
 */
public class InitAppEntity implements Serializable {
    private String version;
    private String downUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
