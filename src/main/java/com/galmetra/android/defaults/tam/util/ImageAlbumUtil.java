/*
 * Queries MediaStore for the file path of every external image, sorted by date added with the
 * newest first. Each path is wrapped in an ImageAlbum whose selected flag keeps its default of
 * false.
 */
package com.galmetra.android.defaults.tam.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galmetra.android.defaults.tam.domain.ImageAlbum;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbumUtil {

	/**
	 * The device's images (MediaStore), newest first, none selected.
	 */
	public static List<ImageAlbum> getAlbumList(Context context) {
		List<ImageAlbum> list = new ArrayList<ImageAlbum>();
		// Only the DATA column is projected, so index 0 in the loop is always that path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query may return null; the caller then gets an empty list instead of an exception.
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				ImageAlbum imageAlbum = new ImageAlbum();
				imageAlbum.setImagePath(cursor.getString(0));
				list.add(imageAlbum);
			}
		} finally {
			// Closing the cursor in finally releases it even when reading a row throws.
			cursor.close();
		}
		return list;
	}
}
