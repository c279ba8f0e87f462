package com.galmetra.android.defaults.home.domain;

/**
 * A banner of the home page.
 */
public class PopularizeInfo {
    private String popularizeId;
    private String sourceType;
    private String resourceId;
    private String linkTitle;
    private String linkUrl;
    private String imagePath;
    private String subFileName3;

    public String getPopularizeId() {
        return popularizeId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The file name of the banner's image in the size the home page shows, when it has one.
     */
    public String getSubFileName3() {
        return subFileName3;
    }
}
