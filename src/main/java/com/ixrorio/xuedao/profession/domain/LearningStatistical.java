/*
 * Carries a status flag, a message and a LearningStatisticalInfo with today, average and total
 * study times. getData creates and keeps an empty info object when none is set, so reading the
 * times never hits null; if data was never set, all three times read 0.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class LearningStatistical implements Serializable {

    private static final long serialVersionUID = 4776707927429300707L;

    /**
     * status	是	int	1、成功 0、失败
     * msg	否	string	状态为1时，这个字段没有数据，状态为0时，这个字段里面有信息
     * data
     */
    private int status;
    private String msg;
    private LearningStatisticalInfo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Lazily created, so a returned object with all times at 0 may mean data was never set rather
     * than that the times were zero.
     */
    public LearningStatisticalInfo getData() {
        if (data == null) {
            data = new LearningStatisticalInfo();
        }
        return data;
    }

    public void setData(LearningStatisticalInfo data) {
        this.data = data;
    }

    /**
     * Inner, non-static class: getData creates it through the current LearningStatistical;
     * anywhere else it needs an enclosing instance to be built.
     */
    public class LearningStatisticalInfo implements Serializable {

        private static final long serialVersionUID = 8001996466268041322L;
        /**
         * today_time	今日学习时长
         * average_time	平均学习时长
         * total_time	总学习时长
         */
        private int today_time;
        private int average_time;
        private int total_time;

        public int getToday_time() {
            return today_time;
        }

        public void setToday_time(int today_time) {
            this.today_time = today_time;
        }

        public int getAverage_time() {
            return average_time;
        }

        public void setAverage_time(int average_time) {
            this.average_time = average_time;
        }

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }
    }


}
