package com.ixrorio.xuedao.profession.utils;

import android.widget.Toast;

import com.ixrorio.xuedao.profession.app.MyApplication;

/**
 * Shows short toasts through the application context; a new text replaces the one still shown.
 */
public class ToastUtil {
    private static ToastUtil instance;
    private Toast toast;

    /**
     * synchronized keeps two threads from creating two instances.
     */
    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(String msg) {
        if (toast != null) {
            // Cancelling the toast still shown lets the new text appear at once instead of
            // queueing behind it.
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
