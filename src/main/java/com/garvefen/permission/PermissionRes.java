/*
 * Enum table pairing each Android permission string with a string resource for its display name
 * and a drawable for its icon, read through id(), des() and resourceId(). The storage, location
 * and phone-state entries have their own icons, and every other entry shares the default icon. Its
 * three values line up with PermissionItem's fields, except that des is a resource id that still
 * has to be resolved to text.
 */
package com.garvefen.permission;

import android.Manifest;

import com.lorretix.apps.mikapad.R;

public enum PermissionRes {
    // 应用存储
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.baf_permission_read_external_storage, R.drawable.baf_permission_ic_storage),
    // 定位
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, R.string.baf_permission_access_fine_location, R.drawable.baf_permission_ic_location),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, R.string.baf_permission_read_phone_state, R.drawable.baf_permission_ic_sensors),// 电话
    CAMERA(Manifest.permission.CAMERA, R.string.baf_permission_camera, R.drawable.baf_permission_ic_default),// 相机

    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, R.string.baf_permission_record_audio, R.drawable.baf_permission_ic_default),// 麦克风
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, R.string.baf_permission_read_contacts, R.drawable.baf_permission_ic_default),// 通讯录
    RECEIVE_MMS(Manifest.permission.RECEIVE_MMS, R.string.baf_permission_receive_mms, R.drawable.baf_permission_ic_default),// 消息
    CALL_PHONE(Manifest.permission.CALL_PHONE, R.string.baf_permission_call_phone, R.drawable.baf_permission_ic_default),// 电话
    READ_CALENDAR(Manifest.permission.READ_CALENDAR, R.string.baf_permission_read_calendar, R.drawable.baf_permission_ic_default),// 日历
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR, R.string.baf_permission_write_calendar, R.drawable.baf_permission_ic_default),// 日历

    /**
     * Activity recognition, Bluetooth and notification constants exist only in newer Manifest
     * versions, so this enum needs a compile SDK that defines them.
     */
    ACTIVITY_RECOGNITION(Manifest.permission.ACTIVITY_RECOGNITION, R.string.baf_permission_recognition, R.drawable.baf_permission_ic_default),
    BLUETOOTH_SCAN(Manifest.permission.BLUETOOTH_SCAN, R.string.baf_permission_bluetooth_scan, R.drawable.baf_permission_ic_default),//蓝牙
    BLUETOOTH_CONNECT(Manifest.permission.BLUETOOTH_CONNECT, R.string.baf_permission_bluetooth_connect, R.drawable.baf_permission_ic_default),//蓝牙
    BLUETOOTH_ADVERTISE(Manifest.permission.BLUETOOTH_ADVERTISE, R.string.baf_permission_bluetooth_advertise, R.drawable.baf_permission_ic_default),//蓝牙

    MODIFY_AUDIO_SETTINGS(Manifest.permission.MODIFY_AUDIO_SETTINGS, R.string.baf_permission_modify_audio_settings, R.drawable.baf_permission_ic_default),// 音量
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS, R.string.baf_permission_post_notifications, R.drawable.baf_permission_ic_default);

    private String id;
    private int des;
    private int resourceId;

    /**
     * Enum constructors are implicitly private. Each constant passes its permission string, name
     * resource and icon resource in that order.
     */
    PermissionRes(String id, int des, int resourceId) {
        this.id = id;
        this.des = des;
        this.resourceId = resourceId;
    }

    /**
     * Returns the string resource id for the display name, not the text itself.
     */
    public int des() {
        return des;
    }

    /**
     * Returns the Manifest permission string, the value that matches PermissionItem.permission.
     */
    public String id() {
        return id;
    }

    /**
     * Returns the drawable resource id used as the row icon.
     */
    public int resourceId() {
        return resourceId;
    }
}
