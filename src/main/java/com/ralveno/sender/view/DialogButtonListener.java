/*
 * Turns a view click into a DialogInterface click, passing the owning dialog and the stored button
 * constant, such as BUTTON_POSITIVE. With a null listener the click does nothing and the dialog
 * stays open.
 */
package com.ralveno.sender.view;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonListener implements View.OnClickListener {
    final AlertPanelDialog dialog;
    final DialogInterface.OnClickListener clickListener;
    final int buttonWhich;

    DialogButtonListener(AlertPanelDialog dialog,
                         final DialogInterface.OnClickListener listener,
                         int which) {
        this.dialog = dialog;
        this.clickListener = listener;
        this.buttonWhich = which;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(dialog, buttonWhich);
        }
    }
}
