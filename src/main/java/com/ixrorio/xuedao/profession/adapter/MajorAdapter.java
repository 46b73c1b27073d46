/*
 * Fills one ListView row per recommended subject of a major, using only the list passed to the
 * constructor, so count, item lookup and binding all index into it by position. getView reuses a
 * row's ViewHolder kept in the view tag. It then writes the code-plus-title text and starts the
 * subject image load. Last, it shows the list price struck through and, beside it, either the
 * discounted price or a free label.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MajorList;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 自定义的专业课程适配器
 */
public class MajorAdapter extends BaseAdapter {

    private Context mContext;
    private List<MajorList.MajorListData.MajorListInfo> mMajorListInfo;//所在专业的全部课程
    private List<MajorList.MajorListData.SubjectListInfo> mSubjectListInfo;//所在专业的推荐课程也即科目课程

    /**
     * The adapter keeps the caller's list reference rather than a copy, so later edits to that
     * list are what getCount and getView see on the next redraw.
     */
    public MajorAdapter(Context context, List<MajorList.MajorListData.SubjectListInfo> subjectListInfo) {
        this.mContext = context;
        this.mSubjectListInfo = subjectListInfo;
    }

    @Override
    public int getCount() {
        return mSubjectListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a freshly inflated row looks up its child views; a recycled row gets the same
        // holder back from its tag, which avoids repeated findViewById calls while scrolling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_major, parent, false);
            viewHolder.majorTitle = (TextView) convertView.findViewById(R.id.major_title);
            viewHolder.majorImage = (ImageView) convertView.findViewById(R.id.major_image);
            viewHolder.subjectPrice = (TextView) convertView.findViewById(R.id.subject_price);
            viewHolder.discountPrice = (TextView) convertView.findViewById(R.id.discount_price);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MajorList.MajorListData.SubjectListInfo subjectListInfo = mSubjectListInfo.get(position);
        // Code and title are joined by one space, e.g. code "00015" and title "Math" give "00015
        // Math".
        String subjectTitle = subjectListInfo.getSubject_code() + " " + subjectListInfo.getSubject_title();
        viewHolder.majorTitle.setText(subjectTitle);
        // The call returns before the image arrives; the bitmap is placed into the holder's
        // ImageView using the course image display options.
        ImageLoader.getInstance().displayImage(subjectListInfo.getSubject_image(), viewHolder.majorImage, ImageLoaderProperty.setCourseImageProperty(),
                new AnimateFirstDisplayListener());
        viewHolder.subjectPrice.setText("¥" + subjectListInfo.getSubject_price());
        // setFlags replaces the paint's flags with strike-through plus anti-alias, so the original
        // price is always crossed out; it runs on every bind because rows are recycled.
        viewHolder.subjectPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The discount is compared as text, so only exactly "0" shows 免费; a value such as "0.00"
        // falls to the else branch and shows "¥0.00".
        if (subjectListInfo.getSubject_price_discount().equals("0")) {
            viewHolder.discountPrice.setText("免费");
        } else {
            viewHolder.discountPrice.setText("¥" + subjectListInfo.getSubject_price_discount());

        }
        return convertView;
    }

    class ViewHolder {
        private TextView majorTitle;
        private ImageView majorImage;
        private TextView subjectPrice;
        private TextView discountPrice;
    }
}
