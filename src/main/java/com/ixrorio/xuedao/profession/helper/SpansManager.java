package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.widget.ReplaceSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns each run of three or more underscores in a fill-in question into a ReplaceSpan blank.
 * The blank being edited (mOldSpan) takes its text from the input box; a tap on a blank is
 * reported to the ReplaceSpan.OnClickListener.
 */
public class SpansManager {

    /**
     * Any run of three or more underscores is one blank: "______" is a single blank, while "__"
     * stays plain text.
     */
    private static final Pattern BLANK = Pattern.compile("_{3,}");

    /** Index of the blank the input box writes to, -1 when there is none. */
    public int mOldSpan = -1;
    private final ReplaceSpan.OnClickListener mListener;
    private final TextView mTextView;
    private final EditText mEditText;
    private final List<ReplaceSpan> mSpans = new ArrayList<>();

    public SpansManager(ReplaceSpan.OnClickListener listener, TextView textView, EditText editText) {
        mListener = listener;
        mTextView = textView;
        mEditText = editText;
    }

    /**
     * Shows the HTML question with its blanks filled from the saved answers (comma-joined, as
     * StringUtils.ListToString writes them) and puts the first blank's answer in the input box.
     */
    public void doFillBlank(String question, String answers) {
        // A null question is shown as empty text.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(question == null ? "" : question,
                new FillBlankImageGetter(mTextView.getContext(), mTextView), null));
        // split keeping empty answers, so each answer stays with its own blank
        String[] answerList = answers == null || answers.length() == 0 ? new String[0] : answers.split(",", -1);
        mSpans.clear();
        // Blanks are searched in the rendered text, so their offsets match the spannable. Answers
        // pair with blanks by order.
        Matcher matcher = BLANK.matcher(text.toString());
        while (matcher.find()) {
            // index is fixed per blank, so each tap reports that blank's own position. A blank
            // without a saved answer starts empty.
            final int index = mSpans.size();
            final ReplaceSpan span = new ReplaceSpan();
            span.mText = index < answerList.length ? answerList[index] : "";
            mSpans.add(span);
            text.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The ClickableSpan covers the same range as the ReplaceSpan. Its empty
            // updateDrawState keeps the blank from getting link colour or underline.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mListener.OnClick(mTextView, index, span);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(text);
        // With no blanks, mOldSpan keeps its last value; setData then finds it out of range and
        // does nothing.
        if (!mSpans.isEmpty()) {
            mOldSpan = 0;
            mEditText.setText(mSpans.get(0).mText);
            setSpanChecked(0);
        }
    }

    public void setLastCheckedSpanText(String text) {
        setLastCheckedSpanText2(mOldSpan, text);
    }

    public void setLastCheckedSpanText2(int index, String text) {
        setData(text, null, index);
    }

    /** Sets the text of the given span, or of the blank at index when span is null. */
    public void setData(String text, ReplaceSpan span, int index) {
        if (span == null) {
            // An index outside the blanks, including -1 for none, is ignored.
            if (index < 0 || index >= mSpans.size()) {
                return;
            }
            span = mSpans.get(index);
        }
        span.mText = text;
        // lays the question out again, as the blank's width follows its text
        mTextView.setText(mTextView.getText());
    }

    /** The answer of every blank, in order. */
    public List<String> getMyAnswer() {
        List<String> answers = new ArrayList<>();
        for (ReplaceSpan span : mSpans) {
            // A null text counts as an empty answer, so the list has one entry per blank.
            answers.add(span.mText == null ? "" : span.mText);
        }
        return answers;
    }

    /** The blank's place in the question view's own coordinates (empty before layout). */
    public RectF drawSpanRect(ReplaceSpan span) {
        Layout layout = mTextView.getLayout();
        Spanned text = (Spanned) mTextView.getText();
        int start = text.getSpanStart(span);
        // start is -1 when the span is not in the shown text, and then an empty rect is returned
        // too.
        if (layout == null || start < 0) {
            return new RectF();
        }
        int line = layout.getLineForOffset(start);
        // Layout positions exclude padding, so the total padding is added to get the view's own
        // coordinates.
        float left = layout.getPrimaryHorizontal(start) + mTextView.getTotalPaddingLeft();
        // The width comes from the span's getSize, because a blank grows with its answer text.
        int width = span.getSize(mTextView.getPaint(), text, start, text.getSpanEnd(span), null);
        return new RectF(left, layout.getLineTop(line) + mTextView.getTotalPaddingTop(),
                left + width, layout.getLineBottom(line) + mTextView.getTotalPaddingTop());
    }

    /** Brings the blank at rect into view and moves the typing focus to the input box. */
    public void setEtXY(RectF rect) {
        Rect r = new Rect();
        // roundOut rounds outward, so the whole blank fits inside the requested area.
        rect.roundOut(r);
        mTextView.requestRectangleOnScreen(r);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service the keyboard is not shown, but focus still moves.
        if (imm != null) {
            imm.showSoftInput(mEditText, 0);
        }
    }

    /**
     * Only the blank at index is marked; an index outside the blanks, such as -1, clears every
     * mark.
     */
    public void setSpanChecked(int index) {
        for (int i = 0; i < mSpans.size(); i++) {
            mSpans.get(i).mChecked = i == index;
        }
        // invalidate redraws the marks without a new layout.
        mTextView.invalidate();
    }
}
