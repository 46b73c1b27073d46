/*
 * Fills a ListView with question rows, where each AskAnswerList item supplies the asker's name,
 * photo, post time, browse and reply counts and text. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, so only a new row pays for inflation and findViewById. Item ids
 * are list positions.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.AskAnswer;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class AskAnswerAdapter extends BaseAdapter {

    private Context mContext;
    private List<AskAnswer.AskAnswerList> mAskAnswerList;

    public AskAnswerAdapter(Context context, List<AskAnswer.AskAnswerList> mList) {
        mContext = context;
        mAskAnswerList = mList;
    }

    @Override
    public int getCount() {
        // The list from the constructor is kept by reference and must be non-null; changes to it
        // show after notifyDataSetChanged.
        return mAskAnswerList.size();
    }

    @Override
    public Object getItem(int i) {
        return mAskAnswerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ask_answer, viewGroup, false);
            mViewHolder.userImage = (ImageView) view.findViewById(R.id.ask_image);
            mViewHolder.userName = (TextView) view.findViewById(R.id.ask_name);
            mViewHolder.askTime = (TextView) view.findViewById(R.id.ask_time);
            mViewHolder.browse = (TextView) view.findViewById(R.id.browse);
            mViewHolder.reply = (TextView) view.findViewById(R.id.reply);
            mViewHolder.userContent = (TextView) view.findViewById(R.id.ask_content);
            mViewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        AskAnswer.AskAnswerList askAnswerList = mAskAnswerList.get(i);
        mViewHolder.userName.setText(askAnswerList.getOperation_name());
        // addtime holds seconds as a decimal string, and multiplying by 1000 gives the
        // milliseconds passed to getTime4; for example, "1500000000" becomes 1500000000000. A
        // non-numeric value makes parseLong throw.
        mViewHolder.askTime.setText(TimeUtil.getTime4(Long.parseLong(askAnswerList.getAddtime()) * 1000));
        // Appending "" turns the count into text before it reaches setText.
        mViewHolder.browse.setText(askAnswerList.getBrowse_num() + "");
        mViewHolder.reply.setText(askAnswerList.getReply_num() + "");
        mViewHolder.userContent.setText(askAnswerList.getContent());
        ImageLoader.getInstance().displayImage(askAnswerList.getOperation_photo(), mViewHolder.userImage,
                ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        // Only the last row hides its divider; with 5 items, positions 0 to 3 show it and position
        // 4 does not.
        if (i < mAskAnswerList.size() - 1) {
            mViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.divider.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        private ImageView userImage;
        private TextView userName;
        private TextView askTime;
        private TextView browse;
        private TextView reply;
        private TextView userContent;
        private View divider;
    }
}
