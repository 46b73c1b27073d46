/*
 * Shows the answer options of one single-choice question, each as a key on a radio button beside
 * rich HTML content. Two maps keyed by option key are seeded by the constructor and read on every
 * bind. Option HTML gets absolute image paths and is rendered with RichText. paperModel,
 * practiceMode and have_answer choose between a plain selection display and an analysis display.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SingleChoiceQuestionAdapter extends BaseAdapter {
    private Context mContext;
    private ExamPaper.ExamPaperModule.ExamPaperList mExamPaperList;
    /**
     * Selection flag per option key, all false at construction. It is public, so other code can
     * change it, and getView reads it on each bind.
     */
    public HashMap<String,Boolean> statusHashMap;//选择题
    /**
     * Analysis mark per option key, empty at construction. getView treats "right" and "error"
     * specially and any other value as unmarked.
     */
    public HashMap<String,String> statusAnalysisHashMap;//解析
    private int paperModel;
    private int practiceMode;

    public SingleChoiceQuestionAdapter(Context mContext, ExamPaper.ExamPaperModule.ExamPaperList mExamPaperList, int paperModel, int practiceMode) {
        this.mContext = mContext;
        this.mExamPaperList = mExamPaperList;
        this.paperModel = paperModel;
        this.practiceMode = practiceMode;
        statusHashMap = new HashMap<>();
        statusAnalysisHashMap = new HashMap<>();
        // Seeding every key keeps later map lookups in getView from returning null, which would
        // fail on unboxing or on equals. Duplicate keys collapse into one entry.
        for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
            statusHashMap.put(mExamPaperList.getOption().get(i).getKey(),false);
            statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(),"");
        }
    }


    @Override
    public int getCount() {
        return mExamPaperList.getOption().size();
    }

    @Override
    public Object getItem(int position) {
        return mExamPaperList.getOption();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_question, parent, false);
            holder.choiceSequence = (RadioButton) convertView.findViewById(R.id.single_choice_sequence);
            holder.choiceContent = (TextView) convertView.findViewById(R.id.single_choice_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamPaper.ExamPaperModule.ExamPaperList.ExamPaperOption option = mExamPaperList.getOption().get(position);
        Document doc = Jsoup.parse(option.getValue());
        // 相对路径的图片补全为完整地址
        for (Element element : doc.select("img[src]")) {
            String picturePath = element.attr("src");
            // Only sources that start with "/" after trimming get the site base address prefixed,
            // and absolute URLs are left as they are.
            if (picturePath.trim().startsWith("/")) {
                picturePath = "https://www.edu-portal.example/" + picturePath;
                element.attr("src", picturePath);
            }
        }
        // Removing <p> and </p> keeps the option text inline. Automatic image fixing is off, so
        // the callback below sizes each image.
        RichText.from(doc.toString().replace("<p>", "").replace("</p>", "")).autoFix(false).clickable(false).scaleType(3).fix(new ImageFixCallback() {
            @Override
            public void onInit(ImageHolder holder) {

            }

            @Override
            public void onLoading(ImageHolder holder) {

            }

            @Override
            public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {

            }

            @Override
            public void onImageReady(ImageHolder holder, int width, int height) {
                // Doubles the reported size but caps only the width, at screen width minus 30dp.
                // On a 1080px screen where 30dp is 90px, 200x100 becomes 400x200, while 600x300
                // becomes 990 wide with height 600.
                width = width * 2;
                holder.setWidth(width > (ScreenUtil.getScreenwidth(mContext) - DensityUtil.dip2px(mContext, 30)) ? (ScreenUtil.getScreenwidth(mContext) - DensityUtil.dip2px(mContext, 30)) : width);
                holder.setHeight(height * 2);
            }

            @Override
            public void onFailure(ImageHolder holder, Exception e) {

            }
        }).into(holder.choiceContent);
        // Plain mode (key plus checked state) applies when paperModel is 1 and practiceMode is 2,
        // or when have_answer is 0. Otherwise rows show analysis marks.
        if ((paperModel == 1 && practiceMode == 2) || mExamPaperList.getHave_answer() == 0) {
            holder.choiceSequence.setChecked(statusHashMap.get(option.getKey()));
            holder.choiceSequence.setText(option.getKey());
        } else {
            // A "right" or "error" mark blanks the key and shows white text on a coloured
            // background. Any other mark shows the key in grey on the normal background.
            if (statusAnalysisHashMap.get(option.getKey()).equals("right")) {
                holder.choiceSequence.setTextColor(Color.WHITE);
                holder.choiceSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                holder.choiceSequence.setText("");
            } else if (statusAnalysisHashMap.get(option.getKey()).equals("error")) {
                holder.choiceSequence.setTextColor(Color.WHITE);
                holder.choiceSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_error2);
                holder.choiceSequence.setText("");
            } else {
                holder.choiceSequence.setTextColor(0xff999999);
                holder.choiceSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
                holder.choiceSequence.setText(option.getKey());
            }
        }
        return convertView;
    }

    class ViewHolder {
        private RadioButton choiceSequence;
        private TextView choiceContent;
    }
}
