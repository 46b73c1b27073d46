/* Stand-in for SMSSDK (MobTech SMS codes, a sign-in service, not served): a plain stand-in with no
 * SMS gateway. getVerificationCode makes a random 4-digit code for the phone and, instead of
 * texting it, writes it to the log (tag "SMSSDK"); submitVerificationCode checks a code against the
 * last one made for that phone. Results reach the registered handlers on a background thread;
 * errors carry a Throwable whose message is JSON with "status" and "detail". */
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1, RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2, EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new ArrayList<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Random random = new Random();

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

	/** tempCode names the message template; the code is logged, not texted. */
	public static void getVerificationCode(String tempCode, String country, String phone) {
		if (phone == null || !phone.matches("\\d{5,15}")) {
			fail(EVENT_GET_VERIFICATION_CODE, 603, "请填写正确的手机号码");
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			codes.put(country + phone, code);
		}
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String expected;
		synchronized (SMSSDK.class) {
			expected = codes.get(country + phone);
		}
		if (expected == null || !expected.equals(code)) {
			fail(EVENT_SUBMIT_VERIFICATION_CODE, 468, "验证码错误");
			return;
		}
		synchronized (SMSSDK.class) {
			codes.remove(country + phone);
		}
		HashMap<String, Object> data = new HashMap<>();
		data.put("country", country);
		data.put("phone", phone);
		deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
	}

	private static void fail(int event, int status, String detail) {
		deliver(event, RESULT_ERROR, new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}"));
	}

	private static void deliver(int event, int result, Object data) {
		List<EventHandler> targets;
		synchronized (SMSSDK.class) {
			targets = new ArrayList<>(handlers);
		}
		new Thread(() -> {
			for (EventHandler h : targets) {
				h.afterEvent(event, result, data);
			}
		}).start();
	}
}
