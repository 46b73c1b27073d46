/*
 * Static holder that lets screens share one exam paper, its module list and a paper list without
 * passing them through intents. The fields are public, and the getters and setters only read and
 * write them. A reader gets null until some caller stores a value, and a later set replaces the
 * value for every reader.
 */
package com.ixrorio.xuedao.profession.app;

import com.ixrorio.xuedao.profession.domain.ExamPaper;

import java.util.List;

public class ExamConstants {

     public static List<ExamPaper.ExamPaperModule> mExamPaperModule;

    public static List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;

    public static ExamPaper mExamPaper;

    public static List<ExamPaper.ExamPaperModule> getmExamPaperModule() {
        return mExamPaperModule;
    }

    public static void setmExamPaperModule(List<ExamPaper.ExamPaperModule> mExamPaperModule) {
        ExamConstants.mExamPaperModule = mExamPaperModule;
    }

    public static List<ExamPaper.ExamPaperModule.ExamPaperList> getmExamPaperList() {
        return mExamPaperList;
    }

    public static void setmExamPaperList(List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList) {
        ExamConstants.mExamPaperList = mExamPaperList;
    }

    public static ExamPaper getmExamPaper() {
        return mExamPaper;
    }

    public static void setmExamPaper(ExamPaper mExamPaper) {
        ExamConstants.mExamPaper = mExamPaper;
    }
}
