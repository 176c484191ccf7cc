/*
 * Pairs each Android permission string with a Chinese display label, both readable through public
 * final fields.
 */
package com.app.recorder.base;

public enum PermissionType {
    WRITE_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", "文件存储权限", "外部存储写入权限"),
    READ_STORAGE("android.permission.READ_EXTERNAL_STORAGE", "文件读取权限", "外部存储读取权限"),
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE", "读取手机信息权限", "读取手机信息权限"),
    CAMERA("android.permission.CAMERA", "访问照相机权限", "访问照相机权限"),
    /**
     * INTERNET is a normal permission that Android grants at install without a prompt.
     */
    INTERNET("android.permission.INTERNET", "访问网络权限", "访问网络权限");

    public final String permission; //系统权限关键字
    public final  String label;      //权限名称

    PermissionType(String permission, String label, String detail) {
        this.permission = permission;
        this.label = label;
    }

}
