/*
 * Wraps the AndPermission library to ask for runtime permissions or the draw-over-other-apps
 * permission, and reports the outcome through one of two callback interfaces, set by whichever
 * constructor was used. A runtime request shows RuntimeRationale when the library asks for an
 * explanation and passes granted permissions to onSucceed. On denial it first offers
 * showSettingDialog if any permission was refused for good, then calls onFailed. The settings
 * dialog leads to setPermission, which opens the system settings screen, and the overlay request
 * follows the same shape with OverlayRationale and AlertWindowCallback.
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;
import com.ixrorio.xuedao.profession.R;

import java.util.List;

public class PermissionRequest {
    private Context mContext;
    private PermissionCallback mCallback;
    private AlertWindowCallback mAlertWindowCallback;

    /**
     * Use this constructor before requestPermission; the runtime flows report through mCallback,
     * which this constructor sets and the other leaves null.
     */
    public PermissionRequest(Context context, PermissionCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Use this constructor before requestPermissionForAlertWindow, which reports only through
     * mAlertWindowCallback.
     */
    public PermissionRequest(Context context,AlertWindowCallback alertWindowCallback) {
        this.mContext = context;
        this.mAlertWindowCallback = alertWindowCallback;
    }

    /**
     * 一次申请一个权限。
     */
    public static final int REQUEST_CODE_PERMISSION_SINGLE = 100;
    /**
     * 一次性申请多个权限。
     */
    public static final int REQUEST_CODE_PERMISSION_MULTI = 101;

    public static final int REQUEST_CODE_SETTING = 300;

    /**
     * 申请权限
     *
     * @param permissions 权限组
     */
    public void requestPermission(String... permissions) {
        // Builds one runtime request: the library shows RuntimeRationale when it needs to explain,
        // then calls onGranted with the granted list or onDenied with the denied list; nothing
        // happens until start().
        AndPermission.with(mContext)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mCallback.onSucceed(permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 用户勾选了“不再提示”，且拒绝权限时，提醒用户进入设置页手动打开。
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            showSettingDialog(mContext, permissions);
                        }
                        // onFailed runs right after the settings dialog is shown, without waiting
                        // for the user's choice there, so callers get the denial before any trip
                        // to settings.
                        mCallback.onFailed(permissions);

                    }
                })
                .start();
    }

    /**
     * 申请权限
     *
     * @param permissions 权限组
     */
    public void requestPermission(String[]... permissions) {
        // Same flow as the String overload, but each argument is a whole array of permissions, so
        // several groups can be requested in one call.
        AndPermission.with(mContext)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mCallback.onSucceed(permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 用户勾选了“不再提示”，且拒绝权限时，提醒用户进入设置页手动打开。
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            showSettingDialog(mContext, permissions);
                        }
                        mCallback.onFailed(permissions);

                    }
                })
                .start();
    }

    /**
     * Results of requestPermission: onSucceed receives the granted permissions and onFailed the
     * denied ones.
     */
    public interface PermissionCallback {
        public void onSucceed(List<String> permissions);

        public void onFailed(List<String> permissions);

        public void onComeback(List<String> permissions);
    }

    /**
     * Results of the overlay request, with no permission list because the library passes no data
     * for it.
     */
    public interface AlertWindowCallback {
        public void onSucceed();

        public void onFailed();
    }

    /**
     * 在弹窗中向用户提示权限说明。
     */
    public final class RuntimeRationale implements Rationale<List<String>> {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            // Permission.transformText turns permission names into readable labels, which are
            // joined one per line and placed into the authorize_tips format string.
            String localPermissions = TextUtils.join("\n", Permission.transformText(context, permissions));
            String rationaleMessage = context.getString(R.string.authorize_tips, localPermissions);
            // The fully qualified platform AlertDialog avoids a clash with the imported androidx
            // one; the dialog cannot be dismissed by back or an outside tap, so the request only
            // goes on through execute or ends through cancel.
            new android.app.AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("权限提醒")
                    .setMessage(rationaleMessage)
                    .setPositiveButton("申请权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.execute();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.cancel();
                        }
                    })
                    .show();
        }


    }


    /**
     * 权限被永久拒绝时，提示用户前往设置页开启。
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        String localPermissions = TextUtils.join("\n", Permission.transformText(context, permissions));
        String message = context.getString(R.string.message_permission_always_failed, localPermissions);
        // Cancel only closes the dialog; the Settings button calls setPermission, which uses
        // mContext rather than the context passed here.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限提醒")
                .setMessage(message)
                .setPositiveButton("设置", (dialog, which) -> {
                    setPermission();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();

    }

    public void setPermission() {
        // Opens the app's permission settings screen through the library; the return action is
        // empty, so coming back from settings triggers no callback and callers must check the
        // permissions again themselves.
        AndPermission.with(mContext)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                    }
                })
                .start();
    }

    public void requestPermissionForAlertWindow() {
        // Requests the draw-over-other-apps permission; OverlayRationale explains it first when
        // the library asks, and the outcome goes to mAlertWindowCallback.
        AndPermission.with(mContext)
                .overlay()
                .rationale(new OverlayRationale())
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        mAlertWindowCallback.onSucceed();
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                       mAlertWindowCallback.onFailed();
                    }
                })
                .start();
    }

    public class OverlayRationale implements Rationale<Void> {

        @Override
        public void showRationale(Context context, Void data, final RequestExecutor executor) {
            // Same non-cancelable pattern as RuntimeRationale: the enable button lets the library
            // continue the overlay request, and cancel ends it.
            new android.app.AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("悬浮窗权限")
                    .setMessage("您的手机没有授予悬浮窗权限，请前往开启后才能正常使用")
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.execute();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.cancel();
                        }
                    })
                    .show();

        }
    }

}
