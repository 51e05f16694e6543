/*
 * Inflates a text field above a result list, and every edit runs search over the channels held in
 * MyApplication's static collections, replacing the list's data. Clicking a result hides the soft
 * keyboard when an activity has been set, then posts an "action_switch_channel" EventBus event
 * with that channel. Key events reaching the panel go first to the listener set through
 * setOnInterceptListener, and only the ones it does not consume reach the field and the list.
 * setActivity must be called before a click for the keyboard to be hidden.
 */
package com.lanvelor.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.callback.KeyInterceptListener;

import com.lanvelor.R;
import com.lanvelor.activity.BaseActivity;
import com.lanvelor.adapter.EpgChannelAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The EPG's search panel: the loaded channels whose name holds the typed text; choosing one
 * switches the player to it. The intercept listener sees the panel's keys first.
 */
public class SearchChannelView extends LinearLayout {
    private final EditText searchInput;
    private final EpgChannelAdapter adapter;
    private KeyInterceptListener interceptListener;
    private BaseActivity activity;

    public SearchChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_channel, this);
        searchInput = findViewById(R.id.et_search);
        TvEpgRecyclerView resultList = findViewById(R.id.rv_search_list);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EpgChannelAdapter(context);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Without an activity there is no InputMethodManager to ask, so the keyboard stays;
            // the channel switch is still posted.
            if (activity != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
            EventBus.getDefault().post(new EventBusEvent("action_switch_channel", adapter.getItem(position)));
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, so clearing the field gives an
                // empty query and an empty list.
                adapter.setNewData(search(s.toString()));
            }
        });
    }

    /** The loaded channels, category by category, whose name holds the text; adult ones aside. */
    static List<LiveChannelInfo> search(String text) {
        List<LiveChannelInfo> found = new ArrayList<>();
        // Lower-casing with Locale.ROOT keeps matching independent of the device language. For
        // example, "  BBC " becomes "bbc", which matches a channel named "BBC One".
        String query = text.trim().toLowerCase(Locale.ROOT);
        // Blank or whitespace-only text lists nothing rather than every channel.
        if (query.isEmpty()) {
            return found;
        }
        // Results follow the order of liveCategories, then each category's channel order. A
        // channel held under two categories is added once per category.
        for (LiveCateInfo category : MyApplication.liveCategories) {
            List<LiveChannelInfo> channels = MyApplication.liveChannelsByCate.get(category.getCateid());
            // A category with no entry in liveChannelsByCate is passed over by looping over an
            // empty list.
            for (LiveChannelInfo channel : channels == null ? new ArrayList<LiveChannelInfo>() : channels) {
                // This is a substring test on the name. Adult channels are recognised by their seq
                // being a key of adultChannels.
                if (channel.getDname().toLowerCase(Locale.ROOT).contains(query)
                        && !MyApplication.adultChannels.containsKey(channel.getSeq())) {
                    found.add(channel);
                }
            }
        }
        return found;
    }

    public void setOnInterceptListener(KeyInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A consumed key stops here and never reaches the text field or the result list.
        if (interceptListener != null && interceptListener.onInterceptKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
