package com.pelnelix.ventures.devkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per install and kept on the device.
 */
public class UUIDUtils {

    public static String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tm_devkit", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }
}
