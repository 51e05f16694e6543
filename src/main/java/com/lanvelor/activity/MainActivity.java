package com.lanvelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.model.UserEvent;
import com.lanvelor.util.PreferenceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher. Without a saved account (pref "user_account"), or with the extra "is_relogin", it
 * asks for the QR login and waits for its UserEvent; with an account it opens the VOD home,
 * passing on the extra "destination".
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = new PreferenceHelper(this).getString("user_account");
        if (TextUtils.isEmpty(account) || getIntent().getBooleanExtra("is_relogin", false)) {
            startActivity(new Intent(this, ScanQRCodeActivity.class));
        } else {
            openHome();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if (TextUtils.isEmpty(event.getUser())) {
            return;
        }
        new PreferenceHelper(this).putString("user_account", event.getUser());
        openHome();
    }

    private void openHome() {
        Intent intent = new Intent(this, NewVodHomeActivity.class);
        intent.putExtra("destination", getIntent().getStringExtra("destination"));
        startActivity(intent);
        finish();
    }
}
