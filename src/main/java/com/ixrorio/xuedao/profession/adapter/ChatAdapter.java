/*
 * Draws a chat conversation in a list, one Message per row. Each Message is handed its row's
 * ViewHolder and decides for itself which of the left, right, centre and system views to fill.
 * Rows are inflated from the layout id given to the constructor, and a holder with all panel,
 * avatar, progress and error views is cached in each view's tag. After the message is drawn, the
 * right-hand avatar is loaded with the user image held by MyApplication on every call, so that
 * side always shows that user.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.model.Message;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<Message> {
    private final String TAG = "ChatAdapter";
    /**
     * Layout used for every row, taken from the constructor's textViewResourceId.
     */
    private int    resourceId;
    private MyApplication mMyApplication;
    private View view;
    private ViewHolder viewHolder;

    public ChatAdapter(Context context, int textViewResourceId, List<Message> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        // Requires the application context to be a MyApplication; it supplies the current user's
        // image for every row.
        this.mMyApplication = ((MyApplication) context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view and viewHolder are instance fields that each getView call overwrites before using
        // them.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftMessage = view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = view.findViewById(R.id.rightMessage);
            viewHolder.leftPanel = view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = view.findViewById(R.id.rightPanel);
            viewHolder.sending = view.findViewById(R.id.sending);
            viewHolder.error = view.findViewById(R.id.sendError);
            viewHolder.sender = view.findViewById(R.id.sender);
            viewHolder.rightDesc = view.findViewById(R.id.rightDesc);
            viewHolder.systemMessage = view.findViewById(R.id.systemMessage);
            viewHolder.leftAvatar = view.findViewById(R.id.leftAvatar);
            viewHolder.rightAvatar = view.findViewById(R.id.rightAvatar);
            viewHolder.centerMessage = view.findViewById(R.id.centerMessage);
            viewHolder.centerPanel = view.findViewById(R.id.centerPanel);
            view.setTag(viewHolder);
        }
        // A message is drawn only for positions inside the adapter's data.
        if (position < this.getCount()) {
            Message message = getItem(position);
            // The Message fills the holder's views itself, which is why the ViewHolder class and
            // its fields are public.
            message.showMessage(viewHolder, getContext());
        }
        // 获取当前的信息赋予自己的头像
        ImageLoader.getInstance().displayImage(
            mMyApplication.getUserInfo().getXuedaoUser().getUser_image(), viewHolder.rightAvatar,
            ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        return view;
    }

    public class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel, rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView sender,rightDesc;
        public TextView systemMessage;
        public ImageView leftAvatar, rightAvatar;
        public RelativeLayout centerMessage, centerPanel;
    }
}
