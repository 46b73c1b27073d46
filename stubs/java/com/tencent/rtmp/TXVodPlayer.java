/* Stand-in for the LiteAV player (com.tencent.rtmp, native, not loadable here): an on-demand
 * player that plays a timeline instead of decoding. startPlay reads the media's length (MP4 'mvhd'
 * box, HLS playlist #EXTINF entries, or a constant-bitrate MP3's first frame) from the URL or local
 * file, then reports PLAY_EVT_PLAY_BEGIN, a PLAY_EVT_PLAY_PROGRESS every half second of play (at
 * the set rate) and PLAY_EVT_PLAY_END ("播放完成") at the end, on the main thread. A source that
 * can't be read or measured gives PLAY_ERR_NET_DISCONNECT. */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TXVodPlayer {

	private static final long TICK_MS = 500;

	private final Handler main = new Handler(Looper.getMainLooper());
	private ITXVodPlayListener listener;
	private float rate = 1f, duration, position;
	private boolean started, paused;
	private long lastTick;
	private int session;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			advance();
			if (position >= duration) {
				position = duration;
				stopTimeline();
				event(TXLiveConstants.PLAY_EVT_PLAY_END, "播放完成");
				return;
			}
			event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, null);
			main.postDelayed(this, TICK_MS);
		}
	};

	public TXVodPlayer(Context context) {
	}

	/**
	 * Ignored, since nothing is drawn; the real player renders the video into this view.
	 */
	public void setPlayerView(TXCloudVideoView view) {
	}

	public void setVodListener(ITXVodPlayListener listener) {
		this.listener = listener;
	}

	public void setConfig(TXVodPlayConfig config) {
	}

	public void setRenderMode(int mode) {
	}

	/**
	 * Always true here; the real player reports whether hardware decoding could be turned on.
	 */
	public boolean enableHardwareDecode(boolean enable) {
		return true;
	}

	public void setRate(float rate) {
		advance();
		this.rate = rate;
	}

	/** Starts the source from its beginning; 0 when the request was taken. */
	public int startPlay(String url) {
		// Always returns 0, and a bad source fails only later through PLAY_ERR_NET_DISCONNECT; the
		// real player can also refuse at once with a non-zero return.
		stopTimeline();
		int mine = ++session;
		position = 0;
		paused = false;
		main.post(() -> {
			if (mine == session) {
				event(TXLiveConstants.PLAY_EVT_PLAY_LOADING, null);
			}
		});
		new Thread(() -> {
			float length;
			try {
				length = measure(url);
			} catch (Exception e) {
				length = -1;
			}
			float found = length;
			main.post(() -> {
				if (mine != session) {
					return;
				}
				if (found <= 0) {
					event(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "无法播放: " + url);
					return;
				}
				duration = found;
				started = true;
				lastTick = SystemClock.uptimeMillis();
				event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "开始播放");
				if (!paused) {
					main.postDelayed(tick, TICK_MS);
				}
			});
		}).start();
		return 0;
	}

	/** Stops playing; the player keeps its settings for the next startPlay. */
	public int stopPlay(boolean clearLastFrame) {
		session++;
		stopTimeline();
		position = duration = 0;
		return 0;
	}

	public void pause() {
		advance();
		paused = true;
		main.removeCallbacks(tick);
	}

	public void resume() {
		if (paused && started) {
			lastTick = SystemClock.uptimeMillis();
			main.removeCallbacks(tick);
			main.postDelayed(tick, TICK_MS);
		}
		paused = false;
	}

	/** Moves to the given second (kept within the media). */
	public int seek(int seconds) {
		advance();
		position = Math.max(0, Math.min(duration, seconds));
		return 0;
	}

	public boolean isPlaying() {
		return started && !paused;
	}

	/** Length in seconds, 0 before the media has begun. */
	public float getDuration() {
		return duration;
	}

	/** Position in seconds. */
	public float getCurrentPlaybackTime() {
		advance();
		return position;
	}

	private void advance() {
		long now = SystemClock.uptimeMillis();
		if (isPlaying()) {
			position = Math.min(duration, position + (now - lastTick) * rate / 1000f);
		}
		lastTick = now;
	}

	private void stopTimeline() {
		main.removeCallbacks(tick);
		started = false;
	}

	private void event(int code, String msg) {
		Bundle b = new Bundle();
		b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) position);
		b.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) duration);
		if (msg != null) {
			b.putString(TXLiveConstants.EVT_MSG, msg);
		}
		if (listener != null) {
			listener.onPlayEvent(this, code, b);
		}
	}

	/** The media's length in seconds, or -1 when it can't be told. */
	private static float measure(String url) throws IOException {
		byte[] d = read(url);
		String path = url.toLowerCase().split("\\?")[0];
		if (path.endsWith(".m3u8")) {
			float sum = 0;
			for (String line : new String(d, StandardCharsets.UTF_8).split("\n")) {
				if (line.startsWith("#EXTINF:")) {
					sum += Float.parseFloat(line.substring(8).split(",")[0].trim());
				}
			}
			return sum > 0 ? sum : -1;
		}
		for (int i = 0; i + 28 < d.length; i++) {
			if (d[i] == 'm' && d[i + 1] == 'v' && d[i + 2] == 'h' && d[i + 3] == 'd') {
				boolean v1 = d[i + 4] == 1;
				int at = i + 8 + (v1 ? 16 : 8);
				long scale = u32(d, at);
				long length = v1 ? (u32(d, at + 4) << 32) | u32(d, at + 8) : u32(d, at + 4);
				return scale > 0 ? (float) length / scale : -1;
			}
		}
		return mp3(d);
	}

	/** Length of a constant-bitrate MP3 from its first frame header, or -1. */
	private static float mp3(byte[] d) {
		int at = 0;
		if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
			at = 10 + ((d[6] & 0x7F) << 21 | (d[7] & 0x7F) << 14 | (d[8] & 0x7F) << 7 | (d[9] & 0x7F));
		}
		for (; at + 4 < d.length; at++) {
			if ((d[at] & 0xFF) == 0xFF && (d[at + 1] & 0xE6) == 0xE2) {
				boolean mpeg1 = (d[at + 1] & 0x18) == 0x18;
				int index = (d[at + 2] & 0xF0) >> 4;
				int[] kbps = mpeg1 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0}
						: new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
				return kbps[index] > 0 ? (d.length - at) * 8f / (kbps[index] * 1000) : -1;
			}
		}
		return -1;
	}

	private static long u32(byte[] d, int at) {
		return (d[at] & 0xFFL) << 24 | (d[at + 1] & 0xFFL) << 16 | (d[at + 2] & 0xFFL) << 8 | (d[at + 3] & 0xFFL);
	}

	private static byte[] read(String url) throws IOException {
		boolean remote = url.startsWith("http://") || url.startsWith("https://");
		try (InputStream in = remote ? new URL(url).openStream()
				: new FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[16384];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
