/*
 * Builds the profile tab by inflating its layout, sending clicks on the profile header, the
 * downloads entry and the settings entry to one shared listener, and painting the header from the
 * application's login state. initMy runs once from onCreateView and also prepares a progress
 * dialog with its animation. updateData repaints the header later from a login flag, so it depends
 * on onCreateView having already set the application and views. The profile and settings screens
 * are started for a result with request codes 20 and 59.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.utils.DeviceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CCImproveInfoActivity;
import com.ixrorio.xuedao.profession.activity.CCSettingActivity;
import com.ixrorio.xuedao.profession.activity.DownloadCourseActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

public class CCMyFragment extends BaseFragment {

    /**
     * One listener serves all three clickable views and picks the target screen by view id,
     * building a fresh Intent on each click.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent();
            Bundle localBundle = new Bundle();
            switch (view.getId()) {
                case R.id.my_download:
                    intent.setClass(getActivity(), DownloadCourseActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.my_course_top_layout:
                    // Logged-out users go to login and logged-in users go to the profile editor,
                    // both under request code 20, so a result for this code can come from either
                    // screen.
                    if (!mMyApplication.isUserLogin()) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                    } else {
                        intent.setClass(getActivity(), CCImproveInfoActivity.class);
                        startActivityForResult(intent, 20);
                    }
                    break;
                case R.id.setting:
                    intent.setClass(getActivity(), CCSettingActivity.class);
                    // Settings uses its own request code, 59, so its result can be told apart from
                    // the header's.
                    startActivityForResult(intent, 59);
                    break;
            }
        }
    };

    public String userTrueName;
    public String userImageUrl;
    private TextView setting;
    private TextView myDownload;
    private RelativeLayout topLayout;
    public ImageView userImage;
    public TextView userName;
    public LinearLayout myDownloadLayouyt;
    //loading
    private Dialog mDialog;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private TextView remindWords;
    private ImageView whiteArrow;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_fragment_my, container, false);
        initMy(view);
        return view;
    }

    private void initMy(View view) {
        // The application object is fetched through DeviceHelper and cast, and every login check
        // and user-info read in this class goes through it.
        mMyApplication = (MyApplication) DeviceHelper.getApplication();
        topLayout = ((RelativeLayout) view.findViewById(R.id.my_course_top_layout));
        topLayout.setOnClickListener(mOnClickListener);
        whiteArrow = ((ImageView) view.findViewById(R.id.white_arrow));
        // The dialog is built here so its text and progress views can be looked up; the progress
        // view's background must be an AnimationDrawable or the cast below throws.
        mDialog = CustomProgressDialog.createDialogType5(getActivity());
        remindWords = ((TextView) mDialog.findViewById(R.id.progress_dialog_type2_content));
        progressBar = ((ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar));
        animationDrawable = ((AnimationDrawable) this.progressBar
                .getBackground());
        setting = ((TextView) view.findViewById(R.id.setting));
        setting.setOnClickListener(mOnClickListener);
        userImage = ((ImageView) view.findViewById(R.id.my_image));
        userName = ((TextView) view.findViewById(R.id.login_tips));
        myDownload = ((TextView) view.findViewById(R.id.my_download));
        this.myDownload.setOnClickListener(this.mOnClickListener);
        myDownloadLayouyt = ((LinearLayout) view.findViewById(R.id.my_download_layout));
        // The logged-in branch returns early so the logged-out defaults that follow do not
        // overwrite the real avatar and name.
        if (mMyApplication.isUserLogin()) {
            ImageLoader.getInstance().displayImage(mMyApplication.getUserInfo().getUser_image(), userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
            userName.setText(mMyApplication.getUserInfo().getUser_true_name());
            topLayout.setClickable(true);
            whiteArrow.setVisibility(View.VISIBLE);
            return;
        }
        // Passing an empty URL to the image loader clears the avatar, or shows the display
        // options' empty-URL image, instead of leaving a previous user's picture in place.
        ImageLoader.getInstance().displayImage("", userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        userName.setText("点击登录");
        // The header stays clickable in both states because the listener handles the logged-out
        // case by opening login; only the arrow is toggled.
        topLayout.setClickable(true);
        whiteArrow.setVisibility(View.GONE);
    }

    /**
     * Repeats the painting from initMy but takes login state from the argument instead of asking
     * the application; when it is true the application must still return user info, or the lookups
     * throw.
     */
    public void updateData(boolean isLogin) {
        if (isLogin) {
            ImageLoader.getInstance().displayImage(mMyApplication.getUserInfo().getUser_image(), userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
            userName.setText(mMyApplication.getUserInfo().getUser_true_name());
            topLayout.setClickable(true);
            whiteArrow.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.getInstance().displayImage("", userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
            userName.setText("点击登录");
            topLayout.setClickable(true);
            whiteArrow.setVisibility(View.GONE);
        }
    }
}
