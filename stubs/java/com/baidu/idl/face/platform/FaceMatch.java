/* Stand-in for the face cloud's match service (it compares a captured face with the user's
 * reference photo; the cloud can't be reached here): a plain stand-in that decides from its
 * inputs. The faces match when the captured picture (a file) and the reference photo (a URL or a
 * file) both exist and decode as images. It reads the photo over the network, so callers run it
 * off the main thread. */
package com.baidu.idl.face.platform;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class FaceMatch {

	public static boolean match(String capturedFile, String referencePhoto) {
		if (capturedFile == null || referencePhoto == null || BitmapFactory.decodeFile(capturedFile) == null) {
			return false;
		}
		if (!referencePhoto.startsWith("http")) {
			return BitmapFactory.decodeFile(referencePhoto) != null;
		}
		try (InputStream in = new URL(referencePhoto).openStream()) {
			return BitmapFactory.decodeStream(in) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
