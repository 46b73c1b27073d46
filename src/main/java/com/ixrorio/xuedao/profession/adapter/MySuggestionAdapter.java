/*
 * Binds a list of suggestion entries to list rows. Each row shows the poster's name, avatar, text
 * and time, an attached image only when one exists, and a reply block only when a reply time
 * exists. The constructor keeps the caller's list by reference, so later changes to it show up
 * once the owning list view refreshes. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the view's tag. On every bind, recycled rows or not, all fields are
 * rewritten and visibility is set in both directions, so a reused row does not keep the previous
 * item's reply or image state.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.TouchImageActivity;
import com.ixrorio.xuedao.profession.domain.MySuggestion;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class MySuggestionAdapter extends BaseAdapter {

    private Context mContext;
    private List<MySuggestion.MySuggestionInfo> mMySuggestion;

    public MySuggestionAdapter(Context context, List<MySuggestion.MySuggestionInfo> mySuggestion) {
        mContext = context;
        mMySuggestion = mySuggestion;
    }

    @Override
    public int getCount() {
        return mMySuggestion.size();
    }

    @Override
    public Object getItem(int i) {
        return mMySuggestion.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item ID, so IDs shift whenever the list's contents are
        // reordered or changed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // ViewHolder pattern: a fresh row pays for the findViewById lookups once, and a recycled
        // row gets the same references back from its tag.
        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the item layout's root take layout
            // parameters from the list, while the list itself decides when to attach the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_suggestion, viewGroup, false);
            mViewHolder.studentName = (TextView) view.findViewById(R.id.student_name);
            mViewHolder.studentImage = (ImageView) view.findViewById(R.id.student_image);
            mViewHolder.suggestionImage = (ImageView) view.findViewById(R.id.suggestion_image);
            mViewHolder.suggestionContent = (TextView) view.findViewById(R.id.suggestion_content);
            mViewHolder.suggestionTime = (TextView) view.findViewById(R.id.suggestion_time);
            mViewHolder.replyTime = (TextView) view.findViewById(R.id.reply_time);
            mViewHolder.replyContent = (TextView) view.findViewById(R.id.reply_content);
            mViewHolder.replyLayout = (LinearLayout) view.findViewById(R.id.reply_layout);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        final MySuggestion.MySuggestionInfo data = mMySuggestion.get(i);

        mViewHolder.studentName.setText(data.getUser_name());
        mViewHolder.suggestionContent.setText(data.getContent());
        mViewHolder.suggestionTime.setText(data.getAdd_time());
        // Only a null reply time hides the block; an empty string still shows it, with empty time
        // and reply text.
        if (data.getReply_time() == null) {
            mViewHolder.replyLayout.setVisibility(View.GONE);
        } else {
            mViewHolder.replyTime.setText(data.getReply_time());
            mViewHolder.replyContent.setText(data.getReply());
            mViewHolder.replyLayout.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(data.getUser_img(), mViewHolder.studentImage,
                ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());

        // A null or zero-length URL hides the image view; any other value starts an asynchronous
        // load into the view before making it visible.
        if (data.getImg_url() == null || data.getImg_url().length() == 0) {
            mViewHolder.suggestionImage.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(data.getImg_url(), mViewHolder.suggestionImage,
                    ImageLoaderProperty.setSlideImageProperty(), new AnimateFirstDisplayListener());
            mViewHolder.suggestionImage.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so it captures the current row's data rather
            // than that of whichever item last used this recycled view.
            mViewHolder.suggestionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TouchImageActivity.class);
                    intent.putExtra("image_url", data.getImg_url());
                    intent.putExtra("current_page", 0);
                    intent.putExtra("single_image", 1);
                    intent.putExtra("file_type", 5);
                    mContext.startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {
        private TextView studentName;
        private ImageView studentImage;
        private ImageView suggestionImage;
        private TextView suggestionContent;
        private TextView suggestionTime;
        private TextView replyTime;
        private TextView replyContent;
        private LinearLayout replyLayout;
    }

}
