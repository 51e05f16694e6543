package com.lanvelor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.model.FeedbackInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The problems a viewer can report (array vod_report_issues); the one chosen is posted on the
 * EventBus as FeedbackInfo, numbered from 1, and the dialog closes.
 */
public class ReportIssueDialog extends Dialog {
    private final LinearLayout list;

    /** type says which screen reports (104 is the VOD player); it does not change the list. */
    public ReportIssueDialog(Activity activity, int type) {
        super(activity);
        setTitle(R.string.vod_report_title);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(32, 16, 32, 16);
        String[] issues = activity.getResources().getStringArray(R.array.vod_report_issues);
        for (int i = 0; i < issues.length; i++) {
            final FeedbackInfo info = new FeedbackInfo(i + 1, issues[i]);
            TextView item = new TextView(activity);
            item.setText(issues[i]);
            item.setPadding(16, 16, 16, 16);
            item.setFocusable(true);
            item.setBackgroundResource(R.drawable.focus_background);
            item.setOnClickListener(v -> {
                EventBus.getDefault().post(info);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    /** Shows the list with the problem at position focused, or the first one for -1. */
    public void show(int position) {
        show();
        list.getChildAt(Math.max(0, position)).requestFocus();
    }
}
