/*
 * Opens an account's page by its matrix id. ServerConfig.isNewHeadStyle picks which of two
 * activities opens, so both must accept the "matrix_id" extra.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixNewActivity;

/** Entry points other modules reach by reflection. */
public class StartClassUtils {

    /** Opens an account's page. */
    public static void startPersonMatrix(Context context, int matrixId) {
        Intent intent = new Intent(context, ServerConfig.isNewHeadStyle()
                ? PersonalMatrixNewActivity.class : PersonalMatrixActivity.class);
        intent.putExtra("matrix_id", matrixId);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
