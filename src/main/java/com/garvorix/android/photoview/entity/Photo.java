/*
 * Serializable record of one picked photo: an id, the original file path, the path of a compressed
 * copy and the time it was taken. Being Serializable lets a List of them travel in an Intent
 * extra, which is how PreviewActivity receives them.
 */
package com.garvorix.android.photoview.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 照片: 原图路径、压缩后路径、拍摄时间
 */
public class Photo implements Serializable {

    private int photoId;
    private String photoPath;
    private String thumbPath;
    private Date dateTaken;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public Date getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(Date dateTaken) {
        this.dateTaken = dateTaken;
    }
}
