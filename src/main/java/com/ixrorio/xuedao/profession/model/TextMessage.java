/*
 * Builds text chat messages as a list of text and face (emoticon) elements, and draws them back as
 * styled text. A message can be built from an SDK message, a plain string, a draft's elements, or
 * an Editable in which each emoticon is an ImageSpan over its decimal index. getString turns each
 * face element back into those index digits covered by a scaled image span, so the input and
 * display forms match. getSummary flattens the elements to plain text, using each face's stored
 * data bytes.
 */
package com.ixrorio.xuedao.profession.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ChatAdapter.ViewHolder;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.utils.EmoticonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TextMessage extends Message {

    public TextMessage(TIMMessage msg) {
        this.message = msg;
    }

    public TextMessage(String content) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(content);
        message.addElement(elem);
    }

    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        List<TIMElem> elems = draft.getElems();
        for (TIMElem elem : elems) {
            message.addElement(elem);
        }
    }

    public TextMessage(Editable editable) {
        message = new TIMMessage();
        // getSpans does not promise any order, so the spans are sorted by start before the text
        // between them is cut out.
        ImageSpan[] emotionSpans = editable.getSpans(0, editable.length(), ImageSpan.class);
        final Editable spanned = editable;
        Arrays.sort(emotionSpans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return spanned.getSpanStart(a) - spanned.getSpanStart(b);
            }
        });
        int current = 0;
        // Example: "hi" + span over "12" + "!" gives Text "hi", Face 12, Text "!". current marks
        // the end of the last span, so gaps become text elements.
        for (ImageSpan emotionSpan : emotionSpans) {
            int start = editable.getSpanStart(emotionSpan);
            int end = editable.getSpanEnd(emotionSpan);
            if (current < start) {
                TIMTextElem txt = new TIMTextElem();
                txt.setText(editable.subSequence(current, start).toString());
                message.addElement(txt);
            }
            TIMFaceElem face = new TIMFaceElem();
            // The text under a span must be the decimal index only, as getString writes it;
            // anything else makes parseInt throw.
            int emotionId = Integer.parseInt(editable.subSequence(start, end).toString());
            face.setIndex(emotionId);
            // Data is attached only for an index inside emoticonData. A face without data still
            // draws from its index but adds nothing to getSummary.
            if (emotionId < EmoticonUtil.emoticonData.length)
                face.setData(EmoticonUtil.emoticonData[emotionId].getBytes(Charset.forName("UTF-8")));
            message.addElement(face);
            current = end;
        }
        if (current < editable.length()) {
            TIMTextElem txt = new TIMTextElem();
            txt.setText(editable.subSequence(current, editable.length()).toString());
            message.addElement(txt);
        }
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        // The holder is recycled, so earlier child views and click listeners are removed first.
        clearView(holder);
        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(14);
        // White text for the user's own messages and black for others.
        text.setTextColor(MyApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        boolean containTxtMsg = false;
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); ++i) {
            elems.add(message.getElement(i));
            if (message.getElement(i).getType() == TIMElemType.Text) containTxtMsg = true;
        }
        SpannableStringBuilder builder = getString(elems, context);
        // A message made only of faces gets a leading plain space before its first image span. The
        // spans move with the insert, so they still cover their digits.
        if (!containTxtMsg) builder.insert(0, " ");
        text.setText(builder);
        getBubbleView(holder).addView(text);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            switch (message.getElement(i).getType()) {
                case Face:
                    // Faces contribute their stored UTF-8 data; faces without data are skipped.
                    byte[] data = ((TIMFaceElem) message.getElement(i)).getData();
                    if (data != null) {
                        String emo = new String(data, Charset.forName("UTF-8"));
                        builder.append(emo);
                    }
                    break;
                case Text:
                    String text = ((TIMTextElem) message.getElement(i)).getText();
                    builder.append(text);
                    break;
                default:
                    break;
            }
        }

        return builder.toString();
    }

    @Override
    public void save() {

    }

    private static int getNumLength(int num) {
        String s = String.valueOf(num);
        // Counts the decimal digits of the index, e.g. 12 gives 2, so the span covers exactly the
        // appended digits.
        return s.length();
    }

    /**
     * 获取带emoji表情的文本
     *
     * @param elems   消息元素列表
     * @param context context
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder value = new SpannableStringBuilder();
        int i = 0;
        while (i < elems.size()) {
            switch (elems.get(i).getType()) {
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elems.get(i);
                    // start is taken before appending, so the span runs from start to start plus
                    // the digit count.
                    int start = value.length();
                    try {
                        InputStream inputStream = context.getAssets().open(String.format("emoticon/%d.png", faceElem.getIndex()));
                        if (null == inputStream) break;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Scales the asset 1.5 times in each direction, e.g. 40x40 becomes 60x60.
                        matrix.postScale(1.5f, 1.5f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                        value.append(String.valueOf(faceElem.getIndex()));
                        value.setSpan(span, start, start + getNumLength(faceElem.getIndex()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inputStream.close();
                    } catch (IOException e) {
                        // 表情资源加载失败时跳过该表情
                    }
                    break;
                case Text:
                    value.append(((TIMTextElem) elems.get(i)).getText());
                    break;
                default:
                    break;
            }
            ++i;
        }
        return value;
    }
}
