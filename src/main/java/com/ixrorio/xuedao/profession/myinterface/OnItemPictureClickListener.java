package com.ixrorio.xuedao.profession.myinterface;

import android.widget.ImageView;

import java.util.List;

/**
 * Gives the first-clicked item and image position, its category, all image URLs of that group and
 * the clicked view.
 */
public interface OnItemPictureClickListener {
    /**
     * @param startItemPosition    开始点击的是第几个item
     * @param startImagePosition   开始点击的该item的第几张图片
     * @param currentImageCategory 当前点击的图片的类别
     * @param currentUrls          当前图片所属的集合的所有图片的url
     * @param startivPicture       开始点击的imageview
     */
    void onItemPictureClick(int startItemPosition, int startImagePosition,String currentImageCategory, List<String> currentUrls, ImageView startivPicture);

}
