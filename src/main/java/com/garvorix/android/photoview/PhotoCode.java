/*
 * Intent extra keys that callers and PhotoActivity share for launch settings and returned photos.
 */
package com.garvorix.android.photoview;

public interface PhotoCode {
    String PHOTO = "PHOTO";
    String PHOTOS = "PHOTOS";
    String SELECT_PHOTO_NUM = "SELECT_PHOTO_NUM";
    String CROP_PHTOT = "CROP_PHTOT";
    String RATIO_X = "RATIO_X";
    String RATIO_Y = "RATIO_Y";
    String CAMERA = "CAMERA";
}
