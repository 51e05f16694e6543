/*
 * Builds the dialog in code: a vertical layout centred horizontally, holding the message and an OK
 * button. The padding of 32 is passed to setPadding, which takes raw pixels rather than dp.
 */
package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;

/**
 * Tells the viewer that the chosen audio track is Dolby; OK closes it.
 */
public class DolbyDialog extends Dialog {

    public DolbyDialog(Context context) {
        super(context);
        setTitle(R.string.vod_dolby_title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(32, 32, 32, 32);
        TextView message = new TextView(context);
        message.setText(R.string.vod_dolby_message);
        layout.addView(message);
        Button ok = new Button(context);
        ok.setText(R.string.vod_ok);
        ok.setOnClickListener(v -> dismiss());
        layout.addView(ok);
        setContentView(layout);
    }
}
