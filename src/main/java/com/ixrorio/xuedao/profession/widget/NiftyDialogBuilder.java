package com.ixrorio.xuedao.profession.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A plain dialog that shows one layout; CustomAlertDialog fills in its texts.
 */
public class NiftyDialogBuilder extends Dialog {

    public NiftyDialogBuilder(Context context, int layoutId) {
        super(context);
        // A window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        if (getWindow() != null) {
            // The dialog's own background is cleared so only the layout's background shows around
            // the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
