/*
 * Describes an available app version: a float version code, a name, an int forced_update flag,
 * remark text and a file URL. All fields are read-only.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class Version implements Serializable {
    private static final long serialVersionUID = -9211975954350045173L;
    private float version_code;
    private String version_name;
    /**
     * Reads 0 when unset.
     */
    private int forced_update;
    private String remark;
    private String file_url;

    public float getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public int getForced_update() {
        return forced_update;
    }

    public String getRemark() {
        return remark;
    }

    public String getFile_url() {
        return file_url;
    }
}
