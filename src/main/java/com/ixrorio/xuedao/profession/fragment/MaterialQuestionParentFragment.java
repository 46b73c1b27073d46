/*
 * Shows one material question as two stacked panes: MaterialQuestionTopFragment in the upper one
 * and MaterialQuestionBottomFragment, which pages through the sub-questions, in the lower one. It
 * also owns an answer editor overlay (mask, scrolling edit box, save/cancel and photo/camera
 * buttons) that acts on the essay fragment on the bottom pane's current page. Saving writes the
 * text into the ChapterPracticePaperActivity essay map and the question model, and the bottom pane
 * reads that map when the page changes. The top pane's playback is stopped whenever this page is
 * hidden or paused.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.widget.TwoPaneLayout;

import java.io.Serializable;
import java.util.List;

/*
* 材料题缓存页面
* */
public class MaterialQuestionParentFragment extends BaseFragment {

    public ExamPaper.ExamPaperModule.ExamPaperList mExamPaper;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mMaterialExamPaper;
    private List<List<ExamPaper.ExamPaperModule.ExamPaperList>> mMaterialExamPaperList;
    private int practiceMode;
    public CommonPagerAdapter mPagerAdapter;
    public MaterialQuestionTopFragment mTopFragment;
    public MaterialQuestionBottomFragment mBottomFragment;
    private TwoPaneLayout mTwoPaneLayout;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private String[] mTitles;
    public UserInfo mUserInfo;
    private List<Fragment> mFragments;
    private RelativeLayout iamgeDataLayout;
    private ImageView iamgeData;
    public View maskView;
    public EditText mEditText;
    private ImageView photoBtn;
    private ImageView cameraBtn;
    private TextView cancelBtn;
    private TextView saveBtn;
    private ScrollView editScorll;
    private InputMethodManager imm;
    private int paperModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_material_question_parent,container,false);
        initMaterialQuestion(view);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (mTopFragment != null){
                mTopFragment.stopPlay();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the top pane's playback whenever this fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTopFragment != null){
            mTopFragment.stopPlay();
        }
    }

    /**
     * The arguments must hold exam_paper, whose material_question list feeds both panes, plus
     * current_page, paper_model and practice_mode.
     */
    private void initMaterialQuestion(View view){
        Bundle bundle = getArguments();
        mExamPaper = (ExamPaper.ExamPaperModule.ExamPaperList) bundle.getSerializable("exam_paper");
        mMaterialExamPaper = mExamPaper.getMaterial_question();
        currentPage = bundle.getInt("current_page");
        paperModel = bundle.getInt("paper_model");
        practiceMode = bundle.getInt("practice_mode");

        mTwoPaneLayout = (TwoPaneLayout) view.findViewById(R.id.root);
        // Vertical orientation with weights of 0.5 and 0.5 splits the two panes into equal halves.
        mTwoPaneLayout.setOrientation(LinearLayout.VERTICAL);
        mTwoPaneLayout.setHeightsFromWeight(0.5f, 0.5f);



        Bundle bundle1 = new Bundle();
        // Clears child fragments that were restored from saved state or kept from an earlier view
        // before adding new ones, so the panes are not duplicated.
        removeAllFragments();
        // Clearing the reference makes the next block build a new top and bottom pair each time
        // the view is created.
        mTopFragment = null;

        if (mTopFragment == null){
            mTopFragment = new MaterialQuestionTopFragment();
            mBottomFragment = new MaterialQuestionBottomFragment();
            // One bundle is shared by both children; the list must really be Serializable, or the
            // cast throws ClassCastException.
            bundle1.putSerializable("material_exam_paper", (Serializable) mMaterialExamPaper);
            bundle1.putSerializable("paper_model", paperModel);
            bundle1.putSerializable("practice_mode", practiceMode);
        }

        // commit is asynchronous, so setting the arguments right after it still happens before the
        // child's onCreateView reads them. The top pane goes in the left container and the bottom
        // pane in the right.
        if (!mTopFragment.isAdded()){
            getChildFragmentManager().beginTransaction().add(R.id.left, mTopFragment).commit();
            mTopFragment.setArguments(bundle1);

        }
        if (!mBottomFragment.isAdded()){
            getChildFragmentManager().beginTransaction().add(R.id.right, mBottomFragment).commit();
            mBottomFragment.setArguments(bundle1);
        }
        imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

        maskView = view.findViewById(R.id.mask);
        maskView.setOnTouchListener(mOnTouchListener);
        editScorll = (ScrollView)view.findViewById(R.id.edit_scorll);
        cancelBtn = (TextView)view.findViewById(R.id.short_answer_cancel_btn);
        cancelBtn.setOnClickListener(mOnClickListener);
        saveBtn = (TextView)view.findViewById(R.id.short_answer_keep_btn);
        saveBtn.setOnClickListener(mOnClickListener);
        mEditText = (EditText)view.findViewById(R.id.short_answer_edit);
        photoBtn = (ImageView)view.findViewById(R.id.photo_btn);
        cameraBtn = (ImageView)view.findViewById(R.id.camera_btn);
        photoBtn.setOnClickListener(mOnClickListener);
        cameraBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Looks up the fragment at the bottom pager's current index before the switch, so every
        // button assumes that page is an ExamPaperEssayQueFragment; any other type throws
        // ClassCastException.
        @Override
        public void onClick(View v) {
            final ExamPaperEssayQueFragment fragment = (ExamPaperEssayQueFragment) mBottomFragment.mViewPagerAdapter.instantiateItem(mBottomFragment.mViewPager, mBottomFragment.mViewPager.getCurrentItem());
            switch (v.getId()){
                case R.id.short_answer_cancel_btn:
                    // Cancel hides the keyboard and editor without saving, then shows the
                    // activity's examOperate bar after 50 ms; the null check skips that if the
                    // fragment was detached by then.
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    maskView.setVisibility(View.GONE);
                    editScorll.setVisibility(View.GONE);
                    ((ChapterPracticePaperActivity)getActivity()).examOperate.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            ((ChapterPracticePaperActivity)getActivity()).examOperate.setVisibility(View.VISIBLE);
                        }
                    },50);
                    break;
                case R.id.short_answer_keep_btn:
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    ((ChapterPracticePaperActivity)getActivity()).essayQuestionHashMap.put(fragment.mExamPaper.getQuestion_id(),mEditText.getText().toString());
                    fragment.mExamPaper.setUser_answer(mEditText.getText().toString());
                    maskView.setVisibility(View.GONE);
                    editScorll.setVisibility(View.GONE);
                    ((ChapterPracticePaperActivity)getActivity()).examOperate.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            ((ChapterPracticePaperActivity)getActivity()).examOperate.setVisibility(View.VISIBLE);
                        }
                    },50);

                    // Runs after the answer is saved, so the fragment shows its answer with the
                    // new text.
                    fragment.showAnswer();
                    break;
                // Photo and camera actions are handed to the current essay fragment.
                case R.id.photo_btn:
                    fragment.aboutPhoto();
                    break;
                case R.id.camera_btn:
                    fragment.aboutCamera();
                    break;
            }
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch on the mask closes the editor like cancel, without saving; returning false
            // leaves the event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                maskView.setVisibility(View.GONE);
                editScorll.setVisibility(View.GONE);

                ((ChapterPracticePaperActivity)getActivity()).examOperate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        ((ChapterPracticePaperActivity)getActivity()).examOperate.setVisibility(View.VISIBLE);
                    }
                },50);
            }
            return false;
        }
    };

    public void showEdit() {
        // toggleSoftInput is only called while the input method manager reports itself active.
        if (imm.isActive()) {
            //如果开启
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            //关闭软键盘，开启方法相同，这个方法是切换开启与关闭状态的
        }
        // The mask and editor are shown whether or not the keyboard was toggled.
        maskView.setVisibility(View.VISIBLE);
        editScorll.setVisibility(View.VISIBLE);
    }

    /**
     * Removes every child fragment in one transaction, skipping null entries.
     */
    private void removeAllFragments() {
        if (getChildFragmentManager().getFragments() != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f: getChildFragmentManager().getFragments()) {
                if (f != null) {
                    ft.remove(f);
                }
            }
            ft.commit();
        }
    }

}
