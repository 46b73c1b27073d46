/*
 * Lists course documents, choosing an icon from each item's document type and a download state
 * from two DAO lookups keyed by title. Rows in the finished state show a "more" button, rows still
 * downloading show status text only, and the rest show a download button. Both buttons call back
 * into the hosting activity with the row position, so the context given here must be that
 * activity.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.MyDocumentDownloadActivity;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.domain.TextbookList;

import java.util.List;

/**
 * @Description: 课程资料adapter
 */
public class ClassCourseDataAdapter extends BaseAdapter {

    private Context mContext;
    private List<TextbookList> mTextbookList;
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao finishedDao;
    /**
     * Stored from the constructor but not read anywhere in this adapter.
     */
    private int dataType;

    public ClassCourseDataAdapter(Context context, List<TextbookList> data,  VideoDownloadingDao downloadingDao,VideoDownloadFinishedDao finishedDao,int type) {
        mContext = context;
        mTextbookList = data;
        this.downloadingDao = downloadingDao;
        this.finishedDao = finishedDao;
        dataType=type;
    }

    @Override
    public int getCount() {
        return mTextbookList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTextbookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        //如果为空时则创建
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_class_course_data, parent, false);
            holder = new ViewHolder();
            holder.dataTitle = (TextView) view.findViewById(R.id.data_title);
            holder.dataDescribe = (TextView) view.findViewById(R.id.data_describe);
            holder.downloadState = (TextView) view.findViewById(R.id.download_state);
            holder.downloadBtn = (TextView) view.findViewById(R.id.data_download);
            holder.moreBtn = (ImageButton) view.findViewById(R.id.operate_more);
            holder.textbookIcon = (ImageView) view.findViewById(R.id.docment_type_image);
            view.setTag(holder);
        } else {
            //不为空时则取出holder
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final TextbookList textbookList = mTextbookList.get(position);
        holder.dataTitle.setText(textbookList.getD_title());
        holder.dataDescribe.setText(textbookList.getD_desc());
        //根据文档类型设置图标
        if(textbookList.getD_document_type().contains("ppt")){
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_ppt);
        }else if(textbookList.getD_document_type().contains("pdf")){
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_pdf);
        }else if(textbookList.getD_document_type().contains("doc")){
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_word);
        }else{
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_other);
        }
        // The finished lookup comes first, so a title recorded as both finished and downloading is
        // shown as downloaded.
        if (finishedDao.isHasdownloadFinishedVideo(textbookList.getD_title())) {
            holder.downloadState.setText("已下载");
            holder.moreBtn.setVisibility(View.VISIBLE);
            holder.downloadState.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);
        } else if (downloadingDao.isHasdownloadingVideo(textbookList.getD_title())) {
            holder.downloadState.setText("正在下载");
            // INVISIBLE rather than GONE keeps the button's space while downloading, so the row
            // layout does not shift when it finishes.
            holder.moreBtn.setVisibility(View.INVISIBLE);
            holder.downloadState.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);

        } else {
            holder.downloadState.setText("");
            holder.downloadState.setVisibility(View.GONE);
            holder.downloadBtn.setVisibility(View.VISIBLE);
            holder.moreBtn.setVisibility(View.GONE);
        }
        // Final copy of the holder so the anonymous listener can pass this row's state and button
        // views to the activity, which can update them in place.
        final ViewHolder holderRef = holder;
        // Listeners are reattached on every bind, so a recycled row always reports its current
        // position.
        holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyDocumentDownloadActivity) mContext).dataDownlaod(position,holderRef.downloadState,holderRef.downloadBtn);
            }
        });
        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyDocumentDownloadActivity) mContext).dataShare(position);
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView dataTitle;//标题
        private TextView dataDescribe;//描述
        private TextView downloadState;//下载状态
        private TextView downloadBtn;//下载
        private ImageButton moreBtn;//三个点
        private ImageView textbookIcon;//资料类型图标
    }
}
