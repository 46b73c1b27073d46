/* Stand-in for scrollable's OnScrollChangedListener (ru.noties.scrollable, not served). */
package ru.noties.scrollable;

public interface OnScrollChangedListener {

	void onScrollChanged(int y, int oldY, int maxY);
}
