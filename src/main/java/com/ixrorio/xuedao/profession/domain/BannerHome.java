/*
 * Carries the home banner list, each BannerInfo holding an image URL and a bSrcUrl string, with
 * getters only.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图
 */
public class BannerHome implements Serializable {
    private static final long serialVersionUID = 7553507098585928485L;
    private List<BannerInfo> data;

    public List<BannerInfo> getData() {
        // Creates and keeps an empty list when none was set, so getData never returns null and
        // items added to it stay.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public class BannerInfo implements Serializable {
        private static final long serialVersionUID = -7459671235719589202L;
        private String imageUrl;
        private String bSrcUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getbSrcUrl() {
            return bSrcUrl;
        }
    }
}
