/*
 * Shared base of the activities: it keeps a logger and a context field, offers a lazily built
 * loading dialog, and ties the activity to the default EventBus for its lifetime. Registration
 * happens in onCreate only when a subclass declares a @Subscribe method, because EventBus register
 * throws for a subscriber without one. onDestroy dismisses the dialog and unregisters.
 */
package com.lanvelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lanvelor.util.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The base of every activity: its logger and context, a loading dialog, and the default EventBus
 * for an activity that has @Subscribe methods.
 */
public class BaseActivity extends FragmentActivity {
    protected final AppLogger logger = AppLogger.getInstance();
    protected Context context;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribers() {
        // Walks from the runtime class up to, but not including, BaseActivity, since
        // getDeclaredMethods sees only one class's own methods. For example, MainActivity is
        // checked alone and its onUserEvent is found.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(com.lanvelor.R.string.loading));
        }
        // A dialog shown while the activity finishes would outlive its window, so it is built but
        // not shown then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the destroyed
        // window.
        hideLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
