/* Stand-in for scrollable's ScrollableLayout (ru.noties.scrollable, not served): stacks its
 * children vertically and scrolls them up by at most maxScrollY (by default the first child's
 * height, e.g. a header). The last child is made tall enough to fill the layout once scrolled
 * fully. A vertical drag scrolls the layout up until the maximum; scrolling back down happens
 * only when the delegate says the inner content cannot scroll up any more, or when the drag
 * starts on the draggable view. */
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ScrollableLayout extends ViewGroup {

	private final List<OnScrollChangedListener> listeners = new ArrayList<>();
	private final int touchSlop;
	private CanScrollVerticallyDelegate delegate;
	private View draggableView;
	private int maxScrollY = -1, autoMax;
	private float downY, lastY;
	private boolean dragging, fromDraggable;

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addOnScrollChangedListener(OnScrollChangedListener listener) {
		listeners.add(listener);
	}

	public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
		this.delegate = delegate;
	}

	public void setDraggableView(View view) {
		draggableView = view;
	}

	public int getMaxScrollY() {
		return maxScrollY >= 0 ? maxScrollY : autoMax;
	}

	public void setMaxScrollY(int maxY) {
		maxScrollY = Math.max(0, maxY);
		if (getScrollY() > maxScrollY) {
			scrollTo(0, maxScrollY);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec), height = MeasureSpec.getSize(heightSpec);
		int n = getChildCount(), above = 0;
		for (int i = 0; i < n - 1; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				above += child.getMeasuredHeight();
			}
		}
		autoMax = n > 1 ? getChildAt(0).getMeasuredHeight() : 0;
		if (n > 0) {
			int last = Math.max(0, height - above + getMaxScrollY());
			View child = getChildAt(n - 1);
			child.measure(getChildMeasureSpec(widthSpec, 0, child.getLayoutParams().width),
					MeasureSpec.makeMeasureSpec(last, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int y = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
				y += child.getMeasuredHeight();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				dragging = false;
				fromDraggable = false;
				if (draggableView != null) {
					Rect r = new Rect();
					draggableView.getHitRect(r);
					fromDraggable = r.contains((int) ev.getX(), (int) ev.getY() + getScrollY());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (Math.abs(dy) > touchSlop && canDrag(dy)) {
					dragging = true;
					lastY = ev.getY();
				}
				break;
			default:
				dragging = false;
		}
		return dragging;
	}

	/** dy < 0: finger moves up, the layout scrolls up; dy > 0: it scrolls back down. */
	private boolean canDrag(float dy) {
		if (dy < 0) {
			return getScrollY() < getMaxScrollY();
		}
		return getScrollY() > 0 && (fromDraggable || delegate == null || !delegate.canScrollVertically(-1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				int y = (int) (getScrollY() - (ev.getY() - lastY));
				lastY = ev.getY();
				scrollTo(0, Math.max(0, Math.min(getMaxScrollY(), y)));
				return true;
			// A release stops at the current offset with no fling in this stub, unlike the
			// library's layout, which carries on scrolling after a fling.
			default:
				dragging = false;
				return true;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t != oldt) {
			for (OnScrollChangedListener listener : new ArrayList<>(listeners)) {
				listener.onScrollChanged(t, oldt, getMaxScrollY());
			}
		}
	}
}
