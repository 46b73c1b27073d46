/*
 * Builds and shows a popup list of actions anchored at the top right of an activity. The
 * constructor fills mActions once for the menu type. show() then creates a new PopupWindow and
 * adapter over that list, dims the activity window while the popup is open, and restores full
 * opacity on dismiss. Picking an item runs that action's listener, which may start AddMoreActivity
 * and then dismisses the popup.
 */
package com.ixrorio.xuedao.profession.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAdapter;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.AddMoreActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    /**
     * Only MENU_TYPE_CONTACT adds actions. Any other type leaves mActions empty, and show() then
     * returns without displaying anything.
     */
    public static final int MENU_TYPE_CONVERSATION = 2, MENU_TYPE_CONTACT = 1;
    private Activity mActivity;
    private View mAttachView;
    private ListView mMenuList;
    private PopupWindow mMenuWindow;// 弹出的窗口
    /**
     * Filled by initActions and read by show() and its item click handler; item positions index
     * straight into this list.
     */
    private List<PopMenuAction> mActions = new ArrayList<>();


    private PopMenuAdapter mMenuAdapter;


    public Menu(Activity activity, View view, int MenuType) {
        mActivity = activity;
        mAttachView = view;
        // 生成默认的poplist
        initActions(MenuType);
    }

    /**
     * 初始化默认的popmenu列表
     */
    private void initActions(int type) {
        // Shared by both actions, which it tells apart by comparing the action name with the same
        // literal strings set below, so renaming an action means changing both places. In every
        // case the popup is dismissed afterwards.
        PopActionClickListener actionClickListener = new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                PopMenuAction action = (PopMenuAction) data;
                if (TextUtils.equals(action.getActionName(), "添加好友")) {
                    Intent intent = new Intent(MyApplication.getInstance(), AddMoreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isGroup", false);
                    mActivity.startActivity(intent);
                }
                if (TextUtils.equals(action.getActionName(), "添加群聊")) {
                    Intent intent = new Intent(MyApplication.getInstance(), AddMoreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isGroup", true);
                    mActivity.startActivity(intent);
                }
                // mMenuWindow is created by show(), which must have run before any action can be
                // clicked.
                mMenuWindow.dismiss();
            }
        };

        List<PopMenuAction> deprecatedActions = new ArrayList<>();
        PopMenuAction newGroupAction = new PopMenuAction();
        if (type == MENU_TYPE_CONTACT) {
            newGroupAction = new PopMenuAction();
            newGroupAction.setActionName("添加好友");
            newGroupAction.setIconResId(R.drawable.group_new_friend);
            newGroupAction.setActionClickListener(actionClickListener);
            deprecatedActions.add(newGroupAction);

            newGroupAction = new PopMenuAction();
            newGroupAction.setActionName("添加群聊");
            newGroupAction.setIconResId(R.drawable.group_new_friend);
            newGroupAction.setActionClickListener(actionClickListener);
            deprecatedActions.add(newGroupAction);
        }

        if (type == MENU_TYPE_CONTACT) {
            mActions.clear();
            mActions.addAll(deprecatedActions);
        } else {

            mActions.clear();
            mActions.addAll(deprecatedActions);
        }
    }

    /**
     * False until show() has created the window.
     */
    public boolean isShowing() {
        if (mMenuWindow == null) {
            return false;
        }
        return mMenuWindow.isShowing();
    }


    /**
     * Requires an earlier show(), since the window is only created there.
     */
    public void hide() {
        mMenuWindow.dismiss();
    }


    public void show() {
        if (mActions == null || mActions.size() == 0) {
            return;
        }

        // Each call makes a new window and adapter instead of reusing the previous ones.
        mMenuWindow = new PopupWindow(mActivity);


        mMenuAdapter = new PopMenuAdapter();
        mMenuAdapter.setDataSource(mActions);

        View menuView = LayoutInflater.from(mActivity).inflate(R.layout.conversation_pop_menu, null);
        mMenuWindow.setContentView(menuView);
        mMenuList = (ListView) menuView.findViewById(R.id.conversation_pop_list);
        mMenuList.setAdapter(mMenuAdapter);
        //设置每个子布局的事件监听器
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PopMenuAction action = (PopMenuAction) mMenuAdapter.getItem(position);
                if (action != null && action.getActionClickListener() != null) {
                    // Passes the action itself as the data argument, which the listener in
                    // initActions casts back to PopMenuAction.
                    action.getActionClickListener().onActionClick(position, mActions.get(position));
                }
            }
        });

        //设置宽高
        mMenuWindow.setWidth(ScreenUtil.getPxByDp(160));
        mMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击外侧消失
        mMenuWindow.setFocusable(true);
        mMenuWindow.setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it,
        // which in turn runs the dismiss listener below.
        mMenuWindow.setOutsideTouchable(true);
        // Dims the activity to half opacity while the popup shows; the dismiss listener sets it
        // back to 1.
        backgroundAlpha(0.5f);
        // Placed 15 dp from the right edge and 80 dp from the top of the window that holds the
        // anchor view.
        mMenuWindow.showAtLocation(mAttachView, Gravity.RIGHT | Gravity.TOP, ScreenUtil.getPxByDp(15), ScreenUtil.getPxByDp(80));

        //添加pop窗口关闭事件
        mMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                backgroundAlpha(1f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Applies the alpha to the whole activity window and adds FLAG_DIM_BEHIND on every call,
        // including the restore to 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
