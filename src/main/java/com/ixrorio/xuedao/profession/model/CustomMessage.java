/*
 * Wraps a chat message whose first element carries a JSON payload with an integer "userAction" and
 * a string "actionParam" (plus "money" for red packets). A received message is decoded through
 * parse into type, data and money. An outgoing one is built from a Type. showMessage reads those
 * fields together with teacherName and draws flower and red-packet notices as one styled TextView
 * with an inline icon. Typing-status messages are decoded but never drawn, and the summary and
 * save hooks do nothing.
 */
package com.ixrorio.xuedao.profession.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ChatAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends Message {
    /**
     * Integer codes written to and read from the "userAction" field; the building constructor and
     * parse must agree on them.
     */
    private final int TYPE_TYPING = 14; // 正在输入
    private final int TYPE_FLOWER = 15; // 鲜花
    private final int TYPE_REDPACKET = 16; // 红包

    /**
     * TYPING, FLOWER and REDPACKET map to the three action codes; INVALID marks a payload that
     * failed to parse, carried an unknown code or signalled the end of typing.
     */
    public enum Type {
        TYPING,
        INVALID, FLOWER, REDPACKET
    }

    private String TAG = getClass().getSimpleName();

    /**
     * Holds the "actionParam" text of a received payload; money is only filled for red packets and
     * is printed before 元.
     */
    private String data;
    private String money;
    private String desc;
    private Type type;
    /**
     * A field kept between showMessage calls, so for messages from others a name found once,
     * including by the profile callback, is reused on later renders unless a non-empty name card
     * replaces it.
     */
    String userName;
    /**
     * Only the two-argument constructor sets it, and showMessage both prints it and takes its
     * length for span offsets.
     */
    private String teacherName;

    /**
     * 构造函数
     *
     * @param message
     */
    public CustomMessage(TIMMessage message) {
        // Decodes an incoming message; element 0 must be a custom element, as the cast throws for
        // any other kind.
        this.message = message;
        TIMElem elem = message.getElement(0);
        parse(((TIMCustomElem) elem).getData());
    }

    public CustomMessage(TIMMessage message, String teacherName) {
        this.message = message;
        TIMElem elem = message.getElement(0);
        parse(((TIMCustomElem) elem).getData());
        this.teacherName = teacherName;
    }

    /**
     * 构造函数
     *
     * @param type
     */
    public CustomMessage(Type type, Context context, String price, String name) {
        // Only price is read, and only for REDPACKET; INVALID matches no case and leaves the
        // message with no element, and type is not set here, so getType returns null until setType
        // is called.
        message = new TIMMessage();
        JSONObject JsonPrirce = new JSONObject();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            switch (type) {
                case TYPING:
                    JsonPrirce.put("userAction", TYPE_TYPING);
                    JsonPrirce.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    elem.setData(JsonPrirce.toString().getBytes());
                    message.addElement(elem);
                    break;
                case FLOWER:
                    JsonPrirce.put("userAction", TYPE_FLOWER);
                    JsonPrirce.put("actionParam", "送花啦");
                    elem.setData(JsonPrirce.toString().getBytes());
                    message.addElement(elem);
                    break;
                case REDPACKET:
                    JsonPrirce.put("userAction", TYPE_REDPACKET);
                    JsonPrirce.put("actionParam", "送红包啦");
                    JsonPrirce.put("money", price);
                    elem.setData(JsonPrirce.toString().getBytes());
                    message.addElement(elem);
                    break;
            }
        } catch (JSONException e) {
            // On a JSON error the element is never added, so the message carries no payload.
            Log.e(TAG, "generate json error");
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    private void parse(byte[] data) {
        // Starting at INVALID means any exception or unknown action code leaves the message marked
        // invalid.
        type = Type.INVALID;
        try {
            String customStr = new String(data, "UTF-8");
            JSONObject JsonPrirce = new JSONObject(customStr);
            int action = JsonPrirce.getInt("userAction");

            switch (action) {
                case TYPE_TYPING:
                    type = Type.TYPING;
                    this.data = JsonPrirce.getString("actionParam");
                    // An end-of-typing status is treated as nothing to show.
                    if (this.data.equals("EIMAMSG_InputStatus_End")) {
                        type = Type.INVALID;
                    }
                    break;
                case TYPE_FLOWER:
                    type = Type.FLOWER;
                    this.data = JsonPrirce.getString("actionParam");
                    break;
                case TYPE_REDPACKET:
                    type = Type.REDPACKET;
                    this.data = JsonPrirce.getString("actionParam");
                    // If "money" is missing, getString throws after type is already REDPACKET,
                    // leaving money null.
                    this.money = JsonPrirce.getString("money");
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "parse json error");
        }
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        // Only flowers and red packets are drawn; both branches hide the side panels and replace
        // the bubble contents with one grey 14sp TextView.
        if (type == Type.FLOWER) {
            clearView(viewHolder);
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            //添加图片
            Drawable drawable;
            // From API 21 the icon is loaded at the extra-high density bucket; earlier versions
            // use the default lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getResources().getDrawableForDensity(R.drawable.ico_flower, DisplayMetrics.DENSITY_XHIGH, null);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ico_flower);
            }
            // The bounds fix the icon at 70 by 70 pixels whatever density was loaded.
            drawable.setBounds(0, 0, 70, 70);
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString;
            // Own messages use the logged-in user's real name from the application object.
            if (message.isSelf()) {
                userName = ((MyApplication) context.getApplicationContext()).getUserInfo().getXuedaoUser().getUTrueName();
                spannableString = new SpannableString(userName + " 送给 " + teacherName + "老师  鲜花");
            } else {
                // The nickname only lands in userName when onSuccess runs; below it, a non-empty
                // group name card overrides it and the sender ID fills it if it is still empty,
                // before the text is built.
                message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        userName = timUserProfile.getNickName();
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
                if (message.getSenderGroupMemberProfile() != null) {
                    String nameCard = message.getSenderGroupMemberProfile().getNameCard();
                    if (nameCard != null && nameCard.length() != 0) {
                        userName = nameCard;
                    }
                }
                if (userName == null || userName.length() == 0) {
                    userName = message.getSender();
                }
                spannableString = new SpannableString(userName + " 送给 " + teacherName + "老师  鲜花");
            }
            // The last two characters, 鲜花, are drawn as the flower icon: with a three-letter name
            // and a two-letter teacher name the text is 15 characters long, and the image covers
            // indices 13 to 15.
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 占位符替换
            TextView textView = new TextView(MyApplication.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xff999999);
            // A null name stops here, so nothing is added to the bubble.
            if (userName == null) {
                return;
            }
            spannableString.setSpan(new ForegroundColorSpan(0xff545b61), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The start steps back from the end over the teacher name, 老师, two spaces and the
            // icon; in the 15-character example it is 15 - 2 - 6 = 7, where the teacher name
            // begins.
            spannableString.setSpan(new ForegroundColorSpan(0xff545b61), spannableString.length() - teacherName.length() - 6,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            getBubbleView(viewHolder).addView(textView);
        }
        if (type == Type.REDPACKET) {
            clearView(viewHolder);
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            //添加图片
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getResources().getDrawableForDensity(R.drawable.ico_red_packet, DisplayMetrics.DENSITY_XHIGH, null);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ico_red_packet);
            }
            drawable.setBounds(0, 0, 70, 70);
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString;
            if (message.isSelf()) {
                userName = ((MyApplication) context.getApplicationContext()).getUserInfo().getXuedaoUser().getUTrueName();
                spannableString = new SpannableString(userName + " 送给 " + teacherName + "老师 " + money + "元   ");
            } else {
                message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        userName = timUserProfile.getNickName();
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
                if (message.getSenderGroupMemberProfile() != null) {
                    String nameCard = message.getSenderGroupMemberProfile().getNameCard();
                    if (nameCard != null && nameCard.length() != 0) {
                        userName = nameCard;
                    }
                }
                if (userName == null || userName.length() == 0) {
                    userName = message.getSender();
                }
                spannableString = new SpannableString(userName + " 送给 " + teacherName + "老师 " + money + "元   ");
            }
            // Here the icon replaces the last two of the three trailing spaces after 元.
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 占位符替换
            TextView textView = new TextView(MyApplication.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xff999999);
            if (userName == null) {
                return;
            }
            spannableString.setSpan(new ForegroundColorSpan(0xff545b61), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The offsets count the four characters of " 送给 " as 2 + 2 and 老师 as 2: with a
            // three-letter name, a two-letter teacher and money "5" (17 characters), this span
            // covers 7 to 11, the teacher name and 老师.
            spannableString.setSpan(new ForegroundColorSpan(0xff545b61), userName.length() + 2 + 2, userName.length() + teacherName.length() + 2 + 2 + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // After skipping one more space, the red highlight runs from 12 to 17 - 2 = 15,
            // covering "5元" and one space before the icon.
            spannableString.setSpan(new ForegroundColorSpan(0xffff7173), userName.length() + teacherName.length() + 2 + 2 + 2 + 1,
                    spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            getBubbleView(viewHolder).addView(textView);
        }
    }

    @Override
    public String getSummary() {
        // Returns null, so these messages give callers no summary text.
        return null;
    }

    @Override
    public void save() {

    }

}
