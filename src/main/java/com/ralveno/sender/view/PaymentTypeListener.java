/*
 * Copies the checked payment radio button into the dialog's paymentType field, where POS gives 2
 * and cash gives 1.
 */
package com.ralveno.sender.view;

import android.widget.RadioGroup;

import com.ralveno.sender.R;

class PaymentTypeListener implements RadioGroup.OnCheckedChangeListener {
    final AlertPanelDialog dialog;

    PaymentTypeListener(AlertPanelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This reads the group's current checked id; any other id, including -1 after the check is
        // cleared, leaves paymentType unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.payment_pos:
                dialog.paymentType = 2;
                break;

            case R.id.payment_cash:
                dialog.paymentType = 1;
                break;
        }
    }
}
