package com.alranex.android.geek.permission;

/**
 * @description:权限的请求码
 */

public class GeekPermissionCode {
    /**
     * 拨打电话
     */
    public static final int CALL_PHONE = 111;

    /**
     * 位置
     */
    public static final int LOCATION = 121;
    /**
     * 照相机
     */
    public static final int CAMERA = 131;
    /**
     * 读取SD卡
     */
    public static final int READ_EXTERNAL_STORAGE = 141;
    /**
     * 写入SD卡
     */
    public static final int WRITE_EXTERNAL_STORAGE = 142;
    /**
     * 读取联系人
     */
    public static final int READ_CONTACTS = 151;
}
