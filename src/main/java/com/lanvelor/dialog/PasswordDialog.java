package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvelor.R;

/**
 * Asks for a category's password; isPassed tells, once it is dismissed, whether the right one was
 * given. type says what asks (103: a locked EPG classify).
 */
public class PasswordDialog extends Dialog {
    private final int type;
    private String password;
    private boolean passed;

    public PasswordDialog(Context context, int type) {
        super(context);
        this.type = type;
        setContentView(R.layout.dialog_password);
        EditText input = findViewById(R.id.et_dialog_password);
        findViewById(R.id.btn_dialog_password_ok).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text) && text.equals(password)) {
                passed = true;
                dismiss();
            } else {
                input.setText("");
                Toast.makeText(context, R.string.dialog_pwd_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showWithPassword(String password) {
        this.password = password;
        passed = false;
        show();
    }

    public boolean isPassed() {
        return passed;
    }
}
