/*
 * A title-less dialog that shows a title and message supplied by the caller. The caller's listener
 * receives the yes button. The no button routes to this dialog's own onClick, which dismisses. The
 * texts are stored at construction and applied in onCreate.
 */
package com.almevio.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.almevio.app.R;

public class CustomAlertDialog extends Dialog implements android.view.View.OnClickListener {
    String titleText="Alert";
    String messageText="";

    View.OnClickListener clickListener;
    public Context context;

    public Dialog customDialog;
    public TextView no, title, message, yes;


    /**
     * The given listener is all that happens on yes; the dialog does not dismiss itself there, so
     * the listener must do it if needed.
     */
    public CustomAlertDialog(Context a, String titleText, String messageText, View.OnClickListener clickListener) {
        super(a);
        this.context = a;
        this.titleText = titleText;
        this.messageText = messageText;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert);

        title = findViewById(R.id.titleAlert);
        message = findViewById(R.id.messageAlert);
        yes = findViewById(R.id.btnYesAlert);
        no = findViewById(R.id.btnNoAlert);

        yes.setOnClickListener(clickListener);
        no.setOnClickListener(this);

        title.setText(titleText);
        message.setText(messageText);

    }

    /**
     * Only the no button is wired here, and it closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNoAlert:
                dismiss();
                break;
            default:
                break;
        }
    }
}
