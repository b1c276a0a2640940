/*
 * A dialog that puts the permission names in its title and the reason in its message. It exposes
 * the two buttons so the caller wires their clicks. It sets no listeners itself, so neither button
 * dismisses it unless the caller does.
 */
package com.ixnevex.fc.android.sdk.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** The reason shown before a permission is asked: the permissions' names, why, and two buttons. */
public class CustomPXDialog extends Dialog {

    private final View positiveButton;
    private final View negativeButton;

    public CustomPXDialog(@NonNull Context context, String message, String permissionNames) {
        super(context);
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.fc_dialog_permission);
        ((TextView) findViewById(R.id.tv_px_title)).setText(permissionNames);
        ((TextView) findViewById(R.id.tv_px_message)).setText(message);
        positiveButton = findViewById(R.id.tv_px_positive);
        negativeButton = findViewById(R.id.tv_px_negative);
    }

    public View getPositiveButton() {
        return positiveButton;
    }

    public View getNegativeButton() {
        return negativeButton;
    }
}
