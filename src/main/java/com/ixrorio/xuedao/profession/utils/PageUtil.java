package com.ixrorio.xuedao.profession.utils;

public class PageUtil {

    /**
     * Number of pages for a record count, rounded up: 25 records at 10 a page give 3.
     */
    public static int getPage(int records, int perSize) {
        // Adding perSize - 1 before the integer division rounds up. 0 records give 0 pages, 30 at
        // 10 give 3.
        return (records + perSize - 1) / perSize;
    }
}
