/*
 * Collects the picker's settings through chained calls that start at Matisse.choose. forResult
 * then builds the system's GET_CONTENT intent and starts MatisseActivity with it; that activity
 * answers the request code. Only the MIME types, the maximum count, the next page and its key
 * values reach the intent. The other setters return this unchanged.
 */
package com.ixnevex.matisse;

import android.content.Intent;

import com.ixnevex.matisse.engine.ImageEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matisse.internal.ui.MatisseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The picker's settings. Theme, capture, counting and the image engine belong to a picker that
 * draws itself; the system's picker has its own, so they are only kept.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    /**
     * Defaults to one item. Only whether the value is above 1 reaches the picker, as the
     * allow-multiple flag.
     */
    private int maxSelectable = 1;
    private String turnToClass;
    private HashMap<String, String> keyValues;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** After the pick, also open this page, with the key values and what was picked. */
    public SelectionCreator setTurnToClass(String className) {
        this.turnToClass = className;
        return this;
    }

    public SelectionCreator setKeyValues(Map<String, String> keyValues) {
        // Copied into a HashMap, so the caller's later changes do not reach the intent and the map
        // can travel as a Serializable extra. A null map throws here.
        this.keyValues = new HashMap<>(keyValues);
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.activity, MatisseActivity.class)
                .putExtra(MatisseActivity.EXTRA_PICK, pickIntent())
                .putExtra(MatisseActivity.EXTRA_TURN_TO, turnToClass)
                .putExtra(MatisseActivity.EXTRA_KEY_VALUES, keyValues);
        // Starting from the Fragment sends the result to the Fragment's own onActivityResult
        // rather than its host Activity's.
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }

    Intent pickIntent() {
        String[] types = new String[mimeTypes.size()];
        String family = null;
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeTypeName;
            // The family is the text before the slash, for example "image" for image/png. Every
            // MimeType string has a slash, so indexOf never gives -1 here.
            String f = type.mimeTypeName.substring(0, type.mimeTypeName.indexOf('/'));
            // The family stays while all types agree and turns to * at the first mismatch. {PNG,
            // JPEG} gives image; {PNG, MP4} gives *. Once it is *, it stays *, because * never
            // equals a family.
            family = family == null || family.equals(f) ? f : "*";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType((family == null ? "*" : family) + "/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        return intent;
    }
}
