/*
 * Builds one banner page: newInstance stores the banner's fields in the fragment arguments, and
 * onCreateView reads them back to load the image with Glide into a centre-cropped ImageView. A tap
 * opens the link in AppWebViewActivity, passing its title, url and popularizeId. The arguments are
 * the only state the fragment keeps.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * One banner: its image; a tap opens its link in AppWebViewActivity.
 */
public class HomeBannerBarFragment extends Fragment {

    public static HomeBannerBarFragment newInstance(String sourceType, String linkTitle, String imageUrl,
            String resourceId, String linkUrl, String popularizeId) {
        // These keys must match the ones read in onCreateView and the click listener.
        Bundle args = new Bundle();
        args.putString("linkTitle", linkTitle);
        args.putString("imageUrl", imageUrl);
        args.putString("linkUrl", linkUrl);
        args.putString("popularizeId", popularizeId);
        HomeBannerBarFragment fragment = new HomeBannerBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the click listener can read the same bundle.
        final Bundle args = getArguments();
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The stored image URL goes through LinkUtil.getLinkUrl before Glide loads it.
        Glide.with(this).load(LinkUtil.getLinkUrl(args.getString("imageUrl"))).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link opens nothing.
                if (StringUtils.isNotBlank(args.getString("linkUrl"))) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AppWebViewActivity.class);
                    intent.putExtra("title", args.getString("linkTitle"));
                    intent.putExtra("url", args.getString("linkUrl"));
                    intent.putExtra("popularizeId", args.getString("popularizeId"));
                    startActivity(intent);
                }
            }
        });
        return imageView;
    }
}
