/* Stand-in for lzy ImagePicker (com.lzy.imagepicker, fork, not served): the picker screen, a plain
 * stand-in for the device gallery and camera. It shows the pictures found in the shared Pictures
 * and DCIM folders, each with its file name; tapping pictures picks them (up to the select limit), and the picked list
 * comes back with ImagePicker.RESULT_CODE_ITEMS as soon as the limit is reached or "完成" is tapped.
 * Asked for the camera (EXTRAS_TAKE_PICKERS), or left with back, it returns RESULT_CANCELED. */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

	public static final String EXTRAS_TAKE_PICKERS = "TAKE";

	private final List<File> pictures = new ArrayList<>();
	private final ArrayList<ImageItem> picked = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asked for the camera, this stub ends at once with RESULT_CANCELED, while the library's
		// picker opens the camera to take a new picture.
		if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// This stub finds pictures by walking these two folders and their subfolders, keeping only
		// .jpg, .jpeg, .png and .webp names. The library instead reads the device's media store.
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new Pictures());
		grid.setOnItemClickListener((parent, view, position, id) -> pick(pictures.get(position), view));
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(v -> finishPicked());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(done);
		root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
		setContentView(root);
		setResult(RESULT_CANCELED);
	}

	private void collect(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String n = files[i].getName().toLowerCase();
			if (files[i].isDirectory()) {
				collect(files[i]);
			} else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp")) {
				pictures.add(files[i]);
			}
		}
	}

	private void pick(File file, View view) {
		for (ImageItem item : picked) {
			if (item.path.equals(file.getPath())) {
				picked.remove(item);
				view.setAlpha(1f);
				return;
			}
		}
		ImageItem item = new ImageItem();
		item.name = file.getName();
		item.path = file.getPath();
		picked.add(item);
		view.setAlpha(0.5f);
		if (picked.size() >= ImagePicker.getInstance().getSelectLimit()) {
			finishPicked();
		}
	}

	private void finishPicked() {
		if (!picked.isEmpty()) {
			setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
		}
		finish();
	}

	private class Pictures extends BaseAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout cell = new LinearLayout(ImageGridActivity.this);
			cell.setOrientation(LinearLayout.VERTICAL);
			ImageView view = new ImageView(ImageGridActivity.this);
			int size = parent.getWidth() / 3;
			cell.addView(view, new LinearLayout.LayoutParams(-1, size > 0 ? size : 300));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (ImagePicker.getInstance().getImageLoader() != null) {
				ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
						pictures.get(position).getPath(), view, size, size);
			}
			TextView name = new TextView(ImageGridActivity.this);
			name.setText(pictures.get(position).getName());
			cell.addView(name);
			return cell;
		}
	}
}
