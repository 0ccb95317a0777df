/*
 * Groups photos under one folder id and name, with a cover photo kept apart from the list. Unlike
 * Photo it is not Serializable, so it cannot go into an Intent extra as is.
 */
package com.garvorix.android.photoview.entity;

import java.util.List;

/**
 * 相册文件夹: 照片列表和封面
 */
public class PhotoFolder {

    private int folderId;
    private String folderName;
    private List<Photo> photoList;
    /**
     * Held separately; nothing here makes it one of photoList's entries.
     */
    private Photo coverPhoto;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    public Photo getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(Photo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }
}
