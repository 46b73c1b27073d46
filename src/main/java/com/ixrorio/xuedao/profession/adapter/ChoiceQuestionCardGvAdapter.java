/*
 * Drives a grid "answer card" for one exam module, colouring each question number by whether it
 * has been answered. The constructor keeps three lists: an untouched copy of all questions, the
 * list actually shown (mExamPaperListFiltrate), and a snapshot of the filtered-but-untrimmed list
 * (mExamPaperListDeal). update() rebuilds the shown list from the untouched copy, optionally
 * dropping answered questions. extendAndRetract() toggles between the first defaultNumShow cells
 * and the full list. All three share isExpand and isFiltrate, so each step starts from the list
 * the previous step left behind.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ExamPaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChoiceQuestionCardGvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * mExamPaperListFiltrate is the only list getCount/getItem/getView read. mExamPaperListIntact
     * is the full list to rebuild from, and mExamPaperListDeal is the filtered list before
     * trimming, used to restore on expand.
     */
    public List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList,mExamPaperListIntact,mExamPaperListFiltrate,mExamPaperListDeal;
    private HashMap<Integer, String> chooseHashMap;
    /**
     * Keyed by question id, then by option key; a non-empty value means that option has an answer.
     */
    public HashMap<Integer, HashMap<String, String>> multipChooseHashMap1;
    public List<HashMap<String, String>> multipleChooseHashMap;
    private HashMap<Integer, String> essayQuestionHashMap;
    private int type;
    private int startIndex;
    /**
     * False while the shown list is cut to defaultNumShow items; true when every item is shown.
     */
    public boolean isExpand;
    private int defaultNumShow;
    private int moduleNum;
    private boolean isFiltrate;//当前是否是未做完界面


    public ChoiceQuestionCardGvAdapter(Context context) {
        mContext = context;

    }

    public ChoiceQuestionCardGvAdapter(Context mContext, List<ExamPaper.ExamPaperModule.ExamPaperList> examPaperList, int startIndex, HashMap<Integer, String> chooseHashMap, HashMap<Integer, HashMap<String, String>> multipChooseHashMap1, HashMap<Integer, String> essayQuestionHashMap, boolean isFiltrate, int defaultNumShow, int moduleNum) {
        this.mContext = mContext;
        mExamPaperList = examPaperList;
        this.chooseHashMap = chooseHashMap;
        this.multipChooseHashMap1 = multipChooseHashMap1;
        this.essayQuestionHashMap = essayQuestionHashMap;
        this.startIndex = startIndex;
        this.defaultNumShow=defaultNumShow;
        this.moduleNum=moduleNum;
        // Both copies are taken here, so later trimming of the shown list never touches the
        // caller's list or the full copy.
        mExamPaperListIntact = new ArrayList<>(mExamPaperList);
        mExamPaperListFiltrate = new ArrayList<>(mExamPaperList);
        mExamPaperListDeal = new ArrayList<>();
        this.isFiltrate=isFiltrate;
        // Trimming only happens when the module count is above one. For example, 25 questions with
        // defaultNumShow 10 and moduleNum 2 keeps the first 10 and sets isExpand false. With
        // moduleNum 1, all 25 stay and isExpand is true.
        if(mExamPaperListFiltrate.size()>defaultNumShow&&moduleNum>1){

            isExpand=false;
            Iterator<ExamPaper.ExamPaperModule.ExamPaperList> it1 = mExamPaperListFiltrate.iterator();
            int i=0;
            while(it1.hasNext()){
                i++;
                it1.next();
                // i counts from 1, so items 1..defaultNumShow survive and every later one is
                // removed through the iterator, avoiding a concurrent modification.
                if(i>defaultNumShow) {
                    it1.remove();
                }
            }
        }else{
            isExpand=true;
        }
    }

    @Override
    public int getCount() {
        return mExamPaperListFiltrate.size();
    }

    @Override
    public Object getItem(int position) {
        return mExamPaperListFiltrate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        String str = "";
        //如果为空时则创建
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choice_question_card_gv, parent, false);
            holder = new ViewHolder();
            holder.sequenceNo = (TextView) view.findViewById(R.id.sequence_no);
            view.setTag(holder);
        } else {
            //不为空时则取出Holder
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Picks which answer map holds this question's state; str ends up empty when the question
        // counts as unanswered.
        switch (mExamPaperListFiltrate.get(position).getQuestion_type()) {
            //单选
            case 1:
            // Types 1 and 4 share the single-answer map keyed by question id.
            case 4:
                str = chooseHashMap.get(mExamPaperListFiltrate.get(position).getQuestion_id());
                break;
            //多选题
            case 2:
                //任一选项有作答即视为已作答
                for (int i = 0; i < multipChooseHashMap1.get(mExamPaperListFiltrate.get(position).getQuestion_id()).size(); i++) {
                    if (!multipChooseHashMap1.get(mExamPaperListFiltrate.get(position).getQuestion_id()).get(mExamPaperListFiltrate.get(position).getOption().get(i).getKey()).equals("")) {
                        str = multipChooseHashMap1.get(mExamPaperListFiltrate.get(position).getQuestion_id()).get(mExamPaperListFiltrate.get(position).getOption().get(i).getKey());
                        break;
                    } else {
                        str = "";
                    }
                }
                break;
            //简答
            default:
                str = essayQuestionHashMap.get(mExamPaperListFiltrate.get(position).getQuestion_id());
                break;
        }

        holder.sequenceNo.setText(mExamPaperListFiltrate.get(position).getQuestion_number() + "");
        // Only the background differs between the two states; the text colour is the same in both
        // branches.
        if (str.equals("")) {
            holder.sequenceNo.setTextColor(0xff666666);
            holder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_arrear);
        } else {
            //如果该题已经做完
            holder.sequenceNo.setTextColor(0xff666666);
            holder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_card_bg_done);

        }
        return view;
    }

    /**
     * Always restarts from the full list, so switching filtering off brings back every question.
     */
    public void update(boolean isFiltrate) {
        this.isFiltrate=isFiltrate;
        mExamPaperListFiltrate.clear();
        mExamPaperListFiltrate.addAll(mExamPaperListIntact);

        if(isFiltrate) {
            Iterator<ExamPaper.ExamPaperModule.ExamPaperList> it1 = mExamPaperListFiltrate.iterator();
            while(it1.hasNext()){
                ExamPaper.ExamPaperModule.ExamPaperList next = it1.next();
                // A question is dropped only when it has a non-null, non-empty user answer.
                if(next.getUser_answer()!=null&& !next.getUser_answer().equals("")){
                    it1.remove();
                }
            }
        }
        // Snapshot taken before trimming, so a later expand can restore the whole filtered set.
        mExamPaperListDeal=new ArrayList<ExamPaper.ExamPaperModule.ExamPaperList>(mExamPaperListFiltrate);

        // The trim only applies while collapsed; an expanded card shows the whole filtered list.
        if(!isExpand&&mExamPaperListFiltrate.size()>defaultNumShow){

            isExpand=false;
            Iterator<ExamPaper.ExamPaperModule.ExamPaperList> it1 = mExamPaperListFiltrate.iterator();
            int i=0;
            while(it1.hasNext()){
                i++;
                it1.next();
                if(i>defaultNumShow) {
                    it1.remove();
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so the cut-off used for collapsing is the caller's value,
     * not the one from the constructor.
     */
    public void extendAndRetract(int defaultNumShow){

        if(isExpand){
            isExpand = false;
            //收起答题卡
            Iterator<ExamPaper.ExamPaperModule.ExamPaperList> it1 = mExamPaperListFiltrate.iterator();
            int i=0;
            while(it1.hasNext()){
                i++;
                it1.next();
                if(i>defaultNumShow) {
                    it1.remove();
                }
            }
        }else{
            isExpand=true;
            // Expanding refills from the full list or from the filtered snapshot, depending on the
            // mode last set by the constructor or update().
            if(!isFiltrate) {
                mExamPaperListFiltrate.clear();
                mExamPaperListFiltrate.addAll(mExamPaperListIntact);
            }else{
                mExamPaperListFiltrate.clear();
                mExamPaperListFiltrate.addAll(mExamPaperListDeal);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only swaps the stored references; none of the display lists are rebuilt and no redraw is
     * requested.
     */
    void setmList(List<ExamPaper.ExamPaperModule.ExamPaperList> mList, HashMap<Integer, String> chooseHashMap, List<HashMap<String, String>> multipleChooseHashMap, HashMap<Integer, String> hashMap) {
        this.mExamPaperList = mList;
        this.chooseHashMap = chooseHashMap;
        this.multipleChooseHashMap = multipleChooseHashMap;
        this.essayQuestionHashMap = hashMap;
    }
    class ViewHolder {
        private TextView sequenceNo;//序号
    }
}
