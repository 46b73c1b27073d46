/*
 * Shows the image URLs passed in as a full-screen pager of zoomable pages, opened at the tapped
 * image, with a 1-based "n/total" counter above it. Each page's view gets the same string as both
 * transition name and tag, built by StringUtils.getNameByPosition from the list item position and
 * the image index. The enter transition is held back until the pager's first pre-draw. On the way
 * back, the shared-element callback swaps in whichever page is showing then. A confirmed single
 * tap on a page calls finishAfterTransition, which returns the item position, the start index and
 * the current index before the return transition runs.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.widget.TouchImageView;
import com.ixrorio.xuedao.profession.widget.ViewPagerForImage;

import java.util.List;
import java.util.Map;

/**
 * @describe 九宫格图片预览：共享元素转场进入，返回时告诉上一页当前看到第几张
 */
public class Grid9PreviewActivity extends BaseActivity {

  private ViewPagerForImage mViewPager;
  private TextView page;
  private List<String> mImageList;
  private int itemPosition;       // 列表中的条目位置
  private int startImagePosition; // 点开的图片位置

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_touch_image);
    // 等图片页布局好再开始共享元素转场
    postponeEnterTransition();
    Intent mIntent = getIntent();
    mImageList = mIntent.getStringArrayListExtra("imageList");
    itemPosition = mIntent.getIntExtra("start_item_position", 0);
    startImagePosition = mIntent.getIntExtra("start_item_image_position", 0);

    page = (TextView) findViewById(R.id.id_card_page);
    mViewPager = (ViewPagerForImage) findViewById(R.id.ls_personal_id_card_viewpager);
    mViewPager.setAdapter(new ImagePagerAdapter());
    // The page is set before the counter text, and the counter adds one to the index: start index
    // 2 of 5 images reads "3/5".
    mViewPager.setCurrentItem(startImagePosition);
    page.setText((startImagePosition + 1) + "/" + mImageList.size());
    // Keeps the counter in step with swipes; setCurrentItem above ran before this listener was
    // added.
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        page.setText((position + 1) + "/" + mImageList.size());
      }
    });
    setEnterSharedElementCallback(new SharedElementCallback() {
      @Override
      public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        // 返回时共享元素换成当前显示的图片
        String name = StringUtils.getNameByPosition(itemPosition, mViewPager.getCurrentItem());
        // The lookup works only because instantiateItem sets each page's tag equal to its
        // transition name, and it finds only pages the pager currently holds as children.
        View view = mViewPager.findViewWithTag(name);
        // When no page carries the name, the names and map are left as the framework supplied
        // them.
        if (view != null) {
          names.clear();
          names.add(name);
          sharedElements.clear();
          sharedElements.put(name, view);
        }
      }
    });
    // One-shot listener: it removes itself first so the transition is resumed only once, after the
    // pager has measured and built its first pages; returning true lets this frame draw.
    mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        startPostponedEnterTransition();
        return true;
      }
    });
  }

  /**
   * Both the single-tap handler and the system back path end here, so the result is set in one
   * place.
   */
  @Override
  public void finishAfterTransition() {
    Intent data = new Intent();
    data.putExtra("current_item_position", itemPosition);
    data.putExtra("start_item_image_position", startImagePosition);
    data.putExtra("current_item_image_position", mViewPager.getCurrentItem());
    // The result has to be set before super, which starts the return transition and then finishes
    // the activity.
    setResult(RESULT_OK, data);
    super.finishAfterTransition();
  }

  /**
   * Each page object is the TouchImageView itself, which is why isViewFromObject compares by
   * identity and destroyItem removes the object directly.
   */
  private class ImagePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      TouchImageView imageView = new TouchImageView(Grid9PreviewActivity.this);
      // The name depends on the outer item position too, so images in different list items get
      // different names even at the same index.
      String name = StringUtils.getNameByPosition(itemPosition, position);
      imageView.setTransitionName(name);
      imageView.setTag(name);
      // The image loads asynchronously; the page is added to the container right away, before its
      // bitmap arrives.
      ImageLoader.getInstance().displayImage(mImageList.get(position), imageView,
          ImageLoaderProperty.setSlideImageProperty(), new AnimateFirstDisplayListener());
      // Only onSingleTapConfirmed is overridden, so a double tap never fires it and closing does
      // not clash with zoom gestures.
      imageView.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
          finishAfterTransition();
          return true;
        }
      });
      container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }
}
