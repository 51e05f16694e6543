/*
 * The buttons are built in onCreate, so the pref is read when the dialog is first shown, not when
 * it is constructed. Choosing a folder passes this dialog to onFolderChosen and leaves closing it
 * to the callback. "Add" closes the dialog itself before calling onCreateFolder.
 */
package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelor.R;
import com.lanvelor.util.PreferenceHelper;

/**
 * Asks in which folder a title is kept: one button per folder of the pref "vod_fav_kinds" (a
 * comma list that ends in "Add"); the "Add" button asks for a new folder instead.
 */
public class FolderChoiceDialog extends Dialog {

    public interface Callback {
        void onFolderChosen(Dialog dialog, String checkedName);

        void onCreateFolder();
    }

    private final Callback callback;

    public FolderChoiceDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.folder_choice_title);
        LinearLayout folders = new LinearLayout(getContext());
        folders.setOrientation(LinearLayout.VERTICAL);
        // With nothing stored, the list is "All,Add", which gives two buttons.
        String kinds = new PreferenceHelper(getContext()).getString("vod_fav_kinds", "All,Add");
        // Each comma-separated entry becomes one button labelled exactly as stored. For example,
        // "All,Kids,Add" gives three buttons.
        for (final String name : kinds.split(",")) {
            Button button = new Button(getContext());
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an entry exactly equal to "Add" opens the create step. The comparison
                    // is case-sensitive.
                    if ("Add".equals(name)) {
                        // The dialog is closed before the callback runs, so the next dialog opens
                        // with this one already gone.
                        dismiss();
                        callback.onCreateFolder();
                    } else {
                        callback.onFolderChosen(FolderChoiceDialog.this, name);
                    }
                }
            });
            folders.addView(button);
        }
        setContentView(folders);
    }
}
