/*
 * Builds one ImageView per entry of the "url" string-list extra, stacks them in a vertical
 * LinearLayout, and wraps that layout in a ScrollView so a long list can scroll. Glide loads each
 * entry into its view asynchronously. When the extra is missing, the screen is an empty scroll
 * view.
 */
package com.galmetra.android.defaults.tam.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

import java.util.List;

/**
 * Shows the images of the "url" extra (uris such as file:///...) one below the other.
 */
public class CommonShowImageActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		List<String> urls = getIntent().getStringArrayListExtra("url");
		if (urls != null) {
			for (String url : urls) {
				ImageView imageView = new ImageView(this);
				// Letting the view adjust its bounds keeps the loaded image's aspect ratio, which
				// the full-width, WRAP_CONTENT height below relies on.
				imageView.setAdjustViewBounds(true);
				layout.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				Glide.with(this).load(url).into(imageView);
			}
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);
	}
}
