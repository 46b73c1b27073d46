/*
 * String keys for the starting and current item and image positions when browsing pictures.
 */
package com.ixrorio.xuedao.profession.myinterface;

public interface P {
    /**
     * 开始点击的item位置
     */
    String START_ITEM_POSITION = "start_item_position";

    /**
     * 开始点击的item的图片位置
     */
    String START_IAMGE_POSITION = "start_item_image_position";
    /**
     * 当前滑到的item位置
     */
    String CURRENT_ITEM_POSITION = "current_item_position";
    /**
     * 当前滑到的item的图片位置
     */
    String CURRENT_IAMGE_POSITION = "current_item_image_position";

}
