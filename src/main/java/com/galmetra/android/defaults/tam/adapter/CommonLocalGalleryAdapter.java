/*
 * Feeds a grid of local images: each cell inflates the gallery item layout once and reuses it,
 * loads the ImageAlbum's file with Glide centre-cropped, and picks the mark drawable from
 * isSelected. Positions double as item ids. The adapter holds the caller's list by reference, so a
 * changed selected flag shows after notifyDataSetChanged.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;

import java.io.File;
import java.util.List;

/**
 * Grid of gallery images, each with its picked / not picked mark.
 */
public class CommonLocalGalleryAdapter extends BaseAdapter {
	private List<ImageAlbum> list;

	private Context context;

	public CommonLocalGalleryAdapter(List<ImageAlbum> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, so the layout is inflated only when none is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.common_local_gallery_item, parent, false);
		}
		ImageAlbum imageAlbum = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.comm_album_item_image);
		Glide.with(context).load(new File(imageAlbum.getImagePath())).centerCrop().into(image);
		ImageView selectLogo = (ImageView) convertView.findViewById(R.id.comm_album_item_select_logo);
		// The mark is set on every bind because a recycled cell still shows the previous item's
		// mark.
		selectLogo.setImageResource(imageAlbum.isSelected() ? R.drawable.pic_isselected : R.drawable.pic_isselected_not);
		return convertView;
	}
}
