/*
 * Full-screen pager for browsing one image or a list of images, with an "n/total" counter. Setup
 * reads the list, the start position and the flags from Intent extras, builds the pager adapter,
 * and keeps the counter in step through the page change listener. The back key finishes the
 * activity with a custom exit animation.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.TouchImagePagerAdapter;
import com.ixrorio.xuedao.profession.widget.ViewPagerForImage;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 图片查看
 */

public class TouchImageActivity extends FragmentActivity {

  private TouchImagePagerAdapter mPagerAdapter;
  private ViewPagerForImage mViewPagerForImage;
  private TextView page;
  private List<String> mImageList;              // 总图片集
  private String imageUrl;                      // 单张图片地址
  private int currentPage;                      // 查看图片的当前位置
  private int fileType;                         // 图片类型
  private int singleImage;                      // 单一图片

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_touch_image);
    initLSPersonalIDCard();
  }

  private void initLSPersonalIDCard() {
    Intent mIntent = getIntent();
    mImageList = mIntent.getStringArrayListExtra("image_list");
    imageUrl = mIntent.getStringExtra("image_url");
    currentPage = mIntent.getIntExtra("current_page", 0);
    fileType = mIntent.getIntExtra("file_type", 0);
    singleImage = mIntent.getIntExtra("single_image", 0);

    // With single_image set to 1, the image_list extra is ignored and replaced by a one-item list
    // holding image_url.
    if (singleImage == 1) {
      mImageList = new ArrayList<String>();
      mImageList.add(imageUrl);
    }

    mViewPagerForImage = (ViewPagerForImage) findViewById(R.id.ls_personal_id_card_viewpager);
    mPagerAdapter =
        new TouchImagePagerAdapter(getSupportFragmentManager(), mImageList, fileType,
            singleImage);
    mViewPagerForImage.setAdapter(mPagerAdapter);
    mViewPagerForImage.setCurrentItem(currentPage);
    // Setting the limit to the list size keeps every page alive once created, so swiping back does
    // not rebuild it.
    mViewPagerForImage.setOffscreenPageLimit(mImageList.size());
    mViewPagerForImage.addOnPageChangeListener(mOnPageChangeListener);
    page = (TextView) findViewById(R.id.id_card_page);
    // The counter shows only when single_image is 0, and any other value hides it; for example,
    // current_page 2 in a list of 5 shows "3/5".
    if (singleImage == 0) {
      page.setVisibility(View.VISIBLE);
      page.setText((currentPage + 1) + "/" + mImageList.size());
    } else {
      page.setVisibility(View.GONE);
    }
  }

  ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // Positions are zero-based, hence the +1; selecting position 0 of 4 shows "1/4".
      page.setText((position + 1) + "/" + mImageList.size());
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns false for every key, including back after finishing, so this method never reports a
    // key as handled.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      TouchImageActivity.this.finish();
      overridePendingTransition(R.anim.anim_stay, R.anim.default_anim_out);
    }
    return false;
  }
}
