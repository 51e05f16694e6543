package com.lanvelor.adapter;

import android.content.Context;

import com.lanvelor.util.DateUtils;

/**
 * The EPG's date column: days as yyyyMMdd, shown as "MM-dd" and the weekday.
 */
public class EpgDateAdapter extends EpgBaseAdapter<String> {

    public EpgDateAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence text(int position, String item) {
        return DateUtils.formatDate(DateUtils.parse(item, "yyyyMMdd"), "MM-dd EEE");
    }
}
