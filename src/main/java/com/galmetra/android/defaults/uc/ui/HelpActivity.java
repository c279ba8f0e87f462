package com.galmetra.android.defaults.uc.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * A screen of another module of the app: it opens, nothing more.
 */
public class HelpActivity extends BaseAppCompatActivity {
}
