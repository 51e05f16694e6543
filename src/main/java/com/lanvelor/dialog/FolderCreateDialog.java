package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanvelor.R;

/**
 * Asks for the name of a new favourites folder and hands a non-empty name to its callback.
 */
public class FolderCreateDialog extends Dialog {

    public interface Callback {
        void onFolderCreated(Dialog dialog, String folder);
    }

    /** The same callback under the name the EPG uses. */
    public interface Listener extends Callback {
    }

    public FolderCreateDialog(Context context, Callback callback) {
        super(context);
        setContentView(R.layout.dialog_folder_create);
        EditText nameInput = findViewById(R.id.et_folder_name);
        findViewById(R.id.btn_folder_ok).setOnClickListener(v -> {
            String folder = nameInput.getText().toString().trim();
            if (!TextUtils.isEmpty(folder)) {
                callback.onFolderCreated(this, folder);
            }
        });
    }
}
