/*
 * Abstract fragment base that leaves the scrollable library's vertical-scroll check to subclasses.
 */
package com.ixrorio.xuedao.profession.fragment;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public abstract class BaseForScrollableFragment extends BaseFragment implements CanScrollVerticallyDelegate {

}
