/*
 * Plugs MobileApp rows into HomeListAdapter with the home_common_model_item layout. Icon paths may
 * be relative, and they are resolved against the platform server before Glide loads them.
 */
package com.galmetra.android.defaults.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/**
 * The common apps grid: icon and name; a tap opens the app.
 */
public class HomeCommModelListAdapter extends HomeListAdapter<MobileApp> {

    public HomeCommModelListAdapter(List<MobileApp> apps, HomeFragment fragment) {
        super(apps, fragment, R.layout.home_common_model_item);
    }

    @Override
    protected void bind(View itemView, final MobileApp app) {
        ((TextView) itemView.findViewById(R.id.home_common_model_name)).setText(app.getAppName());
        Glide.with(mFragment).load(LinkUtil.getLinkUrl(app.getIcon()))
                .into((ImageView) itemView.findViewById(R.id.home_common_model_icon));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the app's code and name with the fixed string "android_banner" as the
                // last argument.
                MobileAppUtil.openDefaultApp(mFragment.getActivity(), app.getAppCode(), app.getAppName(), "android_banner");
            }
        });
    }
}
