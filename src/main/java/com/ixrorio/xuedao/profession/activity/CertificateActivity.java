/*
 * Shows certificates grouped into course-level tabs. onCreate binds the views, reads the
 * certificate list passed in the launching Intent, and registers a receiver. It then requests the
 * category hierarchy. When that request succeeds, one CertificateFragment is built per level, and
 * each gets the whole Category plus its own index. The fragments go into a ViewPager linked to the
 * TabLayout, and the tab strip is hidden when there is at most one entry. A "to_learn_center"
 * broadcast closes the screen, and onDestroy unregisters the receiver.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Category;
import com.ixrorio.xuedao.profession.domain.CertificateList;
import com.ixrorio.xuedao.profession.fragment.CertificateFragment;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 颁发的证书
 */
public class CertificateActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<String> categoryTitle;//课程标题

    /**
     * Array copy of categoryTitle that CommonPagerAdapter receives; it is rebuilt on every
     * successful category response.
     */
    private String[] mTitles;
    /**
     * Holds one fragment per course level, in the same order as categoryTitle, so page i matches
     * title i.
     */
    private List<Fragment> mFragments;
    public CommonPagerAdapter mPagerAdapter;
    /**
     * Starts as the list passed in the "certificate_list" extra and is replaced when
     * requestCertificateList parses a response.
     */
    private List<CertificateList> mCertificateList;
    private Category mCategory;
    private UpdateReceiver mReceiver;
    public int adminUser;
    private ImageButton backBtn;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        StatusBarUtil.setColor(this, Color.WHITE,0);//设置状态栏颜色
        StatusBarUtil.setLightMode(this);//状态栏字体图标颜色为深色
        initCertificate();
        requestCatergory();
    }


    /**
     * Must run before requestCatergory, because both request callbacks use mParentLayout,
     * mUnusualView, the lists and mTabLayout set here. collegeType, mParentLayout and the
     * unusual-view fields are not declared in this class and are filled in here.
     */
    private void initCertificate() {
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Unchecked cast of the Serializable extra to a typed list.
        mCertificateList= (List<CertificateList>) bundle.getSerializable("certificate_list");
        mMyApplication= (MyApplication) getApplication();
        // Both request URLs are formatted with this collegeType value.
        collegeType="20413";
        mParentLayout= (RelativeLayout) findViewById(R.id.certificate_parent_layout);
        mUnusualView=findViewById(R.id.content_empty);
        mUnusualTv= (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        title= (TextView) findViewById(R.id.title);
        title.setText(intent.getStringExtra("title"));
        backBtn= (ImageButton) findViewById(R.id.certificate_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mViewPager = (ViewPager) findViewById(R.id.certificate_viewpager);
        mFragments = new ArrayList<>();
        categoryTitle = new ArrayList<>();
        mTabLayout = (TabLayout) findViewById(R.id.certificate_tabLayout);
        // The receiver keeps this activity as its context and registers itself through it, which
        // is why onDestroy unregisters it from here.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    /**
     * 所属类型的证书字符串
     */
    public void requestCertificateList(final boolean isCache){
        // Fills the CERTIFICATE_LIST template with collegeType and an empty second argument.
        String url= String.format(RequestUrl.CERTIFICATE_LIST,collegeType,"");
        XUtil.Get(url, null, new MyCallBack(this,mParentLayout,isCache,true, true, mUnusualView,"证书",mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" is treated as no data: the method returns early and leaves
                // the previous list and tab visibility unchanged.
                if (result.equals("0")){
                    return;
                }else {
                    Gson gson=new Gson();
                    mCertificateList=gson.fromJson(result, new TypeToken<List<CertificateList>>(){}.getType());

                    // A response with one certificate hides the tab strip, and two or more show
                    // it.
                    if (mCertificateList.size()<=1){
                        mTabLayout.setVisibility(View.GONE);
                    }else {
                        mTabLayout.setVisibility(View.VISIBLE);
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

    /**
     * 获取课程层级
     */
    public void requestCatergory(){
        String url= String.format(RequestUrl.CATEGORY,collegeType);
        // Unlike requestCertificateList, this passes a fixed true for isCache and an extra true
        // argument to MyCallBack.
        XUtil.Get(url, null, new MyCallBack(this,mParentLayout,true,true, true, mUnusualView,true,"证书",mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")){
                    return;
                }else {
                    Gson gson=new Gson();
                    mCategory=gson.fromJson(result,Category.class);
                    // With a single level the tabs are hidden, yet one page is still built below,
                    // so the pager shows that level alone.
                    if(mCategory.getList().size()<=1){
                        mTabLayout.setVisibility(View.GONE);
                    }else {
                        mTabLayout.setVisibility(View.VISIBLE);
                    }
                    // Both lists are emptied first, so a retry through the reload button replaces
                    // the pages instead of appending duplicates.
                    categoryTitle.clear();
                    mFragments.clear();
                    for (int i=0;i<mCategory.getList().size();i++){
                        categoryTitle.add(mCategory.getList().get(i).getClass_level_title());//添加title
                        CertificateFragment fragment = new CertificateFragment();
                        mFragments.add(fragment);
                        Bundle bundle = new Bundle();
                        // Every fragment gets the same Category object, and current_page tells it
                        // which level to show. For example, the third level receives current_page
                        // 2.
                        bundle.putSerializable("category", mCategory);
                        bundle.putInt("current_page",i);
                        fragment.setArguments(bundle);
                    }
                    // Setting the off-screen limit to the page count keeps every level's fragment
                    // alive on either side of the current page, so they all load up front.
                    mViewPager.setOffscreenPageLimit(mFragments.size());//预加载
                    mTitles = categoryTitle.toArray(new String[categoryTitle.size()]);//转换成数组
                    // A new adapter is created on each success, so the pager drops the pages from
                    // the previous response.
                    mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                    mViewPager.setAdapter(mPagerAdapter);//设置适配器
                    // TabLayout rebuilds its tabs from the pager's adapter, so the tab labels come
                    // from mTitles through CommonPagerAdapter.
                    mTabLayout.setupWithViewPager(mViewPager);//关联ViewPager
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

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // The reload button belongs to the empty/error view passed to MyCallBack, and it
                // retries the category request, which builds the pages, tabs and adapter.
                case R.id.reload:
                    requestCatergory();
                    break;
                case R.id.certificate_back_btn:
                    finish();
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped in a try block, because unregisterReceiver throws
        // IllegalArgumentException when the receiver is not currently registered.
        try {
            //注销广播
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner (non-static) class, so its finish() call closes the enclosing CertificateActivity.
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;
        public UpdateReceiver(Context context) {
            this.context = context;
        }
        //注册广播接收器
        public void registerAction() {
            IntentFilter mFilter = new IntentFilter();
            // Only this one action is accepted, and onReceive compares against the same literal.
            mFilter.addAction("to_learn_center");
            context.registerReceiver(this, mFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception raised while reading the action, such as a null action, is caught
                // and printed, so the broadcast cannot crash the activity.
                if (intent.getAction().equals("to_learn_center")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
