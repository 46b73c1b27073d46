package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorio.xuedao.profession.R;

/**
 * Base of a material-question pane: inflates fragment_left into mContainer, and subclasses add
 * their content to its linearLeft child. Fragment's own mContainer is package-private, hence
 * this field.
 */
public class LeftFragment extends BaseFragment {

    /**
     * Null until onCreateView runs. Subclasses must reach linearLeft through it only after that.
     */
    protected View mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mContainer = inflater.inflate(R.layout.fragment_left, container, false);
        return mContainer;
    }
}
