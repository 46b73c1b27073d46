package com.ixrorio.xuedao.profession.domain;

/**
 * 人脸核验
 */
public class Veriface {
}
