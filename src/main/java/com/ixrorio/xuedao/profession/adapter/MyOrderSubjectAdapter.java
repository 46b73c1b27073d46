/*
 * Supplies rows for a list of learning items, each row showing a course image and a title made of
 * the item's code and title. Rows are recycled with a ViewHolder stored in the view's tag, and
 * getView rebinds only the image and the title on each call. Images load through Universal Image
 * Loader's shared instance, using course display options from ImageLoaderProperty.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MyLearningList;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class MyOrderSubjectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, read directly by getCount, getItem and getView.
     */
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    private boolean tryLearn;

    public MyOrderSubjectAdapter(Context mContext, List<MyLearningList.MyLearningListInfo> mMyLearningListInfo, boolean tryLearn) {
        this.mContext = mContext;
        this.mMyLearningListInfo = mMyLearningListInfo;
        this.tryLearn = tryLearn;
    }

    @Override
    public int getCount() {
        return mMyLearningListInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mMyLearningListInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    /**
     * 加载
     *
     * @param convertView  对应的缓存view(第一次为空)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){//第一次加载该页面,则加载布局,并初始化内部控件引用
            holder = new ViewHolder();
            // Inflated without attaching, so the list adds the row while parent still supplies
            // layout parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_subject,
                    parent, false);
            holder.subjectTitle = (TextView)convertView.findViewById(R.id.subject_title);
            holder.subjectImage = (ImageView)convertView.findViewById(R.id.subject_image);
            holder.learnState = (TextView)convertView.findViewById(R.id.learn_state);
            holder.orderState = (TextView)convertView.findViewById(R.id.order_state);
            //将ViewHolder对象盛放在缓存view内
            convertView.setTag(holder);
        }else{//有缓存view,则取出ViewHolder对象中的控件引用
            holder = (ViewHolder) convertView.getTag();
        }
        //数据绑定
        final MyLearningList.MyLearningListInfo myLearningListInfo = mMyLearningListInfo.get(position);
        // displayImage loads asynchronously into the ImageView; calling it on every bind points a
        // reused view at this row's image.
        ImageLoader.getInstance().displayImage(myLearningListInfo.getObject_image_cos(),
                holder.subjectImage, ImageLoaderProperty.setCourseImageProperty2(mContext),
                new AnimateFirstDisplayListener());
        // Code and title are joined by one space, e.g. "A1" and "Maths" give "A1 Maths".
        holder.subjectTitle.setText(myLearningListInfo.getObject_code() + " " +
                myLearningListInfo.getObject_title());
        return convertView;
    }

    /**
     * ViewHolder，实现view对象的复用
     */
    class ViewHolder {
        /**
         * Widget references looked up once when the row is inflated.
         */
        private TextView subjectTitle, learnState,orderState;
        private ImageView subjectImage;
    }
}
