package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * Explains why a group of permissions is needed before asking for it. The answer goes to the
 * screen when it is an OnPermissionCallback (every BaseActivity), otherwise to onDenied here.
 */
public class PermissExplainUtils {

    /**
     * @return false when every permission of the groups is already granted; true when the
     * explanation dialog was shown instead (its button then asks for the permissions)
     */
    public static boolean showPermissExplain(final Context context, String explain, final String[]... groups) {
        // Nothing is shown here, so on false the caller can go on at once.
        if (AndPermission.hasPermissions(context, groups)) {
            return false;
        }
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_permission_explain, false)
                .cancelable(false)
                .build();
        View customView = dialog.getCustomView();
        ((TextView) customView.findViewById(R.id.permission_explain)).setText(explain);
        customView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The request starts only after the dialog is gone, so the system prompt is not
                // laid over it.
                requestPermission(context, groups);
            }
        });
        dialog.show();
        return true;
    }

    private static void requestPermission(final Context context, String[]... groups) {
        // A context that is not an OnPermissionCallback, such as the application context, gets the
        // toast from onDenied on refusal, and nothing on success.
        final OnPermissionCallback callback = context instanceof OnPermissionCallback ? (OnPermissionCallback) context : null;
        AndPermission.with(context)
                .runtime()
                .permission(groups)
                .onGranted(permissions -> {
                    // AndPermission calls onGranted only when every permission was granted, hence
                    // true.
                    if (callback != null) callback.onGranted(permissions, true);
                })
                .onDenied(permissions -> {
                    // never is true when some permission was denied with "don't ask again", so
                    // only the system settings can grant it now.
                    boolean never = AndPermission.hasAlwaysDeniedPermission(context, permissions);
                    if (callback != null) callback.onDenied(permissions, never);
                    else onDenied(permissions, never);
                })
                .start();
    }

    /**
     * Tells the user which permissions are missing; when they were denied for good, that they
     * have to be turned on in the system settings.
     */
    public static void onDenied(List<String> permissions, boolean never) {
        // The application context lets this run for callers without a screen.
        Context context = MyApplication.getContext();
        // One permission name per line, filled into the message's format argument.
        String names = TextUtils.join("\n", Permission.transformText(context, permissions));
        String message = context.getString(never ? R.string.message_permission_always_failed : R.string.authorize_tips, names);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
