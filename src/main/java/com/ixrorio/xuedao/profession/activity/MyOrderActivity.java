/*
 * Shows the user's orders as five tabs, each one a MyOrderFragment whose arguments carry a
 * "pay_status" value. initMyOrder, called once from onCreate, sets up the pager, the tabs, the
 * back button and a broadcast receiver. A "to_learn_center" broadcast closes the screen, and
 * onDestroy unregisters the receiver.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.adapter.MyOrderAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.MyLearningList;
import com.ixrorio.xuedao.profession.domain.MyOrder;
import com.ixrorio.xuedao.profession.domain.OnlineExam;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    private ListView mListView;
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    private List<MyOrder.MyOrderInfo> mMyOrderInfo;
    private MyOrderAdapter mMyOrderAdapter;
    private UserInfoPublic mUserInfoPublic;
    private TextView remindWords;
    private MyOrder.MyOrderInfo mOrderCancelInfo;
    private Dialog mDialog;
    private ImageView progressBar;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CommonPagerAdapter mPagerAdapter;
    private List<Fragment> mFragments;
    private String[] mTitles;
    private UpdateReceiver mReceiver;
    private OnlineExam mOnlineExam;
    public boolean paySucceed;
    public MaterialDialog ensureDialog;
    public int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        initMyOrder();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_order_back_btn:
                    finish();
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    private void initMyOrder() {
        // Reads the current user's public info from the application object. getUserInfo() must
        // return non-null here, or this line throws during onCreate.
        mMyApplication = (MyApplication) getApplication();
        mUserInfoPublic = mMyApplication.getUserInfo().getPublicUser();
        mListView = (ListView) findViewById(R.id.my_order_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mTabLayout = (TabLayout) findViewById(R.id.my_order_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.my_order_viewpager);
        // The five titles line up by index with the five fragments built in the loop below.
        mTitles = new String[]{"全部", "未支付", "已支付", "已取消", "退款"};
        mFragments = new ArrayList<>();
        // The loop index picks each fragment's pay_status: tab 0 gets null, and tabs 1, 2, 3 and 4
        // get "0", "1", "4" and "6". Any index above 3 takes the final else branch, so raising the
        // loop bound above 5 would give every extra tab "6".
        for (int i = 0; i < 5; i++) {
            Fragment fragment = new MyOrderFragment();
            mFragments.add(fragment);
            Bundle bundle = new Bundle();
            if (i == 0) {
                // Stores the key with a null value; Bundle.getString returns null here just as it
                // would if the key were missing.
                bundle.putString("pay_status", null);
            } else if (i == 1) {
                bundle.putString("pay_status", "0");
            }  else if (i == 2) {
                bundle.putString("pay_status", "1");
            }  else if (i == 3) {
                bundle.putString("pay_status", "4");
            } else {
                bundle.putString("pay_status", "6");
            }
            // Arguments are attached while the fragment is still unadded, as Fragment.setArguments
            // requires.
            fragment.setArguments(bundle);
        }
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // With five pages and a limit of 4, every other page is always in range of the current
        // one, so all five stay alive once they are created.
        mViewPager.setOffscreenPageLimit(4);

        backBtn = (ImageButton) findViewById(R.id.my_order_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch logs the
        // exception so teardown still completes.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * Registers on the context passed to the constructor, which is this activity, the same
         * object onDestroy unregisters from.
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("to_learn_center");
            filter.addAction("pay_succeed");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only "to_learn_center" closes the screen. A null action throws inside the try
                // and is logged.
                if (intent.getAction().equals("to_learn_center")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
