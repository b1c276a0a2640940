package com.ixnevex.fc.android.sdk.core.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdUtils {

    /** An id made from the device's build fingerprint. */
    public static String getDeviceId() {
        return UUID.nameUUIDFromBytes(String.valueOf(Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
