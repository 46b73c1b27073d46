/*
 * Binds news entries to rows that show a title and a release date, plus HTML-rendered content
 * unless the adapter was built with type 1. The two-argument constructor leaves type at 0, which
 * shows content. The three-argument constructor sets type explicitly. Row child views are looked
 * up once and reused through a ViewHolder kept in the row's tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.NewsInfo;
import com.ixrorio.xuedao.profession.utils.StringUtils;

import java.util.List;

public class NewsInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsInfo.NewsInfoList> mNewsInfoList;
    /**
     * Only the value 1 changes behavior, by hiding the content line; 0 and every other value show
     * it.
     */
    private int type = 0;

    public NewsInfoAdapter(Context context, List<NewsInfo.NewsInfoList> newsList) {
        mContext = context;
        mNewsInfoList = newsList;
    }

    public NewsInfoAdapter(Context context, List<NewsInfo.NewsInfoList> newsList, int type) {
        mContext = context;
        mNewsInfoList = newsList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mNewsInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mNewsInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_news_info, viewGroup, false);
            mViewHolder.newsTitle = (TextView) view.findViewById(R.id.news_title);
            mViewHolder.newsContent = (TextView) view.findViewById(R.id.news_content);
            mViewHolder.newsTime = (TextView) view.findViewById(R.id.news_time);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        final NewsInfo.NewsInfoList data = mNewsInfoList.get(i);

        mViewHolder.newsTitle.setText(data.getTitle());
        // Visibility is set in both branches because a recycled row may come from either mode's
        // layout state.
        if (type == 1) {
            mViewHolder.newsContent.setVisibility(View.GONE);
        } else {
            // The raw content first goes through StringUtils.getHTMLStr. Html.fromHtml then turns
            // the result into styled text that the TextView renders.
            mViewHolder.newsContent.setText(Html.fromHtml(StringUtils.getHTMLStr(data.getContent())));
            mViewHolder.newsContent.setVisibility(View.VISIBLE);
        }

        mViewHolder.newsTime.setText(data.getReleaseDate());

        return view;
    }

    class ViewHolder {
        private TextView newsTitle;
        private TextView newsContent;
        private TextView newsTime;
    }

}
