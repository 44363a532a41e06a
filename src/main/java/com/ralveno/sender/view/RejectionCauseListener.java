/*
 * Maps the four rejection radio buttons to the codes 29, 30, 31 and 44 and stores the chosen code
 * in the dialog's rejectionCause, which getRejectionCause returns.
 */
package com.ralveno.sender.view;

import android.widget.RadioGroup;

import com.ralveno.sender.R;

class RejectionCauseListener implements RadioGroup.OnCheckedChangeListener {
    final AlertPanelDialog dialog;

    RejectionCauseListener(AlertPanelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id, such as -1 after the check is cleared, keeps the previous code.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.cause_1:
                dialog.rejectionCause = 29;
                break;

            case R.id.cause_2:
                dialog.rejectionCause = 30;
                break;

            case R.id.cause_3:
                dialog.rejectionCause = 31;
                break;

            case R.id.cause_4:
                dialog.rejectionCause = 44;
                break;
        }
    }
}
