/*
 * Hosts the start module in the activity's content area: a ModShortVideoStyle5Fragment gets the
 * configuration's "start" value as its sign.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Starts the module that the configuration names.
 */
public class ShortVideoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after a recreation the fragment manager restores the
        // fragment already added, and adding again would stack a second one.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("sign", ConfigureUtils.getConfig().optString("start"));
            Fragment fragment = new ModShortVideoStyle5Fragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
