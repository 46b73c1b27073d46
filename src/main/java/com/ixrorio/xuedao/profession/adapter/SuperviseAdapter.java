/*
 * Shows evaluations, each with author name, avatar, text, time, source label and a nine-cell grid
 * of photo and video links. A MyClickListener attached per bind handles grid taps: video links go
 * to PictureSelector's external player, and other items open Grid9PreviewActivity. The listener
 * casts the context to SuperviseActivity and records the tapped row on it, so the context must be
 * that activity.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.Grid9PreviewActivity;
import com.ixrorio.xuedao.profession.activity.SuperviseActivity;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.OpenFilesHelp;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.myinterface.OnItemPictureClickListener;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;
import com.ixrorio.xuedao.profession.widget.MyNineGridLayout;
import com.ixrorio.xuedao.profession.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class SuperviseAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo;
    private List<String> imageList;

    public SuperviseAdapter(Context mContext, List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo) {
        this.mContext = mContext;
        this.mMyEvaluateInfo = mMyEvaluateInfo;
        imageList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return mMyEvaluateInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyEvaluateInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_supervise, parent, false);
            holder.commenterName = (TextView) convertView.findViewById(R.id.course_commenter_name);
            holder.commentContent = (TextView) convertView.findViewById(R.id.course_comment_content);
            holder.commentImage = (ImageView) convertView.findViewById(R.id.course_commenter_image);
            holder.commentTime = (TextView) convertView.findViewById(R.id.course_comment_time);
            holder.commentSource = (TextView) convertView.findViewById(R.id.course_comment_source);
            holder.nineGridLayout = (MyNineGridLayout) convertView.findViewById(R.id.nine_grid);
            holder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.rating_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyEvaluate.MyEvaluateInfo myEvaluateInfo = mMyEvaluateInfo.get(position);
        // Falls back to the phone number, passed through TextUtil.hideMidNumber, when the
        // operation name is null or empty.
        if (myEvaluateInfo.geteOperationName() == null || myEvaluateInfo.geteOperationName().length() == 0) {
            holder.commenterName.setText(TextUtil.hideMidNumber(myEvaluateInfo.getPhone()));
        } else {
            holder.commenterName.setText(myEvaluateInfo.geteOperationName());
        }
        holder.commentContent.setText(myEvaluateInfo.geteContent());
        ImageLoader.getInstance().displayImage(myEvaluateInfo.getPhotoUrl(), holder.commentImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        // A fresh listener on every bind means a recycled grid is tied to the row it now shows,
        // not the one it was created for.
        holder.nineGridLayout.setListener(new MyClickListener(position));
        holder.nineGridLayout.setItemPosition(position);
        holder.nineGridLayout.setSpacing(15);
        if (myEvaluateInfo.geteEvaluationVideoUrl() == null || myEvaluateInfo.geteEvaluationVideoUrl().length() == 0) {
            // Without a video the grid gets only the converted photo string. With a video, its URL
            // is first joined after a comma so it ends up among the grid items.
            holder.nineGridLayout.setUrlList(StringUtils.StringToList(myEvaluateInfo.getePhotoUrl()));
        } else {
            List<String> list = StringUtils.StringToList(myEvaluateInfo.getePhotoUrl() + "," + myEvaluateInfo.geteEvaluationVideoUrl());
            holder.nineGridLayout.setUrlList(list);
        }
        // The add time string must be a decimal number or Long.parseLong throws. It is scaled by
        // 1000, so "1500000000" becomes 1500000000000.
        holder.commentTime.setText(TimeUtil.getTime14(Long.parseLong(myEvaluateInfo.geteAddtime()) * 1000));
        // Types 1 and 2 get their own source labels, and every other value, including 0, gets the
        // third label.
        if (myEvaluateInfo.geteUserType() == 1) {
            holder.commentSource.setText("来源：培训机构");
        } else if (myEvaluateInfo.geteUserType() == 2) {
            holder.commentSource.setText("来源：学员");
        } else {
            holder.commentSource.setText("来源：企业");
        }
        // The rating bar is hidden on every row.
        holder.ratingBar.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView commenterName, commentTime, commentContent, commentSource;
        private ImageView commentImage;
        private MyRatingBar ratingBar;
        private View divider;
        private MyNineGridLayout nineGridLayout;
    }

    class MyClickListener implements OnItemPictureClickListener {

        /**
         * The row this listener was built for. The callback itself uses the itemPosition argument
         * supplied by the grid.
         */
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemPictureClick(int itemPosition, int index, String pictureUrl, List<String> list, ImageView imageView) {
            // Chooses by file ending, checking the URL against the endings listed in the
            // fileEndingVideo array resource.
            if (OpenFilesHelp.checkEndsWithInStringArray(pictureUrl, mContext.getResources().getStringArray(R.array.fileEndingVideo))) {
                PictureSelector.create((SuperviseActivity) mContext).externalPictureVideo(pictureUrl);
            } else {
                Intent intent = new Intent(mContext, Grid9PreviewActivity.class);
                // The cast needs the grid to pass an ArrayList, and any other List type throws
                // ClassCastException.
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) list);
                intent.putExtra("start_item_position", itemPosition);
                intent.putExtra("start_item_image_position", index);
                ((SuperviseActivity) mContext).itemPosition = itemPosition;
                ActivityOptions optionsCompat = null;
                //Android 5.0以后的版本使用转场动画
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Pairs the tapped image view with its transition name as the shared element.
                    optionsCompat = ActivityOptions.makeSceneTransitionAnimation(
                            (Activity) mContext, imageView, imageView.getTransitionName());
                }
                mContext.startActivity(intent, optionsCompat == null ? null : optionsCompat.toBundle());
            }
        }
    }
}
