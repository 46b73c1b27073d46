/*
 * Backs an ExpandableListView of a course catalogue: each chapter from VideoCatalog's list is a
 * group and its sections are the children. Group rows show either an expand arrow or an exam
 * period. Child rows highlight the section picked through update, mark finished videos, and offer
 * a download button unless prohibitDownload is set. A download click passes through
 * MyClickListener, then possibly the noWifiConfirm dialog, then downloadBegan. downloadBegan
 * checks both download DAOs and starts DownloadService. The "wifi_download" preference, shared by
 * the dialog and the click handler, records whether downloads may run off WIFI.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.domain.VideoCatalog;
import com.ixrorio.xuedao.profession.service.DownloadService;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.MD5;
import com.ixrorio.xuedao.profession.utils.MyHttpUtils;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.List;

public class LearnCourseCatalogueAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Group positions index this list and child positions index each chapter's section list; it is
     * taken once in the constructor, and setVideoProgress edits its elements in place.
     */
    private List<VideoCatalog.VideoCatalogList> mVideoCatalogList;
    private VideoCatalog mVideoCatalog;
    private VideoDownloadingDao downloadingDao; // 下载中的视频
    private VideoDownloadFinishedDao finishedDao;// 已下载的视频
    private NiftyDialogBuilder niftyDialogBuilder;
    private SharedPreferences mDownloadShared;
    /**
     * Child index of the highlighted section; together with currentEpisode it starts at 0, so the
     * first section of the first chapter is highlighted until update is called.
     */
    public int currentSection;
    /**
     * Group index of the highlighted section.
     */
    public int currentEpisode;
    private ExpandableListView mListView;
    public  String courseTitle, courseImage;
    public boolean  prohibitDownload;
    private String networkType = "";

    public LearnCourseCatalogueAdapter(Context context, VideoCatalog videoCatalog, String courseTitle, String courseImage,
                                       ExpandableListView mListView, boolean prohibitDownload) {
        this.mContext = context;
        this.mVideoCatalog = videoCatalog;
        this.mListView = mListView;
        this.courseTitle = courseTitle;
        this.courseImage = courseImage;
        this.prohibitDownload = prohibitDownload;
        downloadingDao = new VideoDownloadingDao(context);
        finishedDao = new VideoDownloadFinishedDao(context);
        // The preferences file and its single boolean key are both named "wifi_download";
        // noWifiConfirm writes the key and MyClickListener reads it.
        mDownloadShared = mContext.getSharedPreferences("wifi_download", Context.MODE_PRIVATE);
        mVideoCatalogList = mVideoCatalog.getList();
    }

    /**
     * Stores the progress text on one section and redraws. For example, (progress "50%", 1, 2)
     * sets the third section of the second chapter. Positions must be in range for the list
     * lookups to succeed.
     */
    public void setVideoProgress(String progress, int groupPosition, int childPosition) {
        mVideoCatalogList.get(groupPosition).getSection().get(childPosition).setProgress(progress);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mVideoCatalogList.size();
    }


    @Override
    public int getChildrenCount(int i) {
        return mVideoCatalogList.get(i).getSection().size();
    }

    @Override
    public Object getGroup(int i) {
        return mVideoCatalogList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mVideoCatalogList.get(i).getSection().get(i1);
    }

    /**
     * Ids are plain positions.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * A child id is only its index inside its chapter, so children of different chapters share
     * ids.
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_learn_course_contents_group, null);
            viewHolder.chapterTitle = (TextView) convertView.findViewById(R.id.learn_course_chapter_title);
            viewHolder.icArrow=(ImageView) convertView.findViewById(R.id.ic_arrow);
            viewHolder.iconVideo = (ImageView) convertView.findViewById(R.id.icon_video);
            viewHolder.examTime =(TextView) convertView.findViewById(R.id.exam_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoCatalog.VideoCatalogList videoCatalogList = mVideoCatalogList.get(groupPosition);
        viewHolder.chapterTitle.setText(videoCatalogList.getChapter_title());
        // Chapter type 0 is a collapsible chapter. Its arrow is read from mListView when the row
        // is bound, so the arrow changes only when the group row is rebound.
        if (videoCatalogList.getChapter_type()==0){
            viewHolder.iconVideo.setVisibility(View.GONE);
            viewHolder.examTime.setVisibility(View.GONE);
            if(mListView.isGroupExpanded(groupPosition)){
                viewHolder.icArrow.setImageResource(R.drawable.icon_arrow_up_grey);
            }else{
                viewHolder.icArrow.setImageResource(R.drawable.icon_arrow_down_grey);
            }

        }else{
            // Any other chapter type is shown as an exam entry: a fixed arrow, the video icon, and
            // the exam window from the catalogue's course_item_exam.
            viewHolder.icArrow.setImageResource(R.drawable.icon_grey_arrow);
            viewHolder.iconVideo.setVisibility(View.VISIBLE);
            viewHolder.examTime.setVisibility(View.VISIBLE);
            // With start "A" and end "B" the text reads "考核期限 A至B".
            viewHolder.examTime.setText("考核期限 "+mVideoCatalog.getCourse_item_exam().getItem_exam_start_time()+"至"+mVideoCatalog.getCourse_item_exam().getItem_exam_end_time());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        CourseChildViewHolder holder;

        if (convertView == null) {
            holder = new CourseChildViewHolder();

            convertView = View.inflate(mContext, R.layout.item_learn_course_contents_child, null);

            holder.sectionTitle = (TextView) convertView.findViewById(R.id.learn_course_section_title);
            holder.downloadBtn = (ImageView) convertView.findViewById(R.id.learn_course_section_download);
            holder.iconVideo = (ImageView) convertView.findViewById(R.id.icon_video);
            holder.tvLearnProgress = (TextView) convertView.findViewById(R.id.tv_learn_progress);
            convertView.setTag(holder);
        } else {
            holder = (CourseChildViewHolder) convertView.getTag();
        }
        VideoCatalog.VideoCatalogList.VideoCatalogSection videoCatalogSection = mVideoCatalogList.get(groupPosition).getSection().get(childPosition);
        holder.sectionTitle.setText(videoCatalogSection.getSection_title());
        // A null or empty progress is shown as blank text, which also clears any text left over
        // from a recycled row.
        holder.tvLearnProgress.setText(TextUtils.isEmpty(videoCatalogSection.getProgress()) ? "" : videoCatalogSection.getProgress());
        //当section type为 0时，课程，为1时，练习，其他为文档。
        if (videoCatalogSection.getSection_type() == 0) {
            // A row is highlighted only when both its chapter index and its section index match
            // the values set by update.
            if (groupPosition == currentEpisode && childPosition == currentSection) {
                // A section counts as finished when is_watch is 1 and surplus_num is 0. For
                // example, is_watch 1 with surplus_num 2 still gets the check icon on the
                // highlighted row and the normal icon elsewhere.
                if (videoCatalogSection.getIs_watch() == 1 && videoCatalogSection.getSurplus_num() == 0) {
                    holder.sectionTitle.setTextColor(mContext.getResources().getColor(R.color.common_green));
                    holder.tvLearnProgress.setTextColor(mContext.getResources().getColor(R.color.common_green));
                    holder.iconVideo.setImageResource(R.drawable.icon_video_done_green);
                } else {
                    holder.sectionTitle.setTextColor(mContext.getResources().getColor(R.color.common_green));
                    holder.tvLearnProgress.setTextColor(mContext.getResources().getColor(R.color.common_green));
                    holder.iconVideo.setImageResource(R.drawable.icon_video_check);
                }
            } else {
                if (videoCatalogSection.getIs_watch() == 1 && videoCatalogSection.getSurplus_num() == 0) {
                    // Unhighlighted rows use the opaque ARGB colour 0xff333333 for the title.
                    holder.sectionTitle.setTextColor(0xff333333);
                    holder.tvLearnProgress.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.iconVideo.setImageResource(R.drawable.icon_video_done);
                } else {
                    holder.sectionTitle.setTextColor(0xff333333);
                    holder.tvLearnProgress.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.iconVideo.setImageResource(R.drawable.icon_video_normal);
                }

            }
            // The download button is only for video sections. Both branches set its visibility,
            // because a recycled row may have hidden it.
            if (!prohibitDownload){
                //判断是否下载完成
                if (finishedDao.isHasdownloadFinishedVideo(videoCatalogSection.getVideo_id())) {
                    holder.downloadBtn.setImageResource(R.drawable.ic_course_download_done);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadBtn.setImageResource(R.drawable.ic_course_download_normal);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                }
                // A new listener is attached on every bind, so a recycled button always carries
                // the positions of the row it now shows.
                holder.downloadBtn.setOnClickListener(new MyClickListener(groupPosition, childPosition));
            }else {
                holder.downloadBtn.setVisibility(View.GONE);
            }


        } else if (videoCatalogSection.getSection_type() == 1) {
            LogUtil.e("getSection_type---------->>>","----------");
            LogUtil.e("getSection_type---------->>>",""+videoCatalogSection.getSection_type());
            // Practice and document rows hide the button so that a row recycled from a video
            // section does not keep one.
            holder.downloadBtn.setVisibility(View.GONE);
            holder.sectionTitle.setTextColor(0xff333333);
            holder.tvLearnProgress.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.iconVideo.setImageResource(R.drawable.icon_video_practice);
        } else {
            holder.downloadBtn.setVisibility(View.GONE);
            holder.sectionTitle.setTextColor(0xff333333);
            holder.tvLearnProgress.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.iconVideo.setImageResource(R.drawable.icon_video_docment);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * 刷新视频列表
     */
    public void update(int groupPostion, int childPosition) {
        // Moves the highlight; notifyDataSetChanged rebinds every visible row so the old row loses
        // its colours and the new row gains them.
        this.currentEpisode = groupPostion;
        this.currentSection = childPosition;
        notifyDataSetChanged();
    }

    /**
     * Shows a confirm dialog before downloading over a mobile network. Only the confirm button
     * stores permission and starts the download; cancel just closes the dialog.
     */
    public void noWifiConfirm(final int groupPosition, final int childPosition) {
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(mContext, "使用2G/3G/4G网络下载视频会消耗较多流量。确定要开启吗？开启后，你可在设置界面重新关闭", "网络提醒",
                "开启", "取消", false, true);
        Button tvEnsure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = mDownloadShared.edit();
                editor.putBoolean("wifi_download", true);
                // commit writes synchronously before downloadBegan runs. Once the flag is true,
                // later clicks skip this dialog.
                editor.commit();
                downloadBegan(groupPosition, childPosition);
                niftyDialogBuilder.dismiss();
            }
        });
        Button tvCancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * Starts a download for one section unless its video id is already queued or already finished;
     * each of those cases shows a toast and returns early.
     */
    public void downloadBegan(int groupPosition, int childPosition) {
        VideoCatalog.VideoCatalogList videoCatalogList = mVideoCatalogList.get(groupPosition);
        VideoCatalog.VideoCatalogList.VideoCatalogSection videoCatalogSection = mVideoCatalogList.get(groupPosition)
                .getSection().get(childPosition);
        // 判断视频是否已经下载过，下载过则不能再次添加到下载列表中
        if (downloadingDao.isHasdownloadingVideo(videoCatalogSection.getVideo_id())) {
            Toast.makeText(mContext, "此课程已在下载列表中~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (finishedDao.isHasdownloadFinishedVideo(videoCatalogSection.getVideo_id())) {
            Toast.makeText(mContext, "此课程已下载完成~", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, DownloadService.class);
        // These extra keys and the "startDownload" flag make up the request that DownloadService
        // receives.
        intent.putExtra("download_Path", videoCatalogSection.getVideo_qq_video_url());
        intent.putExtra("file_name", videoCatalogList.getChapter_title() + "  " + videoCatalogSection.getSection_title());
        // The MD5 input is the chapter title, two spaces, then the section title, the same string
        // as file_name.
        intent.putExtra("md5_file_name",
                MD5.getMD5Str(videoCatalogList.getChapter_title() + "  " + videoCatalogSection.getSection_title(), true));
        intent.putExtra("image_path", courseImage);
        intent.putExtra("video_id", videoCatalogSection.getVideo_id());
        intent.putExtra("chapter_id", videoCatalogList.getChapter_id());
        intent.putExtra("chapter_title", videoCatalogList.getChapter_title());
        intent.putExtra("section_id", videoCatalogSection.getSection_id());
        intent.putExtra("section_title", videoCatalogSection.getSection_title());
        intent.putExtra("father_title", courseTitle);
        // The play time is parsed as a long and divided by 60 with integer division: "125" gives
        // "2", and text that is not numeric throws NumberFormatException out of this call.
        intent.putExtra("video_time_length", "" + Long.parseLong(videoCatalogSection.getVideo_play_time()) / 60);
        intent.putExtra("download_flag", "startDownload");
        // The section is sent with course_type 0.
        intent.putExtra("course_type", 0);
        intent.setClass(mContext, DownloadService.class);
        mContext.startService(intent);
        Toast.makeText(mContext, "已加入下载列表,到缓存中查看", Toast.LENGTH_SHORT).show();


    }

    /**
     * Caches the views of a group row between binds.
     */
    class ViewHolder {
        private TextView chapterTitle;
        private TextView examTime;
        private ImageView iconVideo;
        private ImageView icArrow;

    }

    /**
     * Caches the views of a child row between binds.
     */
    class CourseChildViewHolder {
        private TextView sectionTitle;
        private TextView tvLearnProgress;
        private ImageView iconVideo;
        private ImageView downloadBtn;

    }

    /**
     * Remembers the group and child position of the row it was bound to, so the click acts on that
     * section.
     */
    class MyClickListener implements View.OnClickListener {
        int groupPosition;
        int childPosition;

        public MyClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            //网络连接状态 在 onlineVideoPlayerActivity   初始化
            String networkType = ((OnlineVideoPlayerActivity) mContext).networkType;

            VideoCatalog.VideoCatalogList.VideoCatalogSection videoCatalogSection = mVideoCatalogList.get(groupPosition)
                    .getSection().get(childPosition);
            //判断网络是否链接
            if (MyHttpUtils.isConnectingToInternet(mContext)) {
                /*
                 * 用户可以选择是否在2g/3g/4g网络下下载视频
                 * 如果能链接网络，判断用户是否允许在2g/3g/4g网络下载视频
                 */
                boolean wifi = mDownloadShared.getBoolean("wifi_download", false);
                // Any network type other than "WIFI" needs the stored permission. For example,
                // type "4G" with the flag unset opens the dialog, while "WIFI" downloads at once.
                if (!networkType.equals("WIFI") && !wifi) {
                    noWifiConfirm(groupPosition, childPosition);
                } else {
                    downloadBegan(groupPosition, childPosition);
                }
            } else {// 网络未连接
                Toast.makeText(mContext, "请检查网络连接~", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
