package com.lanvelor.adapter;

import android.content.Context;

import com.lanvelor.model.LiveCateInfo;

/**
 * The EPG's classify column.
 */
public class EpgClassifyAdapter extends EpgBaseAdapter<LiveCateInfo> {

    /** What the overlay hands the column; it asks nothing of it yet. */
    public interface ClassifyCallback {
    }

    private ClassifyCallback classifyCallback;

    public EpgClassifyAdapter(Context context) {
        super(context);
    }

    public void setClassifyCallback(ClassifyCallback callback) {
        this.classifyCallback = callback;
    }

    @Override
    protected CharSequence text(int position, LiveCateInfo item) {
        return item.getClassify();
    }
}
