/*
 * Shows the support contact text centred on the whole screen, in a single TextView built in code
 * rather than from a layout.
 */
package com.lanvelor.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lanvelor.R;

/**
 * How to reach the service's support.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // With one argument, setTextSize takes scale-independent pixels.
        text.setTextSize(24);
        text.setTextColor(getResources().getColor(R.color.poster_text));
        text.setText(R.string.contact_us_text);
        setContentView(text);
    }
}
