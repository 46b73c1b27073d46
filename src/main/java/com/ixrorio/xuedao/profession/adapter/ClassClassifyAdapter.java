/*
 * Feeds a grid of subject category labels from a string array and highlights the single selected
 * index. The highlight is set again on every getView call, so recycled cells never keep a stale
 * selection. Callers move the selection through the index-taking notifyDataSetChanged overload.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;

/**
 * @Description: 科目分类GridView
 */
public class ClassClassifyAdapter extends BaseAdapter{

    private Context mContext;
    private String[] classify;
    /**
     * Index of the highlighted cell; a value outside 0..length-1 leaves every cell unhighlighted.
     */
    private int checkedItem;

    public ClassClassifyAdapter(Context context,String[] classify,int checkedItem) {
        mContext = context;
        this.classify = classify;
        this.checkedItem = checkedItem;
    }

    @Override
    public int getCount() {
        return classify.length;
    }

    @Override
    public Object getItem(int position) {
        return classify[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        View view;
        //如果为空时则创建
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_class_classify, parent, false);
            holder = new ViewHolder();
            holder.classifyTitle = (TextView) view.findViewById(R.id.classify_title);
            view.setTag(holder);
        } else {
            //不为空时则取出holder
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.classifyTitle.setText(classify[position]);
        // Both branches set the background and the text colour, which matters because a recycled
        // view may still carry the other state.
        if(checkedItem==position){
            holder.classifyTitle.setBackgroundResource(R.drawable.common_btn_bg_green_normal);
            holder.classifyTitle.setTextColor(Color.WHITE);
        }else{
            holder.classifyTitle.setBackgroundResource(R.drawable.common_btn_bg_grey_normal);
            holder.classifyTitle.setTextColor(0xff666666);
        }
        return view;
    }
    /**
     * Stores the new index before redrawing, so the next getView pass already sees it.
     */
    public void notifyDataSetChanged(int index) {
        checkedItem = index;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView classifyTitle;//课程科目分类
    }
}
