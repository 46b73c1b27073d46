/*
 * Holds face SDK settings; MyApplication passes licenseID and licenseFileName to
 * FaceSDKManager.initialize.
 */
package com.ixrorio.xuedao.profession.app;

public class BdFaceContants {
    public static String apiKey = "YOUR_FACE_API_KEY";
    public static String secretKey = "YOUR_FACE_SECRET_KEY";
    public static String licenseID = "YOUR_FACE_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
}
