/*
 * Shows the owner's current mSaveMessage as a short toast in the owner's context whenever any
 * message arrives; the message's own content is ignored.
 */
package com.ralveno.sender.webview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final JavaScriptInterface owner;

    ToastHandler(JavaScriptInterface owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Toast.makeText(owner.mContext, owner.mSaveMessage, Toast.LENGTH_SHORT).show();
    }
}
