package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorio.xuedao.profession.R;

/**
 * Base of a material-question pane: inflates fragment_right into mContainer, and subclasses add
 * their content to its linearRight child. Fragment's own mContainer is package-private, hence
 * this field.
 */
public class RightFragment extends BaseFragment {

    protected View mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here too would give the view two parents.
        mContainer = inflater.inflate(R.layout.fragment_right, container, false);
        return mContainer;
    }
}
