/*
 * Shows the image-message preview layout and keeps the file path passed in the "path" intent
 * extra.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.ixrorio.xuedao.profession.R;

public class ImageMessagePreviewActivity extends Activity {

    private String path;

    private CheckBox isOri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_message_preview);

        this.path = getIntent().getStringExtra("path");
    }

}
