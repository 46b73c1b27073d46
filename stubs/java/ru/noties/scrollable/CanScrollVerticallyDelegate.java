/* Stand-in for scrollable's CanScrollVerticallyDelegate (ru.noties.scrollable, not served): says
 * whether the inner content can still scroll in a direction (negative = up, positive = down). */
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

	boolean canScrollVertically(int direction);
}
