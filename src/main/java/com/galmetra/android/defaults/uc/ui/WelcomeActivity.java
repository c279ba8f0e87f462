package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;

/**
 * Stands in for signing in: it shows the home page.
 */
public class WelcomeActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, HomeFragment.newInstance()).commit();
        }
    }
}
