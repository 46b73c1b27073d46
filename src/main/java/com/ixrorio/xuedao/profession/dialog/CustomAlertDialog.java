/*
 * Offers static helpers that inflate one of three alert layouts into a NiftyDialogBuilder, then
 * fill its title, message, ensure and cancel texts. Each helper also applies the cancel flags,
 * shows the dialog and returns it. All three go through show. Type 3 then empties and hides the
 * message and uses the content as the input box's hint. The dialog is already showing when it is
 * returned, so callers attach button listeners to a visible dialog.
 */
package com.ixrorio.xuedao.profession.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

/**
 * Builds and shows the app's alert dialogs. Callers look up alert_dialog_ensure /
 * alert_dialog_cancle (and my_edit for type 3) on the returned dialog and set their own listeners.
 */
public class CustomAlertDialog {

    /** Message dialog with ensure and cancel buttons. */
    public static NiftyDialogBuilder niftyDialogType1(Context context, String content, String title,
                                                      String ensure, String cancel,
                                                      boolean touchOutside, boolean cancelable) {
        return show(context, R.layout.alert_dialog_type1, content, title, ensure, cancel, touchOutside, cancelable);
    }

    /** Message dialog; an empty cancel text hides the cancel button. */
    public static NiftyDialogBuilder niftyDialogType2(Context context, String content, String title,
                                                      String ensure, String cancel, boolean cancelable) {
        // Type 2 passes false for touchOutside, so these dialogs never close on an outside tap.
        return show(context, R.layout.alert_dialog_type2, content, title, ensure, cancel, false, cancelable);
    }

    /** Input dialog: the content is the hint of the my_edit box. */
    public static NiftyDialogBuilder niftyDialogType3(Context context, String content, String title,
                                                      String ensure, String cancel,
                                                      boolean touchOutside, boolean cancelable) {
        // The message is passed empty because the content goes to the input hint instead; the
        // message view is hidden next.
        NiftyDialogBuilder dialog = show(context, R.layout.alert_dialog_type3, "", title, ensure, cancel, touchOutside, cancelable);
        ((TextView) dialog.findViewById(R.id.my_edit)).setHint(content);
        dialog.findViewById(R.id.alert_dialog_message).setVisibility(View.GONE);
        return dialog;
    }

    private static NiftyDialogBuilder show(Context context, int layoutId, String content, String title,
                                           String ensure, String cancel,
                                           boolean touchOutside, boolean cancelable) {
        NiftyDialogBuilder dialog = new NiftyDialogBuilder(context, layoutId);
        ((TextView) dialog.findViewById(R.id.alert_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.alert_dialog_message)).setText(content);
        ((Button) dialog.findViewById(R.id.alert_dialog_ensure)).setText(ensure);
        Button cancelBtn = (Button) dialog.findViewById(R.id.alert_dialog_cancle);
        cancelBtn.setText(cancel);
        // This check runs for all three types, since each passes through here; a null or empty
        // cancel text hides the cancel button.
        if (cancel == null || cancel.length() == 0) {
            cancelBtn.setVisibility(View.GONE);
        }
        // Both flags are set before show: cancelable governs the back key, and touchOutside
        // governs taps outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.show();
        return dialog;
    }
}
