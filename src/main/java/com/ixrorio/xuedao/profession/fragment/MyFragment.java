/*
 * Builds the "my" tab by adding fragment_my under the parent's view and sending taps on six
 * entries to one listener. Settings opens without a login check. Every other entry first sends a
 * logged-out user to login, then opens its own screen.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CertificateCenterActivity;
import com.ixrorio.xuedao.profession.activity.ImproveInfoActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.MyEvaluateActivity;
import com.ixrorio.xuedao.profession.activity.MyOrderActivity;
import com.ixrorio.xuedao.profession.activity.MySuggestionActivity;
import com.ixrorio.xuedao.profession.activity.SettingActivity;

/**
 * "我的" tab of MainActivity. It shares CCMyFragment's header, download entry and updateData, but
 * leads to the MainActivity-side screens (ImproveInfoActivity, SettingActivity) and adds the
 * order, certificate, evaluation and feedback entries, which need a logged-in user.
 */
public class MyFragment extends CCMyFragment {

    /**
     * Request codes matter to result handling. Settings uses 59, while the login screen and
     * ImproveInfoActivity both use 20, so a result with code 20 does not say which of them
     * returned it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent();
            if (view.getId() == R.id.setting) {
                intent.setClass(getActivity(), SettingActivity.class);
                startActivityForResult(intent, 59);
                return;
            }
            if (!mMyApplication.isUserLogin()) {
                intent.setClass(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 20);
                return;
            }
            // Every id registered in onCreateView other than setting has a case here, so the
            // intent reaching startActivity always names a class. Adding an id to the array
            // without a matching case would start an intent with no target.
            switch (view.getId()) {
                case R.id.my_course_top_layout:
                    intent.setClass(getActivity(), ImproveInfoActivity.class);
                    startActivityForResult(intent, 20);
                    return;
                case R.id.my_order:
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    break;
                case R.id.my_certificate:
                    intent.setClass(getActivity(), CertificateCenterActivity.class);
                    break;
                case R.id.my_evaluate:
                    intent.setClass(getActivity(), MyEvaluateActivity.class);
                    break;
                case R.id.my_suggestion:
                    intent.setClass(getActivity(), MySuggestionActivity.class);
                    break;
            }
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the parent returns a ViewGroup; the cast throws otherwise. Passing a non-null
        // root to inflate attaches fragment_my to it.
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.fragment_my, view);
        int[] ids = {R.id.my_course_top_layout, R.id.setting, R.id.my_order, R.id.my_certificate, R.id.my_evaluate, R.id.my_suggestion};
        for (int id : ids) {
            // findViewById searches both the parent's views and fragment_my, so an id may come
            // from either. A missing id gives null, and this call then throws.
            view.findViewById(id).setOnClickListener(mOnClickListener);
        }
        return view;
    }
}
