package com.pelnelix.ventures.devkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made once per install and kept on the device. */
public class UUIDUtils {

    public static String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("devkit_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
