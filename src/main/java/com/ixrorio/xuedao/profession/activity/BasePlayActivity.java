/*
 * Abstract base for playback screens that must react to network changes. onCreate builds a
 * NetChangeObserver that passes connect and disconnect events to the two abstract hooks, registers
 * it with NetStateReceiver, and adds the activity to ActivityCollector. onDestroy removes the same
 * observer and the activity again. Subclasses supply only the two hooks and may use the shared
 * public paging, footer and user fields.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caption.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;

public abstract class BasePlayActivity extends FragmentActivity {
    /**
     * Kept in a field so onDestroy can unregister the exact instance that onCreate registered.
     */
    protected NetChangeObserver mNetChangeObserver = null;
    public RelativeLayout mParentLayout;
    public View mUnusualView;//异常视图布局
    public TextView mUnusualTv;
    public MyApplication mMyApplication;//全局变量
    /**
     * Unlike BaseHeaderActivity, which stores userId as a String, this class stores it as an int.
     */
    public int userId;//用户ID
    public int collegeType;//学院类型：职教院
    public int studentCollege;
    public int maxPageNo;//总页数
    public int perSize;//每页显示数据量
    public int currentPage;//当前页
    public View footerView;//脚部View
    public boolean isLoadingMore = false;//是否正在加载更多记录开关
    public TextView loadState;
    public ImageView loadImage;
    public AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous observer only forwards: connect events carry the network type to
        // onNetworkConnected, and disconnects go to onNetworkDisConnected.
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected(NetUtils.NetType type) {
                onNetworkConnected(type);
            }

            @Override
            public void onNetDisConnect() {
                onNetworkDisConnected();
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver does not keep a reference
        // to this observer, and through it the activity, after the screen closes.
        NetStateReceiver.registerObserver(mNetChangeObserver);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        ActivityCollector.removeActivity(this);
    }

    /**
     * Called with the new network type each time the observer reports a connection.
     */
    protected abstract void onNetworkConnected(NetUtils.NetType type);

    /**
     * Called each time the observer reports that the network was lost.
     */
    protected abstract void onNetworkDisConnected();
}
