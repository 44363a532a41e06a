// Stand-in for the update service: the check always reports "no update" (status 1) on the
// main thread, and showUpdateDialog shows a plain two-button dialog.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    public static void setUpdateCheckConfig(boolean check) {
        // nothing to configure in the stand-in
    }

    public static void setDeltaUpdate(boolean delta) {
        // nothing to configure in the stand-in
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // nothing to configure in the stand-in
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // nothing to configure in the stand-in
    }

    public static void setUpdateUIStyle(int style) {
        // nothing to configure in the stand-in
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        // no downloads in the stand-in
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    UpdateResponse response = new UpdateResponse();
                    response.hasUpdate = false;
                    listener.onUpdateReturned(1, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setMessage("发现新版本，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the dialog listener hears of this choice and nothing is downloaded,
                        // whereas the Umeng agent starts fetching the new package itself when the
                        // user picks update.
                        report(5);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(6);
                    }
                })
                .show();
    }

    private static void report(int status) {
        UmengDialogButtonListener listener = dialogListener;
        if (listener != null) {
            listener.onClick(status);
        }
    }
}
