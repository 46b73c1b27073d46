/*
 * Builds ordered lists of RelativeLayout.LayoutParams for split-screen layouts. A list is either a
 * full-size slot plus small floating tiles, or an equal grid of 2, 4 or 9 cells. Every dp value is
 * converted to pixels through DensityUtil.dip2px, and width and height are taken as the parent's
 * size in pixels. Each call creates fresh LayoutParams, and only its position in the list tells
 * one slot from another.
 */
package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * desc: 分屏相关布局参数工具类
 */
public class DivideLayoutUtils {

    // 八个浮层
    // 左侧5个浮层
    // 右侧3个浮层
    public static ArrayList<RelativeLayout.LayoutParams> initFloatParamList(Context context, int width, int height) {
        // The list holds nine entries. Index 0 is a MATCH_PARENT slot, indexes 1 to 3 are the
        // right column and 4 to 8 the left column, with the bottom tile first in each column.
        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();

        int bottom_margin = DensityUtil.dip2px(context, 10);//设置底部跟布局的边距

        list.add(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        int label_margin = DensityUtil.dip2px(context, 15);//设置边缘的margin
        int bottomLabelMargin = DensityUtil.dip2px(context, 100);//最下面的浮层距离底部的距离
        int labelWidth = DensityUtil.dip2px(context, 120);//浮层宽度
        int labelHeight = DensityUtil.dip2px(context, 180);//浮层高度
        //右侧三个浮层************************************************************************************************
        int rightLabelCount = 3;
        for (int i = 0; i < rightLabelCount; i++) {
            RelativeLayout.LayoutParams labelRight = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
            // Right tiles end 15dp from the right edge, so left = width - 15dp - 120dp.
            labelRight.leftMargin = width - label_margin - labelRight.width;
            // No alignment rules are set, so each tile is placed only by its margins from the
            // parent's top-left corner. For i = 0 the top is height - (100dp + 10dp) - 180dp =
            // height - 290dp, and each further tile sits 190dp higher. On a short parent the upper
            // tiles get negative top margins.
            labelRight.topMargin = height - (bottomLabelMargin + i * labelHeight + bottom_margin * (i + 1)) - labelHeight;
            list.add(labelRight);
        }

        //左侧5个浮层*****************************************************************************************************
        int leftLabelCount = 5;
        for (int i = 0; i < leftLabelCount; i++) {
            RelativeLayout.LayoutParams labelLeft = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
            labelLeft.leftMargin = label_margin;
            // The vertical formula matches the right column, so left and right tiles with equal i
            // share a row. The fifth left tile (i = 4) starts at height - 1050dp.
            labelLeft.topMargin = height - (bottomLabelMargin + i * labelHeight + bottom_margin * (i + 1)) - labelHeight;
            list.add(labelLeft);
        }
        return list;
    }

    /**
     * 分屏显示2个view的 布局；
     */
    public static ArrayList<RelativeLayout.LayoutParams> initGrid2Param(Context context, int layoutWidth, int layoutHeight) {
        int margin = 10;
        margin = DensityUtil.dip2px(context, margin);
        int bottom_margin = 30;
        bottom_margin = DensityUtil.dip2px(context, bottom_margin);

        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();
        // Both cells take half the width and two thirds of the height left after the 10dp top and
        // 30dp bottom allowances. With 10px and 30px on a 1000px parent this is (1000 - 40) * 2 /
        // 3 = 640px.
        RelativeLayout.LayoutParams grid1 = new RelativeLayout.LayoutParams(layoutWidth / 2, (layoutHeight - margin - bottom_margin) * 2 / 3);
        grid1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        grid1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid1.topMargin = margin;

        RelativeLayout.LayoutParams grid2 = new RelativeLayout.LayoutParams(layoutWidth / 2, (layoutHeight - margin - bottom_margin) * 2 / 3);
        grid2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        grid2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid2.topMargin = margin;

        list.add(grid1);
        list.add(grid2);
        return list;
    }


    /**
     * 分屏显示4个view的 布局；
     */
    public static ArrayList<RelativeLayout.LayoutParams> initGrid4Param(Context context, int layoutWidth, int layoutHeight) {
        int margin = 10;
        margin = DensityUtil.dip2px(context, margin);
        // Converting 0dp adds nothing, so each cell is layoutWidth / 2 wide and the right column's
        // leftMargin is 0.
        int horizontal_margin = 0;
        horizontal_margin = DensityUtil.dip2px(context, horizontal_margin);
        int bottom_margin = 30;
        bottom_margin = DensityUtil.dip2px(context, bottom_margin);

        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();
        // With 10px and 30px margins on a 1000px parent, each cell is (1000 - 20 - 30) / 2 = 475px
        // high. The top row spans 10 to 485 and the bottom row spans 485 to 960, so the two rows
        // meet without a gap.
        RelativeLayout.LayoutParams grid1 = new RelativeLayout.LayoutParams((layoutWidth - horizontal_margin) / 2, (layoutHeight - margin * 2 - bottom_margin) / 2);
        grid1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        grid1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid1.topMargin = margin;

        RelativeLayout.LayoutParams grid2 = new RelativeLayout.LayoutParams((layoutWidth - horizontal_margin) / 2, (layoutHeight - margin * 2 - bottom_margin) / 2);
        grid2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        grid2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid2.topMargin = margin;
        grid2.leftMargin = horizontal_margin;

        RelativeLayout.LayoutParams grid3 = new RelativeLayout.LayoutParams((layoutWidth - horizontal_margin) / 2, (layoutHeight - margin * 2 - bottom_margin) / 2);
        grid3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        grid3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom row is anchored to the parent's bottom and raised by bottom_margin + margin.
        grid3.bottomMargin = bottom_margin + margin;

        RelativeLayout.LayoutParams grid4 = new RelativeLayout.LayoutParams((layoutWidth - horizontal_margin) / 2, (layoutHeight - margin * 2 - bottom_margin) / 2);
        grid4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        grid4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        grid4.bottomMargin = bottom_margin + margin;
        grid4.leftMargin = horizontal_margin;


        list.add(grid1);
        list.add(grid2);
        list.add(grid3);
        list.add(grid4);
        return list;
    }

    /**
     * 分屏显示九个浮层的布局属性
     */
    public static ArrayList<RelativeLayout.LayoutParams> initGrid9Param(Context context, int layoutWidth, int layoutHeight) {
        int margin = 10;
        margin = DensityUtil.dip2px(context, margin);
        int bottom_margin = 30;
        bottom_margin = DensityUtil.dip2px(context, bottom_margin);

        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();
        // All nine cells share one size. With 10px and 30px margins on a 1000x1000 parent, each
        // cell is (1000 - 20) / 3 = 326 wide and (1000 - 50) / 3 = 316 high.
        RelativeLayout.LayoutParams grid1 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        grid1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        grid1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid1.topMargin = margin;
        grid1.leftMargin = margin;

        RelativeLayout.LayoutParams grid2 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        // The middle column is centred rather than placed by margins. In the example it starts at
        // (1000 - 326) / 2 = 337, between the left column's 10 to 336 and the right column's 664
        // to 990.
        grid2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        grid2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid2.topMargin = margin;

        RelativeLayout.LayoutParams grid3 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        grid3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        grid3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid3.topMargin = margin;
        grid3.rightMargin = margin;

        RelativeLayout.LayoutParams grid4 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        grid4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        grid4.leftMargin = margin;
        // The middle row is placed from the top, one cell height below the first row: 10 + 316 =
        // 326px in the example.
        grid4.topMargin = margin + grid1.height;


        RelativeLayout.LayoutParams grid5 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        // Only a horizontal rule is set, so RelativeLayout keeps the view at the top and topMargin
        // alone sets its row.
        grid5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        grid5.topMargin = margin + grid2.height;

        RelativeLayout.LayoutParams grid6 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        grid6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        grid6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        grid6.topMargin = margin + grid3.height;
        grid6.rightMargin = margin;


        RelativeLayout.LayoutParams grid7 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        grid7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        grid7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // In the example the bottom row's top is 1000 - 40 - 316 = 644px, and the middle row ends
        // at 642px after integer division.
        grid7.bottomMargin = bottom_margin + margin;
        grid7.leftMargin = margin;

        RelativeLayout.LayoutParams grid8 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        grid8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        grid8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        grid8.bottomMargin = bottom_margin + margin;

        RelativeLayout.LayoutParams grid9 = new RelativeLayout.LayoutParams((layoutWidth - 2 * margin) / 3, (layoutHeight - 2 * margin - bottom_margin) / 3);
        grid9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        grid9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        grid9.bottomMargin = bottom_margin + margin;
        grid9.rightMargin = margin;


        // Cells are added row by row, left to right, so index 0 is top-left and index 8 is
        // bottom-right.
        list.add(grid1);
        list.add(grid2);
        list.add(grid3);
        list.add(grid4);
        list.add(grid5);
        list.add(grid6);
        list.add(grid7);
        list.add(grid8);
        list.add(grid9);
        return list;
    }


}
