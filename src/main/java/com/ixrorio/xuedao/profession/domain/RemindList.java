/*
 * Holds NoticeList.NoticeListInfo entries in a list that getData creates empty on first read, so
 * it never returns null and additions persist.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提醒列表，条目与通知同形
 */
public class RemindList implements Serializable {
    private static final long serialVersionUID = -8503816442614523945L;
    private List<NoticeList.NoticeListInfo> data;

    public List<NoticeList.NoticeListInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
