/*
 * Shows rows built from parallel lists indexed by position. Each row gets a title, a background
 * resource on its image and, when an explanation list was supplied, a tip text. The row count
 * follows the title list, so every other list that getView reads must hold at least as many
 * entries. The constructor used decides which lists are present and whether the smaller title size
 * applies.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;

import java.util.List;

public class QuestionBankEventAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> eventTitle;
    private List<String> eventExplain;
    private List<Integer> eventIcon;
    private List<Integer> eventBg;
    private int wordType;

    /**
     * Supplies every list including explanations. wordType stays 0, so titles keep the layout's
     * text size.
     */
    public QuestionBankEventAdapter(Context mContext, List<String> eventTitle,
                                      List<Integer> eventIcon, List<Integer> eventBg,
                                    List<String> eventExplain){
        this.mContext = mContext;
        this.eventTitle = eventTitle;
        this.eventIcon = eventIcon;
        this.eventBg = eventBg;
        this.eventExplain = eventExplain;
    }

    /**
     * eventIcon assigns the field to itself, so it stays null. eventExplain is not set either, so
     * rows on this path show no explanation.
     */
    public QuestionBankEventAdapter(Context mContext, List<String> eventTitle, List<Integer> eventBg,
                                    int wordType){
        this.mContext = mContext;
        this.eventTitle = eventTitle;
        this.eventIcon = eventIcon;
        this.eventBg = eventBg;
        this.wordType = wordType;
    }

    /**
     * wordType assigns to itself and stays 0; eventExplain is also unset here, so rows show no
     * explanation either.
     */
    public QuestionBankEventAdapter(Context mContext, List<String> eventTitle,
                                    List<Integer> eventBg){
        this.mContext = mContext;
        this.eventTitle = eventTitle;
        this.eventBg = eventBg;
        this.wordType = wordType;
    }

    @Override
    public int getCount() {
        // The title list alone sets the count; eventBg.get(position) throws
        // IndexOutOfBoundsException if the background list is shorter.
        return eventTitle.size();
    }

    @Override
    public Object getItem(int position) {
        return eventTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_bank_details,
                    parent, false);
            mViewHolder.eventTitle = (TextView) convertView.findViewById(R.id.event_title);
            mViewHolder.eventImage = (ImageView) convertView.findViewById(R.id.event_image);
            mViewHolder.eventExplain = (TextView) convertView.findViewById(R.id.event_tips);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.eventTitle.setText(eventTitle.get(position));
        // The Integer is unboxed to a drawable resource id used as the image's background.
        mViewHolder.eventImage.setBackgroundResource(eventBg.get(position));
        // Writing an empty string when no explanation list exists clears any text a recycled row
        // still shows.
        mViewHolder.eventExplain.setText(eventExplain != null ? eventExplain.get(position) : "");
        // With wordType 1 the title is set to 13 sp. Other values leave the size the row was
        // inflated with, which stays consistent because wordType is fixed per adapter.
        if(wordType == 1){
            mViewHolder.eventTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP , 13);
        }

        return convertView;
    }

    class ViewHolder{
        private ImageView eventImage;
        private TextView eventTitle;
        private TextView eventExplain;
    }
}
