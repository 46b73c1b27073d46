/*
 * Lists exam entries with their title and a question count. The count's wording depends on the
 * type given to the constructor: type 4 labels it as a number of wrong questions, and any other
 * type as a total number of questions. Rows are recycled through a holder that caches the two text
 * views in the row's tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.WrongQueBank;

import java.util.List;

public class WrongQueBankAdapter extends BaseAdapter {

    private Context mContext;
    private List<WrongQueBank.WrongQueBankList> mWrongQueBankList;
    /**
     * Fixed for the adapter's lifetime and read only in getView, where 4 is the only value treated
     * differently.
     */
    private int type;

    public WrongQueBankAdapter(Context context, List<WrongQueBank.WrongQueBankList> list, int type) {
        mContext = context;
        mWrongQueBankList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mWrongQueBankList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWrongQueBankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its two TextViews cached in the tag. Recycled rows reuse the
        // holder without repeating the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_que_bank, parent, false);

            viewHolder.examtTitle = (TextView) convertView.findViewById(R.id.exam_title);
            viewHolder.wrongQueNum = (TextView) convertView.findViewById(R.id.wrong_que_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WrongQueBank.WrongQueBankList wrongQueBankList = mWrongQueBankList.get(position);
        viewHolder.examtTitle.setText(wrongQueBankList.getExam_title());
        // With a question count of 12, type 4 shows "错题：12", while type 1 or any other value shows
        // "共12题". The title is set the same way for every type.
        if (type == 4) {
            viewHolder.wrongQueNum.setText("错题：" + wrongQueBankList.getQuestion_num());
        } else {
            viewHolder.wrongQueNum.setText("共" + wrongQueBankList.getQuestion_num() + "题");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView examtTitle;
        private TextView wrongQueNum;
    }
}
