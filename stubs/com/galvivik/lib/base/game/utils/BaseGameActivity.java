// Stand-in for the game sign-in service: a local player is signed in as soon as the activity is
// created, so onSignInSucceeded follows onCreate and onSignInFailed is never called.
package com.galvivik.lib.base.game.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity {

    private final GoogleApiClient apiClient = new GoogleApiClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSignInSucceeded();
    }

    protected GoogleApiClient getApiClient() {
        return apiClient;
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
