/*
 * Base activity for the app's screens, with a helper that makes a text view act as a button that
 * closes the screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class BaseAppCompatActivity extends AppCompatActivity {

    protected void initFinishBtn(int id) {
        // The id must name a TextView in the current layout. Otherwise the cast fails, or the null
        // that findViewById returns fails in setOnClickListener.
        initFinishBtn((TextView) findViewById(id));
    }

    protected void initFinishBtn(TextView finishBtn) {
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
