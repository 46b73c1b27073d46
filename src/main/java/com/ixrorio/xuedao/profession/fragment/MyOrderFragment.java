/*
 * Shows the signed-in user's orders, optionally narrowed by a pay status taken from the fragment
 * arguments, and lets the user cancel or delete one after confirming in a dialog. onCreateView
 * builds the views and both dialogs through initMyOrder, then fetches the list, and the fetch
 * repeats whenever the page becomes visible again. The adapter is given this fragment; showDialog
 * records whether the confirm button will cancel or delete, and that button then acts on the order
 * at currentPosition. mMyOrderInfo is the one list the adapter draws from, and every result
 * updates it. With no pay status the changed order is edited in place; with one it is removed from
 * the list.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.mob.tools.utils.DeviceHelper;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.adapter.MyOrderAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.MyOrder;
import com.ixrorio.xuedao.profession.domain.OrderCancel;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyOrderFragment extends BaseFragment {

    private ListView mListView;
    private UserInfoPublic mUserInfoPublic;
    /**
     * Backing list handed to every MyOrderAdapter. It is cleared and refilled rather than
     * replaced, so an existing adapter sees the new rows after notifyDataSetChanged.
     */
    private List<MyOrder.MyOrderInfo> mMyOrderInfo;
    private TextView remindWords;
    private ImageView progressBar;
    private MyOrderAdapter mMyOrderAdapter;
    private View currentView;
    private MyOrder.MyOrderInfo mOrderCancelInfo;
    public MaterialDialog ensureDialog;
    private TextView ensureTitle;
    private TextView ensureContent;
    /**
     * 1 makes the confirm button cancel the order, and any other value makes it delete. Set by
     * showDialog.
     */
    private int operateType;
    /**
     * Index into mMyOrderInfo of the order being acted on. Nothing in this class assigns it, so it
     * must be set before showDialog or before the result comes back to onActivityResult.
     */
    public int currentPosition;
    /**
     * Null when the "pay_status" argument is absent. The list is then unfiltered and orders are
     * updated in place instead of removed.
     */
    private String payStatus;
    /**
     * Progress dialog shared by the cancel and delete requests. Its text view and animated image
     * are looked up once in initMyOrder.
     */
    private Dialog mDialog;


    /**
     * Shared by the reload view passed to MyCallBack and by both buttons of ensureDialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.reload:
                    requestMyOrder();
                    break;
                case R.id.submit_cancel:
                    ensureDialog.dismiss();
                    break;
                // The dialog is closed before the request starts, so the progress dialog shown in
                // onStarted is not stacked on top of it.
                case R.id.submit_ensure:
                    ensureDialog.dismiss();
                    if (operateType == 1) {
                        cancelMyOrder(currentPosition);
                    } else {
                        deleteMyOrder(currentPosition);
                    }
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initMyOrder has to run first because requestMyOrder reads mUserInfoPublic, payStatus and
        // the views it sets up.
        currentView = inflater.inflate(R.layout.fragment_my_order, container, false);
        initMyOrder(currentView);
        requestMyOrder();
        return currentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint can arrive before onCreateView, when no fields are initialised
            // yet. The initial load is then left to onCreateView.
            if (currentView != null) {

                requestMyOrder();
            }
        }
    }

    /**
     * Each result code sets the order at currentPosition to a new pay status. Codes 20 and 40 set
     * it to 1 and code 30 sets it to 6. In a list filtered by payStatus the order is removed
     * instead. For example, code 30 with payStatus null and currentPosition 2 sets item 2 to
     * status 6 and redraws the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20) {
            if (payStatus == null) {
                mMyOrderInfo.get(currentPosition).setoPayStatus(1);
                mMyOrderAdapter.notifyDataSetChanged();
            } else {
                mMyOrderInfo.remove(currentPosition);
                mMyOrderAdapter.notifyDataSetChanged();
                if (mMyOrderInfo.size() == 0) {
                    // The last order was just removed, so the empty-content view replaces the
                    // blank list.
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无订单内容");
                }
            }
        }
        if (resultCode == 30) {
            if (payStatus == null) {
                mMyOrderInfo.get(currentPosition).setoPayStatus(6);
                mMyOrderAdapter.notifyDataSetChanged();
            } else {
                mMyOrderInfo.remove(currentPosition);
                mMyOrderAdapter.notifyDataSetChanged();
                if (mMyOrderInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无订单内容");
                }
            }
        }
        if (resultCode == 40) {
            if (payStatus == null) {
                mMyOrderInfo.get(currentPosition).setoPayStatus(1);
                mMyOrderAdapter.notifyDataSetChanged();
            } else {
                mMyOrderInfo.remove(currentPosition);
                mMyOrderAdapter.notifyDataSetChanged();
                if (mMyOrderInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无订单内容");
                }
            }
        }
    }

    private void initMyOrder(View currentView) {
        mMyApplication = (MyApplication) DeviceHelper.getApplication();
        mUserInfoPublic = mMyApplication.getUserInfo().getPublicUser();
        // getArguments() must not be null here, so this fragment needs an arguments Bundle even
        // when it has no "pay_status".
        payStatus = getArguments().getString("pay_status");
        mListView = (ListView) currentView.findViewById(R.id.my_order_list);
        mParentLayout = (RelativeLayout) currentView.
                findViewById(R.id.my_order_parent_layout);
        mUnusualView = currentView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // The colour has an alpha of 00, so the dialog window is fully transparent and only the
        // custom layout's own background shows.
        ensureDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_submit_ensure, false)
                .cancelable(true)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        // The buttons and text views come from the custom layout, so they can be found on the
        // built dialog before it is ever shown.
        TextView submitCancel = (TextView) ensureDialog.findViewById(R.id.submit_cancel);
        submitCancel.setOnClickListener(mOnClickListener);
        TextView submitEnsure = (TextView) ensureDialog.findViewById(R.id.submit_ensure);
        submitEnsure.setOnClickListener(mOnClickListener);
        ensureTitle = (TextView) ensureDialog.findViewById(R.id.title);
        ensureContent = (TextView) ensureDialog.findViewById(R.id.content);
        mMyOrderInfo = new ArrayList<>();
        mDialog = CustomProgressDialog.createDialogType5(getActivity());
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // This animation is started in the cancel and delete onStarted callbacks and stopped in
        // their onFinished callbacks.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }


    private void requestMyOrder() {
        // The URL template takes the user id and an MD5 signature. The signature is computed over
        // the user id, a fixed salt string and the user token, joined in that order.
        final String url = String.format(RequestUrl.MY_ORDER2, mUserInfoPublic.getUId(),
                MD5.getMD5Str(mUserInfoPublic.getUId() + "SIGN_SALT_PLACEHOLDER" + mUserInfoPublic.getUserToken(), false));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oUsersId", mUserInfoPublic.getUId());
        map.put("oPayStatus", payStatus);
        // the full url carries the request signature, so only the template is logged
        LogUtil.e("请求我的订单:", "Url-->" + RequestUrl.MY_ORDER2);
        LogUtil.e("请求我的订单:", "map-->" + map.toString());
        // mOnClickListener is passed in, and its R.id.reload case runs this request again.
        XUtil.Post2(url, map, new MyCallBack(getActivity(), mParentLayout, true, true,
                true, mUnusualView, "订单", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e("请求我的订单:", "result-->" + result.toString());
                // The response can arrive after the fragment has left its activity or while the
                // activity closes. UI work is skipped then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                MyOrder myOrder = new Gson().fromJson(result, MyOrder.class);
                LogUtil.e("请求我的订单:", "result-getStatus->" + myOrder.getStatus());
                // Status 502 logs the user out. The app then opens LoginActivity with the
                // "restart" flag and finishes this activity and every collected one.
                if (myOrder.getStatus() == 502) {
                    Toast.makeText(getActivity(), myOrder.getMsg(), Toast.LENGTH_LONG).show();
                    mMyApplication.exitLogin();
                    Intent in = new Intent();
                    in.setClass(getActivity(), LoginActivity.class);
                    in.putExtra("restart", true);
                    getActivity().startActivity(in);
                    getActivity().finish();
                    ActivityCollector.finishAll(true);

                }else {

                    // The list is refilled in place so any adapter already attached keeps pointing
                    // at current data.
                    mMyOrderInfo.clear();
                    mMyOrderInfo.addAll(myOrder.getData());
                    if (mMyOrderInfo.size() == 0) {
                        // The adapter is still null when the first load comes back empty.
                        // Otherwise it is notified so rows from an earlier load disappear.
                        if (mMyOrderAdapter != null) {
                            mMyOrderAdapter.notifyDataSetChanged();
                        }
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无订单内容");

                    } else {
                        // A non-empty result always gets a new adapter over the same list. The
                        // fragment is passed along so the rows can reach showDialog, cancelMyOrder
                        // and deleteMyOrder.
                        mMyOrderAdapter = new MyOrderAdapter(getActivity(), mMyOrderInfo,MyOrderFragment.this);
                        mListView.setAdapter(mMyOrderAdapter);
                    }
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    //取消订单
    public void cancelMyOrder(final int position) {
        // Asks the server to set the order's pay status to 4, sending its id and number. After a
        // 200 reply the unfiltered list marks the entry at position as 4, while a filtered list
        // removes the entry at currentPosition. Any other status leaves the list unchanged and
        // shows no message.
        String url = String.format(RequestUrl.UPDATE_ORDER);
        Map<String, Object> map = new HashMap<>();
        map.put("oId", mMyOrderInfo.get(position).getoId());
        map.put("oNumber", mMyOrderInfo.get(position).getoNumber());
        map.put("oPayStatus", 4);
        // This MyCallBack is built with no arguments, so progress is shown through mDialog instead
        // of the page's loading views.
        XUtil.Post2(url, map, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog and animation stay up until onFinished, which runs after success and
                // after failure alike.
                mDialog.show();
                remindWords.setText("正在取消...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                OrderCancel orderCancel = new Gson().fromJson(result, OrderCancel.class);
                if (orderCancel.getStatus() == 200) {
                    mOrderCancelInfo = orderCancel.getData();
                    if (payStatus == null) {
                        mMyOrderInfo.get(position).setoPayStatus(4);
                        mMyOrderAdapter.notifyDataSetChanged();
                    } else {
                        mMyOrderInfo.remove(currentPosition);
                        mMyOrderAdapter.notifyDataSetChanged();
                        if (mMyOrderInfo.size() == 0) {
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText("暂无订单内容");
                        }
                    }

                    Toast.makeText(getActivity(), "订单取消成功", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A network failure only shows a toast, and the list keeps its old state.
                Toast.makeText(getActivity(), "订单取消失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    //删除订单
    public void deleteMyOrder(final int position) {
        // Sends only the order id. The reply is read as raw JSON rather than mapped by Gson.
        String url = String.format(RequestUrl.DELETE_ORDER);
        Map<String, Object> map = new HashMap<>();
        map.put("oId", mMyOrderInfo.get(position).getoId());
        XUtil.Post2(url, map, new MyCallBack() {


            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在删除...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // If the reply is not JSON or has no integer "status", status stays 0 and the
                // delete is reported as failed.
                int status=0;
                try {
                    status=new JSONObject(result).getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status == 200) {
                    // The entry at currentPosition is removed whatever the list's pay-status
                    // filter is, because a deleted order belongs in no list.
                    mMyOrderInfo.remove(currentPosition);
                    mMyOrderAdapter.notifyDataSetChanged();
                    if (mMyOrderInfo.size() == 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无订单内容");
                    }
                    Toast.makeText(getActivity(), "订单删除成功", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getActivity(), "订单删除失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Toast.makeText(getActivity(), "订单删除失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * Fills the confirmation dialog for the requested action and remembers that action for the
     * confirm button. The caller supplies 1 for cancel and anything else for delete, and must set
     * currentPosition beforehand.
     */
    public void showDialog(int operateType) {
        this.operateType=operateType;
        if (operateType == 1) {
            ensureTitle.setText("取消订单");
            ensureContent.setText("确定要取消订单吗?");

        } else {
            ensureTitle.setText("删除订单");
            ensureContent.setText("确定要删除订单吗?");
        }
        ensureDialog.show();
    }


}
