/*
 * Builds and runs one runtime permission request. The builder methods fill the permission list and
 * the options, then request reports at once when nothing is denied or the last ask is within the
 * ask interval. Otherwise it shows the reason dialog or goes straight to ask. ask records the
 * time, attaches a headless AskFragment and asks the system for the denied subset. The fragment's
 * result removes the fragment and calls finish, which re-checks every permission and hands granted
 * and denied lists to the callback, so the callback must be given to request before any result can
 * arrive.
 */
package me.bravanex.android.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixnevex.fc.android.sdk.core.CustomPXDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bravanex.android.permission.strategy.ReasonStrategy;

/**
 * Runtime permissions: shows the reason dialog, asks the system through a hidden fragment and
 * tells the callback what was granted. A denied set is not asked again within the ask interval.
 */
public class PermissionX {

    /**
     * allGranted is exactly deniedList being empty, and both lists keep the order in which the
     * permissions were added.
     */
    public interface RequestCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    private final FragmentActivity activity;
    private final Fragment fragment;
    /**
     * Each call to permissions appends, and duplicates are kept. The list's toString, such as "[a,
     * b]", is the preferences key for the last ask time, so the same names in another order are
     * timed separately.
     */
    private final List<String> permissions = new ArrayList<>();
    private ReasonStrategy reasonStrategy;
    private CustomPXDialog reasonDialog;
    /**
     * Milliseconds, compared with System.currentTimeMillis differences; 0 or a negative value
     * turns the interval check off.
     */
    private long askInterval;
    private RequestCallback callback;

    private PermissionX(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PermissionX with(FragmentActivity activity) {
        return new PermissionX(activity, null);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this must
     * be called on an attached fragment.
     */
    public static PermissionX with(Fragment fragment) {
        return new PermissionX(fragment.requireActivity(), fragment);
    }

    public PermissionX permissions(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public PermissionX permissions(String... permissions) {
        return permissions(Arrays.asList(permissions));
    }

    public PermissionX setReasonStrategy(ReasonStrategy strategy) {
        this.reasonStrategy = strategy;
        return this;
    }

    public PermissionX setReasonDialog(CustomPXDialog dialog) {
        this.reasonDialog = dialog;
        return this;
    }

    public PermissionX setAskInterval(long askInterval) {
        this.askInterval = askInterval;
        return this;
    }

    /**
     * The callback is stored first because every path below ends in finish, either directly or
     * through the fragment's result.
     */
    public void request(RequestCallback callback) {
        this.callback = callback;
        // Nothing denied means no dialog, no system prompt and no ask time written; the callback
        // gets allGranted true.
        if (denied().isEmpty()) {
            finish();
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("permissionx", Context.MODE_PRIVATE);
        // A key never written reads 0, so the elapsed time is huge and the interval check passes.
        // With askInterval 86400000 and an ask 3600000 ms ago, 3600000 < 86400000, so the current
        // state is reported without prompting.
        long lastAsk = sp.getLong(permissions.toString(), 0);
        if (askInterval > 0 && System.currentTimeMillis() - lastAsk < askInterval) {
            finish();
            return;
        }
        // The dialog's button listeners are replaced on every request. Declining reports the
        // current state without writing an ask time, so the interval does not start.
        if (reasonStrategy == ReasonStrategy.BeforeRequest && reasonDialog != null) {
            reasonDialog.getPositiveButton().setOnClickListener(v -> {
                reasonDialog.dismiss();
                ask(sp);
            });
            reasonDialog.getNegativeButton().setOnClickListener(v -> {
                reasonDialog.dismiss();
                finish();
            });
            reasonDialog.show();
        } else {
            ask(sp);
        }
    }

    private void ask(SharedPreferences sp) {
        // The time is written before the system prompt, so a prompt the user dismisses still
        // counts toward the interval.
        sp.edit().putLong(permissions.toString(), System.currentTimeMillis()).apply();
        FragmentManager fm = fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        AskFragment ask = new AskFragment();
        ask.owner = this;
        // commitNow attaches the fragment synchronously; Fragment.requestPermissions throws when
        // the fragment is not yet attached to a host.
        fm.beginTransaction().add(ask, "permissionx").commitNowAllowingStateLoss();
        // Only the still-denied subset is asked for. The request code is not checked on the way
        // back, and the system's result arrays are ignored because finish re-checks.
        ask.requestPermissions(denied().toArray(new String[0]), 1);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    /**
     * Example: permissions [CAMERA, RECORD_AUDIO] with only CAMERA granted gives denied
     * [RECORD_AUDIO], granted [CAMERA] and allGranted false.
     */
    private void finish() {
        List<String> denied = denied();
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        callback.onResult(denied.isEmpty(), granted, denied);
    }

    /** Hidden fragment that receives the system's answer. */
    public static class AskFragment extends Fragment {
        /**
         * Set by ask and never saved, so a fragment the system re-creates has owner null and its
         * result is dropped by the null check below.
         */
        PermissionX owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself before reporting, allowing state loss so that removal
            // does not throw after the host saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) {
                owner.finish();
            }
        }
    }
}
