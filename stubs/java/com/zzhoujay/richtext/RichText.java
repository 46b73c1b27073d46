/* Stand-in for RichText (com.zzhoujay.richtext, not served): renders HTML into a TextView with
 * Html.fromHtml; <img> pictures are fetched in the background (cached on disk once initCacheDir
 * ran), sized through the caller's ImageFixCallback and shown in place. */
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RichText {

	private static File cacheDir;
	private static final ExecutorService loader = Executors.newFixedThreadPool(2);
	private static final Handler main = new Handler(Looper.getMainLooper());

	private final String source;
	private boolean autoFix = true, clickable;
	private int scaleType;
	private ImageFixCallback fixCallback;
	private TextView textView;

	private RichText(String source) {
		this.source = source;
	}

	public static void initCacheDir(Context context) {
		cacheDir = new File(context.getCacheDir(), "richText");
		cacheDir.mkdirs();
	}

	public static RichText from(String source) {
		return new RichText(source == null ? "" : source);
	}

	/** When true a picture wider than the TextView is scaled down to its width. */
	public RichText autoFix(boolean autoFix) {
		this.autoFix = autoFix;
		return this;
	}

	/** Kept for the callers; pictures are drawn at the holder's size. */
	public RichText scaleType(int scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	/** When true links in the text respond to taps. */
	public RichText clickable(boolean clickable) {
		this.clickable = clickable;
		return this;
	}

	public RichText fix(ImageFixCallback callback) {
		this.fixCallback = callback;
		return this;
	}

	public RichText into(TextView view) {
		textView = view;
		view.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, this::getDrawable, null));
		if (clickable) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return this;
	}

	private Drawable getDrawable(String src) {
		final ImageHolder holder = new ImageHolder();
		// While the picture loads, and after a failure, the slot draws nothing and keeps zero
		// bounds, whereas the library shows its placeholder and error pictures.
		final Slot slot = new Slot();
		if (fixCallback != null) {
			fixCallback.onInit(holder);
			fixCallback.onLoading(holder);
		}
		loader.execute(() -> {
			try {
				byte[] data = fetch(src);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					throw new java.io.IOException("not an image: " + src);
				}
				main.post(() -> show(holder, slot, bitmap));
			} catch (Exception e) {
				main.post(() -> {
					if (fixCallback != null) {
						fixCallback.onFailure(holder, e);
					}
				});
			}
		});
		return slot;
	}

	private void show(ImageHolder holder, Slot slot, Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		holder.setWidth(w);
		holder.setHeight(h);
		if (fixCallback != null) {
			fixCallback.onSizeReady(holder, w, h, new ImageHolder.SizeHolder(w, h));
			fixCallback.onImageReady(holder, w, h);
		}
		int width = holder.getWidth(), height = holder.getHeight();
		int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		if (autoFix && max > 0 && width > max) {
			height = height * max / width;
			width = max;
		}
		slot.image = new BitmapDrawable(textView.getResources(), bitmap);
		slot.image.setBounds(0, 0, width, height);
		slot.setBounds(0, 0, width, height);
		textView.setText(textView.getText());
	}

	private static byte[] fetch(String src) throws Exception {
		File cached = cacheDir == null ? null : new File(cacheDir, Integer.toHexString(src.hashCode()));
		if (cached != null && cached.isFile()) {
			return Files.readAllBytes(cached.toPath());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(src).openStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		}
		if (cached != null) {
			try (FileOutputStream f = new FileOutputStream(cached)) {
				out.writeTo(f);
			}
		}
		return out.toByteArray();
	}

	/** The place of one picture in the text: empty until the picture arrives. */
	private static class Slot extends BitmapDrawable {
		Drawable image;

		@Override
		public void draw(Canvas canvas) {
			if (image != null) {
				image.draw(canvas);
			}
		}
	}
}
