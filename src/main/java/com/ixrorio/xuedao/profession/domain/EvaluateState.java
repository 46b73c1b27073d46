/*
 * Wraps one EvaluateStateData with an int status and a MyEvaluate.MyEvaluateInfo; getData and
 * getEvaluate return null when their value was never set.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 评价状态
 */
public class EvaluateState implements Serializable {
    private static final long serialVersionUID = 8941522276725922151L;
    private EvaluateStateData data;

    public EvaluateStateData getData() {
        return data;
    }

    public class EvaluateStateData implements Serializable {
        private static final long serialVersionUID = 7893788405184598860L;
        /**
         * An unset status reads 0, the same as a status that is actually 0.
         */
        private int status;
        private MyEvaluate.MyEvaluateInfo evaluate;

        public int getStatus() {
            return status;
        }

        public MyEvaluate.MyEvaluateInfo getEvaluate() {
            return evaluate;
        }
    }
}
