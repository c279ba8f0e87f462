package com.galmetra.android.defaults.tam.domain;

/**
 * One image of the device's gallery and whether it is picked.
 */
public class ImageAlbum {
	private String imagePath;

	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
