package com.ixrorio.xuedao.profession.domain;

/**
 * 人脸核验结果
 */
public class VerifaceResult {
}
