package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanvelor.R;

/**
 * Asks whether to leave the app. Both buttons dismiss it; isConfirmed tells whether the last
 * showing ended with the confirm button.
 */
public class ExitConfirmDialog extends Dialog {
    private boolean confirmed;

    public ExitConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_confirm);
        findViewById(R.id.btn_exit_confirm).setOnClickListener(v -> {
            confirmed = true;
            dismiss();
        });
        findViewById(R.id.btn_exit_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        confirmed = false;
        super.show();
        findViewById(R.id.btn_exit_cancel).requestFocus();
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
