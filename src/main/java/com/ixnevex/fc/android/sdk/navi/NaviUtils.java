package com.ixnevex.fc.android.sdk.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.ixnevex.fc.usercenter.ui.WrapActivity;

/** Opens a page of the app named the way pushes and links name it: a class name and its paramStr. */
public class NaviUtils {

    /** An Activity of this app starts with "paramStr"; a Fragment opens inside WrapActivity. False when src names no page. */
    public static boolean open(Context context, String src, String paramStr) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        Class<?> clazz;
        try {
            clazz = Class.forName(src);
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (Activity.class.isAssignableFrom(clazz)) {
            Intent intent = new Intent(context, clazz);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            intent.putExtra("paramStr", paramStr);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if (Fragment.class.isAssignableFrom(clazz)) {
            Bundle bundle = new Bundle();
            bundle.putString("paramStr", paramStr);
            WrapActivity.start(context, null, src, bundle, false);
            return true;
        }
        return false;
    }

    /** A value that a page's opener passes in its JSON ("paramStr", else "json_parameter"); null when there is none. */
    public static String param(Intent intent, String key) {
        String json = intent.getStringExtra("paramStr");
        if (TextUtils.isEmpty(json)) {
            json = intent.getStringExtra("json_parameter");
        }
        try {
            JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
