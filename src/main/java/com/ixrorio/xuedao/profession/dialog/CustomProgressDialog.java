package com.ixrorio.xuedao.profession.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.ixrorio.xuedao.profession.R;

/**
 * Loading dialogs. Callers fill progress_dialog_type2_content, start the animation behind
 * progress_dialog_type2_progressbar and show / dismiss the dialog themselves.
 */
public class CustomProgressDialog {

    /** Can be closed with back or a touch outside. */
    public static Dialog createDialogType3(Context context) {
        return create(context, true, true);
    }

    /** Cannot be closed by the user (submitting answers, uploads). */
    public static Dialog createDialogType4(Context context) {
        return create(context, false, false);
    }

    /** Can be closed with back, not by a touch outside. */
    public static Dialog createDialogType5(Context context) {
        return create(context, true, false);
    }

    /**
     * setCanceledOnTouchOutside(true) also turns cancelable on. The pair (false, true) would
     * therefore still close on back; only the three pairs used here behave as their names say.
     */
    private static Dialog create(Context context, boolean cancelable, boolean touchOutside) {
        Dialog dialog = new Dialog(context);
        // This must come before setContentView. Requesting a window feature after content is added
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog_type2);
        if (dialog.getWindow() != null) {
            // Clears the default dialog frame so only the layout's own drawing shows. The null
            // check keeps a window-less dialog from crashing here.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Must stay before setCanceledOnTouchOutside, which can switch cancelable back on.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutside);
        return dialog;
    }
}
