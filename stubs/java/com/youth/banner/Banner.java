/* Stand-in for youth banner 1.4.x's Banner (com.youth.banner, not served): a ViewPager of the
 * pictures (shown through the ImageLoader) with a row of dots, turning by itself every delayTime
 * ms when auto play is on; a tap on a picture reports its position. */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	private final Pager pager;
	private final LinearLayout dots;
	private final List<Object> images = new ArrayList<>();
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private boolean autoPlay = true, showDots = true;
	private int delayTime = 2000;

	/**
	 * Each turn jumps from the last page back to the first with setCurrentItem, so it animates
	 * back across every page, whereas the library loops endlessly through extra pages. A touch
	 * also does not pause the turning here, while the library stops auto play on a press and
	 * restarts it on release.
	 */
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
			}
			postDelayed(this, delayTime);
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new Pager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(dots, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/** 0 hides the dots; any other style shows them. */
	public Banner setBannerStyle(int style) {
		// Any style other than 0 draws dots here. The library's number and title styles would show
		// a page counter or titles instead, and this stub never draws them.
		showDots = style != 0;
		return this;
	}

	public Banner setImageLoader(ImageLoader loader) {
		imageLoader = loader;
		return this;
	}

	/** 5 left, 6 centre, 7 right. */
	public Banner setIndicatorGravity(int type) {
		LayoutParams lp = (LayoutParams) dots.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | (type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
		dots.setLayoutParams(lp);
		return this;
	}

	public Banner setViewPagerIsScroll(boolean scroll) {
		pager.scrollable = scroll;
		return this;
	}

	public Banner isAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	public Banner setImages(List<?> list) {
		images.clear();
		if (list != null) {
			images.addAll(list);
		}
		return this;
	}

	/** Builds the pages and dots from the images set, and starts turning. */
	public Banner start() {
		removeCallbacks(turn);
		pager.setAdapter(new Pages());
		dots.removeAllViews();
		for (int i = 0; showDots && images.size() > 1 && i < images.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.setMargins(dp(3), 0, dp(3), 0);
			dots.addView(new View(getContext()), lp);
		}
		markDot(0);
		if (autoPlay) {
			postDelayed(turn, delayTime);
		}
		return this;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turn);
		super.onDetachedFromWindow();
	}

	private void markDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			dots.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class Pages extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), images.get(position), view);
			}
			view.setOnClickListener(v -> {
				if (listener != null) {
					listener.OnBannerClick(position);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** A ViewPager whose swiping can be switched off. */
	private static class Pager extends ViewPager {
		boolean scrollable = true;

		Pager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return scrollable && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return scrollable && super.onTouchEvent(ev);
		}
	}
}
