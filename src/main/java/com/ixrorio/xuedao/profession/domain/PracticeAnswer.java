/*
 * Pairs a question id with the answer text, both set once by the constructor; only the answer has
 * a getter.
 */
package com.ixrorio.xuedao.profession.domain;

/**
 * 本地保存的练习作答
 */
public class PracticeAnswer {
    private int question_id;
    private String answer_content;

    public PracticeAnswer(int question_id, String answer_content) {
        this.question_id = question_id;
        this.answer_content = answer_content;
    }

    public String getAnswer_content() {
        return answer_content;
    }
}
