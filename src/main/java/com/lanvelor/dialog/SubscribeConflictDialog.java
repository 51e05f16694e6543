package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.model.SubscribeInfo;

/**
 * Tells that another channel's reservation holds a programme's time; isConfirmed tells, once it is
 * dismissed, whether the user kept that reservation.
 */
public class SubscribeConflictDialog extends Dialog {
    private boolean confirmed;

    public SubscribeConflictDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_subscribe_conflict);
        findViewById(R.id.btn_conflict_ok).setOnClickListener(v -> {
            confirmed = true;
            dismiss();
        });
        findViewById(R.id.btn_conflict_cancel).setOnClickListener(v -> dismiss());
    }

    /** Shows the reservation that holds the time and the programme that asked for it. */
    public void showConflict(SubscribeInfo held, SubscribeInfo asked) {
        TextView message = findViewById(R.id.tv_conflict_message);
        message.setText(getContext().getString(R.string.subscribe_conflict, held.getDate(), held.getProgram(),
                held.getChannelInfo().getDname(), asked.getProgram()));
        show();
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
