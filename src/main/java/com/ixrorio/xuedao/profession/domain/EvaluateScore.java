/*
 * Wraps a list of EvaluateCourse.EvaluateCourseInfo entries with a getter and setter; unlike the
 * lazily filled lists elsewhere, getList returns null until setList is called.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 提交的课程评分（以JSON上传）
 */
public class EvaluateScore implements Serializable {
    private static final long serialVersionUID = -6120373630236679771L;
    private List<EvaluateCourse.EvaluateCourseInfo> list;

    public List<EvaluateCourse.EvaluateCourseInfo> getList() {
        return list;
    }

    public void setList(List<EvaluateCourse.EvaluateCourseInfo> list) {
        this.list = list;
    }
}
