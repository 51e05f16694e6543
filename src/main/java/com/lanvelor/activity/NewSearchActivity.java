/*
 * Searches titles as the user types in the search field and shows them as a grid of posters set up
 * by PosterAdapter.showIn. Each text change calls search, which records the word as the latest
 * keyword. An empty word clears the results; any other word goes to the backend. A reply is
 * applied only while its word is still the latest keyword. A "keyword" extra put into the field
 * passes through the same watcher, so it starts a search as soon as the screen opens.
 */
package com.lanvelor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import common.core.callback.HttpCallback;

import com.lanvelor.R;
import com.lanvelor.adapter.PosterAdapter;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.util.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds titles by a keyword as it is typed (or the extra "keyword", the words of a voice search)
 * and shows them as posters; a poster opens the film detail.
 */
public class NewSearchActivity extends BaseActivity {
    /**
     * The list the PosterAdapter shows: search refills it in place, so the adapter keeps the same
     * list.
     */
    private final List<NewDramaInfo> results = new ArrayList<>();
    private PosterAdapter adapter;
    /**
     * The word of the newest search; replies to any other word are ignored.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showIn sets the content view, so it must run before search_input is looked up.
        adapter = PosterAdapter.showIn(this, R.string.home_search, results);
        EditText input = findViewById(R.id.search_input);
        input.setVisibility(View.VISIBLE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a field of spaces alone counts as empty and clears the results.
                search(s.toString().trim());
            }
        });
        String words = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(words)) {
            // setText fires afterTextChanged, which starts the search; this works only because the
            // watcher is added first.
            input.setText(words);
        }
    }

    /** Shows the titles the backend finds for the keyword; an answer to an older keyword is dropped. */
    private void search(final String word) {
        keyword = word;
        if (word.isEmpty()) {
            results.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", word);
        HttpClient.request("video/api/searchDrama", params, new HttpCallback<List<NewDramaInfo>>() {
            @Override
            public void onSuccess(List<NewDramaInfo> found) {
                // Example: typing quickly sends "a" and then "ab". If the reply for "a" arrives
                // last, keyword is already "ab", so that reply is dropped.
                if (word.equals(keyword)) {
                    results.clear();
                    results.addAll(found);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                // A failed search only logs, and the results shown before stay on screen.
                logger.info("search " + word + ": " + error);
            }
        });
    }
}
