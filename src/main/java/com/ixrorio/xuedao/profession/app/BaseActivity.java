/*
 * Base screen for the app's FragmentActivity subclasses. onCreate registers the activity with
 * ActivityCollector and onDestroy removes it, so subclasses that override either must call super
 * to keep that registry accurate. It also acts as the permission callback: denials go to
 * PermissExplainUtils and grants are ignored. The public fields are not set here; subclasses fill
 * in user identifiers, an error view, and footer and paging state for lists.
 */
package com.ixrorio.xuedao.profession.app;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;

import java.util.List;

public class BaseActivity extends FragmentActivity implements OnPermissionCallback {
    public ImageButton backBtn;

    public MyApplication mMyApplication;
    public UserInfoPublic mUserInfoPublic;
    public RelativeLayout mParentLayout;
    public View mUnusualView;
    public TextView mUnusualTv;

    public TextView loadState;
    public View footerView;
    public ImageView loadImage;
    public AnimationDrawable animationDrawable;

    /**
     * Paging counters start at 0 and isLoadingMore at false; nothing in this class updates them.
     */
    public int perSize, currentPage, maxPageNo, studentCollege;
    public boolean isLoadingMore;
    public String userId, userIdPublic, userName, majorCode, majorTitle,collegeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // The never flag is passed through unchanged, so PermissExplainUtils decides how a
        // permanent denial is handled.
        PermissExplainUtils.onDenied(permissions, never);
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
    }
}
