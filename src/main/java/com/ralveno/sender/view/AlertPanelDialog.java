/*
 * Builds a centred dialog from one inflated panel. The panel's sections (title bar, message,
 * password fields, rejection and payment radio panels, and button bar) all start hidden. Each
 * section appears only when a setter or show method supplies it. The two radio listeners write the
 * chosen payment type and rejection cause into this dialog's fields, which callers read through
 * the getters, typically from a button click. Button clicks pass through DialogButtonListener to a
 * DialogInterface.OnClickListener, and the custom content methods rebuild the panel as title,
 * content and buttons.
 */
package com.ralveno.sender.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralveno.sender.R;

public class AlertPanelDialog extends Dialog {
    protected Context context;
    protected LinearLayout rootPanel;
    protected LinearLayout buttonBar;
    protected Button positiveButton;
    protected Button negativeButton;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView messageView;
    protected EditText confirmPassword;
    protected EditText newPassword;
    protected LinearLayout titleBar;
    protected RadioGroup rejectionGroup;
    protected RadioGroup paymentGroup;
    protected LinearLayout rejectionPanel;
    protected LinearLayout paymentPanel;

    // 1: cash, 2: POS
    protected int paymentType = 1;
    // same value as the third rejection cause
    protected int rejectionCause = 31;
    /**
     * This stays false unless a subclass changes it; while it is true, setTitle(int) takes its
     * else branch and the custom content methods re-hide the title bar after rebuilding.
     */
    protected boolean hideTitle = false;

    public AlertPanelDialog(Context context, int theme) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // The panel is inflated with no parent, so its root layout attributes are not applied; it
        // becomes the dialog content near the end of the constructor.
        rootPanel = (LinearLayout)inflater.inflate
                (R.layout.alert_dialog_panel, null, false);
        rootPanel.setGravity(Gravity.CENTER);
        rejectionPanel = (LinearLayout)rootPanel.findViewById(R.id.content_panel_rejection);
        paymentPanel = (LinearLayout)rootPanel.findViewById(R.id.content_panel_payment);
        // Every optional section starts GONE, so the dialog shows only what later calls reveal.
        rejectionPanel.setVisibility(View.GONE);
        paymentPanel.setVisibility(View.GONE);

        rejectionGroup = (RadioGroup)rootPanel.findViewById(R.id.rejection_cause);
        paymentGroup = (RadioGroup)rootPanel.findViewById(R.id.payment_type);
        // The listeners keep a reference to this dialog and write paymentType and rejectionCause
        // on it directly.
        paymentGroup.setOnCheckedChangeListener(new PaymentTypeListener(this));
        rejectionGroup.setOnCheckedChangeListener(new RejectionCauseListener(this));

        buttonBar = (LinearLayout)rootPanel.findViewById(R.id.msg_btnbar);
        buttonBar.setVisibility(View.GONE);
        messageView = (TextView)rootPanel.findViewById(R.id.message);
        messageView.setVisibility(View.GONE);
        titleBar = (LinearLayout)rootPanel.findViewById(R.id.view_title);
        titleBar.setVisibility(View.GONE);
        titleBar.setGravity(Gravity.CENTER);
        titleView = (TextView)titleBar.findViewById(R.id.dialog_title);
        titleView.setVisibility(View.GONE);
        titleView.setGravity(Gravity.CENTER);
        iconView = (ImageView)titleBar.findViewById(R.id.dialog_icon);

        confirmPassword = (EditText)rootPanel.findViewById(R.id.confirm_pwd);
        confirmPassword.setVisibility(View.GONE);
        newPassword = (EditText)rootPanel.findViewById(R.id.new_pwd);
        newPassword.setVisibility(View.GONE);

        positiveButton = (Button)buttonBar.findViewById(R.id.addfinish);
        negativeButton = (Button)buttonBar.findViewById(R.id.canceladd);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);

        Window window = getWindow();
        // hideTitle is still false at this point, so the platform title is always removed;
        // requestFeature must run before setContentView or Android throws.
        if(hideTitle == false) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(rootPanel);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getRejectionCause() {
        return rejectionCause;
    }

    /**
     * This checks only newPassword but reveals both fields; their text is read back through
     * getNewPassword and getConfirmPassword.
     */
    public void showPasswordFields() {
        if (newPassword != null) {
            confirmPassword.setVisibility(View.VISIBLE);
            newPassword.setVisibility(View.VISIBLE);
        }
    }

    public void showRejectionPanel() {
        if (rejectionPanel != null && rejectionGroup != null) {
            rejectionPanel.setVisibility(View.VISIBLE);
        }
    }

    public void showPaymentPanel() {
        if (paymentPanel != null && paymentGroup != null) {
            paymentPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A resource id of 0 is ignored, so the message stays hidden or keeps its earlier text.
     */
    public void setMessage(int resId) {
        if (messageView != null && resId != 0) {
            messageView.setText(resId);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        if (messageView != null && message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This reveals the title bar but not the title text; an id of 0 leaves both unchanged.
     */
    public void setIconResource(int resId) {
        if (iconView != null && titleBar != null) {
            if (resId != 0) {
                iconView.setImageResource(resId);
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setIconBitmap(Bitmap bitmap) {
        if (iconView != null && titleBar != null) {
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title is ignored, so any title shown earlier stays.
        if (titleView != null && titleBar != null) {
            if (title != null && title.length() > 0) {
                titleView.setText(title);
                titleBar.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        } else {
            setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // While hideTitle is false, a nonzero id sets and shows the title, and an id of 0 is
        // ignored.
        if (titleView != null && titleBar != null && hideTitle == false) {
            if (titleId != 0) {
                titleView.setText(titleId);
                titleBar.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        } else {
            setTitle(getContext().getText(titleId).toString());
        }
    }

    public void setCustomContent(View customContent) {
        // titleBar and buttonBar are detached from whatever parent holds them, because addView
        // rejects a child that already has a parent.
        ViewParent parent = titleBar.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(titleBar);
        }
        parent = buttonBar.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(buttonBar);
        }

        rootPanel.removeView(titleBar);
        rootPanel.removeView(buttonBar);
        // Clearing the root also removes the message, password, rejection and payment sections
        // from the dialog; their fields still point at the detached views, so later show or set
        // calls on them change nothing visible.
        rootPanel.removeAllViews();

        // The order is fixed: title at index 0, the caller's view at 1 and buttons at 2;
        // customContent must not already have a parent.
        rootPanel.addView(titleBar, 0);
        rootPanel.addView(customContent, 1);
        rootPanel.addView(buttonBar, 2);

        setContentView(rootPanel);
        // The title is re-hidden here because a title set earlier may have made the bar visible.
        if (hideTitle == true) {
            titleBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    public void setCustomLayout(int layoutResId) {
        ViewParent parent = titleBar.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(titleBar);
        }
        parent = buttonBar.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(buttonBar);
        }

        rootPanel.removeView(titleBar);
        rootPanel.removeView(buttonBar);
        rootPanel.removeAllViews();

        rootPanel.addView(titleBar, 0);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // The layout's root element must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout customContent = (LinearLayout)inflater.inflate
                (layoutResId, null, false);

        rootPanel.addView(customContent, 1);
        rootPanel.addView(buttonBar, 2);

        setContentView(rootPanel);
        if (hideTitle == true) {
            titleBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    public void setPositiveButton(CharSequence text, final OnClickListener
            listener) {
        // This makes the bar and the button visible; calling it again replaces both the text and
        // the click handler.
        positiveButton.setText(text);
        buttonBar.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        bindButton(positiveButton, listener, BUTTON_POSITIVE);
    }

    /**
     * A click never dismisses the dialog by itself; the listener has to call dismiss if the dialog
     * should close.
     */
    protected void bindButton(Button button, final OnClickListener listener,
                              int which) {
        button.setOnClickListener(new DialogButtonListener(this, listener, which));
    }

    public void setNegativeButton(CharSequence text, final OnClickListener
            listener) {
        negativeButton.setText(text);
        buttonBar.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        bindButton(negativeButton, listener, BUTTON_NEGATIVE);
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * This returns the typed text even when the fields were never shown.
     */
    public String getConfirmPassword() {
        return (confirmPassword != null)?
                confirmPassword.getText().toString() : null;
    }

    public String getNewPassword() {
        return (newPassword != null)?
                newPassword.getText().toString() : null;
    }
}
