/* Stand-in for SMSSDK (MobTech SMS codes, a sign-in service, not served): a plain stand-in. Mob's
 * cloud is played by the backend stand-in at http://sms-cloud.example:8099: getVerificationCode
 * asks it for a 6-digit code for the phone and, instead of texting it, prints it (standard output
 * and the log, tag "SMSSDK"); submitVerificationCode asks the cloud whether a code is the phone's.
 * Results reach the registered handlers on a background thread; errors carry a Throwable whose
 * message is JSON with "status" and "detail". */
package cn.smssdk;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1, RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2, EVENT_SUBMIT_VERIFICATION_CODE = 3;
	private static final String CLOUD = "http://sms-cloud.example:8099/";

	private static final List<EventHandler> handlers = new ArrayList<>();

	public static synchronized void registerEventHandler(EventHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** tempCode names the message template; the code is printed, not texted. */
	public static void getVerificationCode(String tempCode, String country, String phone) {
		new Thread(() -> {
			try {
				JSONObject answer = cloud("code", "template=" + tempCode + "&zone=" + country + "&phone=" + URLEncoder.encode(phone, "UTF-8"));
				if (answer.optInt("status") != 200) {
					fail(EVENT_GET_VERIFICATION_CODE, answer.optInt("status"), answer.optString("detail"));
					return;
				}
				String text = "SMS to +" + country + " " + phone + ": 验证码 " + answer.getString("code");
				System.out.println(text);
				Log.i("SMSSDK", text);
				deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
			} catch (Exception e) {
				fail(EVENT_GET_VERIFICATION_CODE, 500, "网络异常，请稍后再试");
			}
		}).start();
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		new Thread(() -> {
			try {
				if (!cloud("verify", "phone=" + URLEncoder.encode(phone, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8")).optBoolean("ok")) {
					fail(EVENT_SUBMIT_VERIFICATION_CODE, 468, "验证码错误");
					return;
				}
				HashMap<String, Object> data = new HashMap<>();
				data.put("country", country);
				data.put("phone", phone);
				deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
			} catch (Exception e) {
				fail(EVENT_SUBMIT_VERIFICATION_CODE, 500, "网络异常，请稍后再试");
			}
		}).start();
	}

	private static JSONObject cloud(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(CLOUD + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static void fail(int event, int status, String detail) {
		deliver(event, RESULT_ERROR, new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}"));
	}

	private static void deliver(int event, int result, Object data) {
		List<EventHandler> targets;
		synchronized (SMSSDK.class) {
			targets = new ArrayList<>(handlers);
		}
		for (EventHandler h : targets) {
			h.afterEvent(event, result, data);
		}
	}
}
