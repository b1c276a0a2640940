/*
 * Reads ints and strings from a private preferences file, returning 0 or an empty string for
 * missing keys. Ints are written through a chained Transaction, which saves nothing until apply is
 * called.
 */
package me.bravanex.android.devkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file. */
public class SPEditor {

    private final SharedPreferences sp;

    public SPEditor(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public Transaction beginTransaction() {
        return new Transaction(sp.edit());
    }

    public static class Transaction {
        private final SharedPreferences.Editor editor;

        Transaction(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Transaction put(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public void apply() {
            // apply commits to memory at once and writes to disk in the background, without
            // reporting failure.
            editor.apply();
        }
    }
}
