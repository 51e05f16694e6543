/*
 * Builds its buttons in the constructor, so the pref is read once per instance. An already-built
 * dialog does not show folders added afterwards. Picking a folder leaves closing the dialog to the
 * listener.
 */
package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelor.R;
import com.lanvelor.util.PreferenceHelper;

/**
 * Lists the favourites folders of pref "fav_kinds" (a comma list ending in "Add"), one button
 * each; "Add" asks for a new folder instead.
 */
public class FolderSelectDialog extends Dialog {

    public interface Listener {
        void onFolderSelected(Dialog dialog, String folder);

        void onAddFolder();
    }

    public FolderSelectDialog(Context context, Listener listener) {
        super(context);
        LinearLayout folders = new LinearLayout(context);
        folders.setOrientation(LinearLayout.VERTICAL);
        // With nothing stored, the list is "All,Add", which gives one folder button and the add
        // button.
        for (String folder : new PreferenceHelper(context).getString("fav_kinds", "All,Add").split(",")) {
            Button button = new Button(context);
            // The "Add" entry shows the folder_add string rather than the raw word.
            if (folder.equals("Add")) {
                button.setText(R.string.folder_add);
                button.setOnClickListener(v -> {
                    dismiss();
                    listener.onAddFolder();
                });
            } else {
                button.setText(folder);
                // The dialog stays open here, and onFolderSelected receives it so that it can
                // close the dialog.
                button.setOnClickListener(v -> listener.onFolderSelected(this, folder));
            }
            folders.addView(button);
        }
        setContentView(folders);
    }
}
