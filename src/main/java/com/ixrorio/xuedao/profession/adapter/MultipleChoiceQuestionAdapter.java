/*
 * Shows the options of one multiple-choice question as list rows, each with a key button and rich
 * HTML content. The constructor seeds two public maps keyed by option key: selection flags set to
 * false and analysis statuses set to an empty string. Nothing in the adapter changes these maps or
 * isCheckAnswer after that, so their values at each redraw decide how rows look. getView turns
 * root-relative image paths in the option HTML into absolute ones and renders the HTML with
 * RichText, enlarging images. It then styles the key button as a checked or unchecked option when
 * paper model is 1 and practice mode is 2, and by the option's analysis status otherwise.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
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
import org.jsoup.select.Elements;

/**
 * 自定义的多选题型适配器
 */
public class MultipleChoiceQuestionAdapter extends BaseAdapter {

    private Context mContext;
    private ExamPaper.ExamPaperModule.ExamPaperList mExamPaperList;
    /**
     * Read only in the "right" branch of getView, where it switches that option between a tick and
     * its plain key.
     */
    public boolean isCheckAnswer;//判断是否检查答案
    private int paperModel;//判断是模拟和对比
    private int practiceMode;//判断是模拟模式和练习模式
    /**
     * Every option key is seeded in the constructor; two options with the same key would share one
     * entry.
     */
    public HashMap<String, Boolean> statusHashMap;//判断答案是否选中
    /**
     * getView checks for "correct_options", "selected", "right", "error" and "half"; any other
     * value, including the initial empty string, gives the grey normal style.
     */
    public HashMap<String, String> statusAnalysisHashMap;//判断进入考试时答案是否正确,正确选项有两种
    // 1:correct_options正确,2:right正确

    public MultipleChoiceQuestionAdapter(Context context, ExamPaper.ExamPaperModule.ExamPaperList examPaperList, int pModel, int pMode) {

        this.mContext = context;
        this.mExamPaperList = examPaperList;
        this.paperModel = pModel;
        this.practiceMode = pMode;

        statusHashMap = new HashMap<>();
        statusAnalysisHashMap = new HashMap<>();
        // Seeding every key here is what lets getView read both maps without a missing-key lookup
        // for these options.
        for (int i = 0; i < examPaperList.getOption().size(); i++) {
            statusHashMap.put(examPaperList.getOption().get(i).getKey(), false);//初始情况下没有选中状态
            statusAnalysisHashMap.put(examPaperList.getOption().get(i).getKey(), "");//初始情况下没有答案状态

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
        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multiple_choice_question, parent, false);
            viewHolder.choiceSequence = (RadioButton) convertView.findViewById(R.id.single_choice_sequence);
            viewHolder.choiceContent = (TextView) convertView.findViewById(R.id.single_choice_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExamPaper.ExamPaperModule.ExamPaperList.ExamPaperOption examPaperOption =
                mExamPaperList.getOption().get(position);
        // Each img src that starts with "/" after trimming gets the site root prefixed so the
        // image is fetched from the server; full URLs and other relative paths are left as they
        // are.
        String htmlTemplate = examPaperOption.getValue();
        Document doc = Jsoup.parse(htmlTemplate);
        Elements elements = doc.select("img[src]");
        for (Element src : elements) {
            String imgSrc = src.attr("src");
            if (imgSrc.trim().startsWith("/")) {
                src.attr("src", "https://www.learning-site.example/" + imgSrc);
            }
        }
        // Every <p> and </p> is removed from the serialized document before rendering, so the
        // option text is shown without paragraph breaks.
        RichText.from(doc.toString().replace("<p>", "").replace("</p>", ""))
                .autoFix(false)               //是否自动适配宽高，默认true
                .clickable(false)           //图片是否可点击，若设置了点击状态监听器，则强制为true否则默认false
                .scaleType(3)   //图片缩放类型
                //图片加载完成的回调
                .fix(new ImageFixCallback() {
                    @Override
                    public void onInit(ImageHolder holder) {

                    }

                    @Override
                    public void onLoading(ImageHolder holder) {

                    }

                    @Override
                    public void onImageReady(ImageHolder holder, int imageWidth, int imageHeight) {
                        //按两倍原始尺寸显示，宽度不超过屏幕宽减去30dp
                        int scaleWidth;
                        // Worked example: on a 1080px-wide screen at density 3, 30dp is 90px, so
                        // the cap is 990px; a 400px image becomes 800px wide, while a 600px image
                        // would need 1200px and is cut to 990px. The height is always doubled,
                        // whatever width is chosen.
                        if (imageWidth * 2 > ((ScreenUtil.getScreenwidth(mContext) - DensityUtil.dip2px(mContext, 30)))) {
                            scaleWidth = ((ScreenUtil.getScreenwidth(mContext) - DensityUtil.dip2px(mContext, 30)));

                        } else {
                            scaleWidth = imageWidth * 2;
                        }

                        holder.setHeight(imageHeight * 2);
                        holder.setWidth(scaleWidth);
                    }

                    @Override
                    public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {

                    }

                    @Override
                    public void onFailure(ImageHolder holder, Exception e) {

                    }
                })
                .into(viewHolder.choiceContent);
        // In this mode the button works as a selectable option: its checked state comes from
        // statusHashMap and it shows the option key, and the analysis statuses are not consulted.
        if ((paperModel == 1) && (practiceMode == 2)) {
            // get returns a Boolean that is unboxed here; a key not seeded in the constructor
            // would throw NullPointerException.
            viewHolder.choiceSequence.setChecked(statusHashMap.get(examPaperOption.getKey()));
            viewHolder.choiceSequence.setText(examPaperOption.getKey());
        } else {
            //判断是否是考试过程中显示答案
            if (statusAnalysisHashMap.get(examPaperOption.getKey()).equals("correct_options")) {//答案框内数字白
                viewHolder.choiceSequence.setTextColor(0xFFFFFFFF);
                viewHolder.choiceSequence.setText(examPaperOption.getKey());
                viewHolder.choiceSequence.setBackgroundResource(R.drawable.multiple_choice_sequence_bg_checked);//圆角按钮

            } else if (statusAnalysisHashMap.get(examPaperOption.getKey()).equals("selected")) {//答案框内√白,用户选对了选项

                viewHolder.choiceSequence.setTextColor(0xFFFFFFFF);
                viewHolder.choiceSequence.setText("");
                viewHolder.choiceSequence.setBackgroundResource(R.drawable.multiple_choice_sequence_bg_right);//√按钮

            } else if (statusAnalysisHashMap.get(examPaperOption.getKey()).equals("right")) {//答案框内数字白

                // Of the status branches, only "right" depends on isCheckAnswer; "selected" and
                // "half" always show the tick.
                viewHolder.choiceSequence.setTextColor(0xFFFFFFFF);
                if (isCheckAnswer) {//√白

                    viewHolder.choiceSequence.setText("");
                    viewHolder.choiceSequence.setBackgroundResource(R.drawable.multiple_choice_sequence_bg_right);//√按钮
                } else {//数字白

                    viewHolder.choiceSequence.setText(examPaperOption.getKey());
                    viewHolder.choiceSequence.setBackgroundResource(R.drawable.multiple_choice_sequence_bg_checked);
                }
            } else if (statusAnalysisHashMap.get(examPaperOption.getKey()).equals("error")) {//答案框内×白,用户选错了选项

                viewHolder.choiceSequence.setTextColor(0xFFFFFFFF);
                viewHolder.choiceSequence.setBackgroundResource(R.drawable.multiple_choice_sequence_bg_wrong2);//×按钮
                viewHolder.choiceSequence.setText("");

            } else if (statusAnalysisHashMap.get(examPaperOption.getKey()).equals("half")) {//答案框内√白,正确答案有多个且选对

                viewHolder.choiceSequence.setTextColor(0xFFFFFFFF);
                viewHolder.choiceSequence.setBackgroundResource(R.drawable.multiple_choice_sequence_bg_right);//√按钮

                viewHolder.choiceSequence.setText("");

            } else {//答案框内数字灰

                // This fallback also covers options whose status is still the initial empty
                // string, so untouched options show their key in grey on the normal background.
                viewHolder.choiceSequence.setTextColor(0xFF999999);
                viewHolder.choiceSequence.setBackgroundResource(R.drawable.multiple_choice_sequence_bg_normal);
                viewHolder.choiceSequence.setText(examPaperOption.getKey());

            }
        }

        return convertView;
    }

    /**
     * Cached in the row's tag so recycled rows reuse both views without another lookup.
     */
    class ViewHolder {
        private RadioButton choiceSequence;
        private TextView choiceContent;
    }

}
