package com.ixrorio.xuedao.profession.domain;

/**
 * 人脸活体检测
 */
public class FaceLiveCheck {
}
