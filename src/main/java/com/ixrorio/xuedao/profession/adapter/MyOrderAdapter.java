/*
 * Supplies the rows of an order list. Each row shows one order's course, school, order number,
 * order time and price, plus a payment-status label and two action buttons whose visibility and
 * text depend on that status. Rows are recycled through a ViewHolder kept in each view's tag, so
 * getView rebinds every field on each call. Taps go back to the owning MyOrderFragment. Pay-now,
 * refund-apply and course-detail taps start activities for a result through the fragment, cancel
 * and delete open the fragment's dialogs, and each of these also stores the tapped row index in
 * the fragment's currentPosition. The refund-details screen is started directly from the context.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ConfirmOrderActivity;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.activity.RefundApplyActivity;
import com.ixrorio.xuedao.profession.activity.RefundDetailsActivity;
import com.ixrorio.xuedao.profession.domain.MyOrder;
import com.ixrorio.xuedao.profession.fragment.MyOrderFragment;
import com.ixrorio.xuedao.profession.helper.GlideImageLoader;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.io.Serializable;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself, not a copy; getCount, getItem and getView read it on every call,
     * so edits to that list show on the next redraw.
     */
    private List<MyOrder.MyOrderInfo> mMyOrderInfo;
    private int currentPosition;
    /**
     * The owning fragment, used to start activities for results, to open its dialogs and to record
     * the tapped row.
     */
    private MyOrderFragment fragment;

    public MyOrderAdapter(Context mContext, List<MyOrder.MyOrderInfo> mMyOrderInfo, MyOrderFragment fragment) {
        this.mContext = mContext;
        this.mMyOrderInfo = mMyOrderInfo;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return mMyOrderInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mMyOrderInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so ids are not stable when rows are inserted or
        // removed.
        return i;
    }

    /**
     * 加载
     *
     * @param convertView 对应的缓存view(第一次为空)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {//第一次加载该页面,则加载布局,并初始化内部控件引用
            holder = new ViewHolder();
            // Inflated with attachToRoot false so the list adds the row itself, while parent still
            // supplies the layout parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_orde,
                    parent, false);
            holder.mechanismTitle = (TextView) convertView.findViewById(R.id.mechanism_title);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            holder.courseTime = (TextView) convertView.findViewById(R.id.course_time);
            holder.coursePrice = (TextView) convertView.findViewById(R.id.course_price);
            holder.orderCancel = (TextView) convertView.findViewById(R.id.order_cancel);
            holder.orderNow = (TextView) convertView.findViewById(R.id.order_now);
            holder.orderNo = (TextView) convertView.findViewById(R.id.order_no);
            holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.courseInfoLayout = (RelativeLayout) convertView.findViewById(R.id.course_info_layout);
            //将ViewHolder对象盛放在缓存view内
            convertView.setTag(holder);
        } else {//有缓存view,则取出ViewHolder对象中的控件引用
            holder = (ViewHolder) convertView.getTag();
        }
        //数据绑定
        final MyOrder.MyOrderInfo myOrderInfo = mMyOrderInfo.get(position);
        GlideImageLoader.displayCourseImage(mContext,myOrderInfo.getoCourseUrl(),holder.courseImage);
        holder.courseTitle.setText(myOrderInfo.getoCourseName());
        // Course hours are framed as a total, e.g. 12 shows as 共12课时 (12 class hours in total).
        holder.courseTime.setText("共" + myOrderInfo.getoCourseHour() + "课时");
        holder.orderNo.setText("订单编号：" + myOrderInfo.getoNumber());
        // The add time arrives as a string of seconds; it is parsed and multiplied by 1000 to
        // milliseconds before TimeUtil.getTime4 formats it, e.g. "1500000000" becomes
        // 1500000000000; a non-numeric string throws NumberFormatException.
        holder.orderTime.setText("下单时间：" + TimeUtil.getTime4(
                Long.parseLong(myOrderInfo.getoAddtime()) * 1000));
        // Both branches set visibility because rows are recycled: a row with a school name must
        // undo a hide left by an earlier row.
        if (myOrderInfo.getoSchoolName() == null){
            holder.mechanismTitle.setVisibility(View.GONE);
        }else{
            holder.mechanismTitle.setVisibility(View.VISIBLE);
            holder.mechanismTitle.setText(myOrderInfo.getoSchoolName());
        }
        // Pay status picks the label and the buttons: 0 (unpaid) and 2 (payment failed) show both
        // buttons with cancel-order text, 1 (paid) hides pay-now and offers a refund, 3 (closed)
        // hides both, 4 (cancelled) offers delete, and any other value shows as refund succeeded
        // with a refund-details button. The button text set here is what the cancel listener
        // compares against.
        if (myOrderInfo.getoPayStatus() == 0) {
            holder.orderState.setText("未支付");
            holder.orderNow.setVisibility(View.VISIBLE);
            holder.orderCancel.setVisibility(View.VISIBLE);
            holder.orderCancel.setText("取消订单");
            holder.orderState.setTextColor(mContext.getResources().getColor(R.color.common_red));
        } else if (myOrderInfo.getoPayStatus() == 1) {
            holder.orderState.setText("已支付");
            holder.orderNow.setVisibility(View.GONE);
            holder.orderCancel.setText("申请退款");
            // Paid orders with pay model 1 get no refund button at all.
            if (myOrderInfo.getoPayModel() == 1){
                holder.orderCancel.setVisibility(View.GONE);
            }else {
                holder.orderCancel.setVisibility(View.VISIBLE);
            }
            // A fixed color literal replaces the red used for unpaid orders, so a recycled row
            // does not keep the red.
            holder.orderState.setTextColor(0xff666666);
        } else if (myOrderInfo.getoPayStatus() == 2) {
            holder.orderState.setText("支付失败");
            holder.orderNow.setVisibility(View.VISIBLE);
            holder.orderCancel.setVisibility(View.VISIBLE);
            holder.orderState.setTextColor(0xff666666);
            holder.orderCancel.setText("取消订单");
        } else if (myOrderInfo.getoPayStatus() == 3) {
            holder.orderState.setText("已关闭");
            holder.orderNow.setVisibility(View.GONE);
            holder.orderCancel.setVisibility(View.GONE);
            holder.orderState.setTextColor(0xff666666);
        } else if (myOrderInfo.getoPayStatus() == 4) {
            holder.orderState.setText("已取消");
            holder.orderNow.setVisibility(View.GONE);
            holder.orderCancel.setVisibility(View.VISIBLE);
            holder.orderState.setTextColor(0xff666666);
            holder.orderCancel.setText("删除订单");
        } else {
            holder.orderState.setText("退款成功");
            holder.orderNow.setVisibility(View.GONE);
            holder.orderCancel.setVisibility(View.VISIBLE);
            holder.orderCancel.setText("退款详情");
            holder.orderState.setTextColor(0xff666666);
        }
        // A null price shows as ￥0; otherwise the raw value follows the yuan sign.
        if (myOrderInfo.getoPrice() == null){
            holder.coursePrice.setText("￥0");
        }else{
            holder.coursePrice.setText("￥" + myOrderInfo.getoPrice());
        }

        // Listeners are replaced on every bind and capture this call's position and order, so a
        // recycled view acts on the row it now shows.
        holder.orderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("class_title", myOrderInfo.getoCourseName());
                intent.putExtra("class_image", myOrderInfo.getoCourseUrl());
                intent.putExtra("class_price", myOrderInfo.getoPrice());
                // Concatenating with an empty string turns both ids into String extras, whatever
                // their type.
                intent.putExtra("object_id", "" + myOrderInfo.getoCourseIdSz());
                intent.putExtra("object_id_bj", "" + myOrderInfo.getoCourseId());
                intent.putExtra("cSchool_id", myOrderInfo.getoSchoolId());
                intent.putExtra("mechanism_title", myOrderInfo.getoSchoolName());
                intent.putExtra("course_hour", myOrderInfo.getoCourseHour());
                intent.setClass(mContext, ConfirmOrderActivity.class);
                // Request code 20 marks the pay-now flow, and 30 and 40 below mark refund apply
                // and course details, so the fragment's result callback can tell which screen
                // returned.
                fragment.startActivityForResult(intent, 20);
                // Records which row the coming result belongs to; startActivityForResult returns
                // at once, so this is set before any result is delivered.
                fragment.currentPosition = position;
            }
        });

        // A final copy for the anonymous listener to capture, since holder itself is assigned in
        // two branches above.
        final ViewHolder finalHolder = holder;
        holder.orderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the button's current text, which the status branches
                // above set, so these strings must match those exactly.
                if (finalHolder.orderCancel.getText().toString().equals("取消订单")) {
                    // Cancel and delete both go through the fragment's dialog, with 1 for cancel
                    // and 2 for delete, and the row index is stored in the fragment.
                    fragment.showDialog(1);
                    fragment.currentPosition = position;
                } else if (finalHolder.orderCancel.getText().toString().equals("删除订单")) {
                    fragment.showDialog(2);
                    fragment.currentPosition = position;
                } else if (finalHolder.orderCancel.getText().toString().equals("申请退款")) {
                    // When classes status is 1 the refund is refused with a long toast saying the
                    // class has already started and to contact support; no screen opens and
                    // currentPosition is left unchanged.
                    if (mMyOrderInfo.get(position).getClassesStatus() == 1){
                        Toast.makeText(mContext, "抱歉此课程已开班不能进行退款申请，如果你有相关疑问，" +
                                "可联系客服咨询~", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast needs MyOrderInfo to be Serializable; the whole order is passed
                    // under the key order_info.
                    bundle.putSerializable("order_info", (Serializable) mMyOrderInfo.get(position));
                    intent.setClass(mContext, RefundApplyActivity.class);
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent, 30);
                    fragment.currentPosition = position;
                } else if (finalHolder.orderCancel.getText().toString().equals("退款详情")){
                    Intent intent = new Intent();
                    intent.setClass(mContext, RefundDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order_info", (Serializable) mMyOrderInfo.get(position));
                    intent.putExtras(bundle);
                    // Refund details is a plain start from the context: no result is expected and
                    // currentPosition is not updated.
                    mContext.startActivity(intent);
                }
            }
        });

        // Tapping the course area opens course details with both course ids, reading the order by
        // position when the tap happens.
        holder.courseInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("course_id", mMyOrderInfo.get(position).getoCourseId());
                intent.putExtra("cSz_CourseId", mMyOrderInfo.get(position).getoCourseIdSz());
                intent.setClass(mContext, CourseDetailsActivity.class);
                fragment.startActivityForResult(intent, 40);
                fragment.currentPosition = position;
            }
        });
        return convertView;
    }

    /**
     * ViewHolder，实现view对象的复用
     */
    class ViewHolder {
        /**
         * Widget references are looked up once per inflated row, so rebinding skips findViewById.
         */
        private TextView mechanismTitle, courseTitle,courseTime, coursePrice,
                orderCancel, orderNow, orderNo, orderState,orderTime;
        private ImageView courseImage;
        private RelativeLayout courseInfoLayout;
    }

}
