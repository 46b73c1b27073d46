package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.UserProtocolActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringUtils {

    /**
     * Text of the privacy dialog; 《用户协议》 and 《隐私政策》 open UserProtocolActivity (type 1 and
     * 2). The TextView needs LinkMovementMethod.
     */
    public static CharSequence getClickableSpan(Context context) {
        return protocolSpan(context, "欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读"
                + "《用户协议》和《隐私政策》，了解我们如何收集、使用和保护您的信息。您点击“同意”即表示已阅读并同意以上协议的全部内容。");
    }

    /**
     * Text of the "read and agreed" check on the login and register screens, with the same links.
     */
    public static CharSequence getClickableSpan2(Context context) {
        return protocolSpan(context, "我已阅读并同意《用户协议》和《隐私政策》");
    }

    private static CharSequence protocolSpan(Context context, String text) {
        SpannableString span = new SpannableString(text);
        String[] links = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < links.length; i++) {
            // indexOf finds the first occurrence. Both titles must be in text, or start is -1 and
            // setSpan throws.
            int start = text.indexOf(links[i]);
            // i + 1 gives 《用户协议》 type 1 and 《隐私政策》 type 2.
            span.setSpan(new ProtocolSpan(context, i + 1), start, start + links[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Opens UserProtocolActivity with the "type" extra from the context the text was built with.
     */
    private static class ProtocolSpan extends ClickableSpan {
        private final Context context;
        private final int type;

        ProtocolSpan(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, UserProtocolActivity.class);
            intent.putExtra("type", type);
            // Without FLAG_ACTIVITY_NEW_TASK this needs an activity context.
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.common_green));
            // Draws the link in the app's green without the default underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Transition name (and view tag) of picture imagePosition in list item itemPosition.
     */
    public static String getNameByPosition(int itemPosition, int imagePosition) {
        // Both sides of the shared-element transition must build the name from the same positions.
        // Item 2, picture 0 gives transition_2_0.
        return "transition_" + itemPosition + "_" + imagePosition;
    }

    /**
     * The values of the map (uploaded file URLs) joined by commas; "" for an empty map.
     */
    public static String getMapToString(Map<?, ?> map) {
        // The order is the map's iteration order; a HashMap gives no fixed order.
        return ListToString(new ArrayList<>(map.values()));
    }

    /**
     * Splits a comma separated string; blank pieces are skipped, null gives an empty list.
     */
    public static List<String> StringToList(String str) {
        List<String> list = new ArrayList<>();
        if (str == null) {
            return list;
        }
        // Trailing empty pieces are dropped by split, blank ones inside by the trim check: " a,
        // ,b," gives [a, b].
        for (String s : str.split(",")) {
            if (s.trim().length() > 0) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /**
     * Same as StringToList.
     */
    public static List<String> getTransform(String str) {
        return StringToList(str);
    }

    /**
     * Comma separated integers (e.g. face check times "60,300") as a list.
     */
    public static List<Integer> getIntegerTransform(String str) {
        List<Integer> list = new ArrayList<>();
        for (String s : StringToList(str)) {
            // Pieces arrive trimmed; any non-numeric piece throws NumberFormatException.
            list.add(Integer.parseInt(s));
        }
        return list;
    }

    /**
     * The items joined by commas.
     */
    public static String ListToString(List<?> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            // A null item is written as "null".
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * Turns HTML stored with escaped tags back into markup; null gives "".
     */
    public static String getHTMLStr(String str) {
        if (str == null) {
            return "";
        }
        // &amp; goes last, so "&amp;lt;" ends as "&lt;" and is not unescaped twice.
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
