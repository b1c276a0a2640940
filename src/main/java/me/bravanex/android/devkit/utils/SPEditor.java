package me.bravanex.android.devkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes one SharedPreferences file. */
public class SPEditor {

    private final SharedPreferences preferences;

    public SPEditor(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public Editor beginTransaction() {
        return new Editor(preferences.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor put(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor put(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
