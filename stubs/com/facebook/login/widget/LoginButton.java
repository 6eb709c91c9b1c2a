// Stand-in for com.facebook.login.widget.LoginButton (Facebook SDK, sign-in service; here never signed in).
// A plain Button usable in XML. No Facebook login can be reached, so a click ends the login as canceled:
// the registered callback's onCancel() is posted to the main thread.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private static final String LABEL = "Log in with Facebook";

    private final List<String> mReadPermissions = new ArrayList<String>();
    private Fragment mFragment;
    private CallbackManager mCallbackManager;
    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getText() == null || getText().length() == 0) {
            setText(LABEL);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FacebookCallback<LoginResult> callback = mCallback;
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancel();
                        }
                    });
                }
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        mReadPermissions.clear();
        mReadPermissions.addAll(permissions);
    }

    public void setReadPermissions(String... permissions) {
        setReadPermissions(Arrays.asList(permissions));
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /** A later registration replaces the earlier one, as one login request has one callback. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallbackManager = callbackManager;
        mCallback = callback;
    }
}
