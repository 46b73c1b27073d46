/*
 * Lists meetings, each with a code, a classes id, and start and end times, all strings. The list
 * is created empty on first read, so getData never returns null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频会议
 */
public class VideoMeeting implements Serializable {
    private static final long serialVersionUID = -9022077308527965482L;
    private List<VideoMeetingInfo> data;

    public List<VideoMeetingInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public class VideoMeetingInfo implements Serializable {
        private static final long serialVersionUID = -1236136704579795505L;
        private String mcode;
        private String mClassesId;
        private String mstartTime;
        private String mendTime;

        public String getMcode() {
            return mcode;
        }

        /**
         * Getter names keep the field case as is, so getmClassesId has a lowercase m, unlike
         * getMcode, getMstartTime and getMendTime.
         */
        public String getmClassesId() {
            return mClassesId;
        }

        public String getMstartTime() {
            return mstartTime;
        }

        public String getMendTime() {
            return mendTime;
        }
    }
}
