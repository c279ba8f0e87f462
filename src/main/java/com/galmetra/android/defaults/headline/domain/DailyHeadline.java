/*
 * A headline decoded from JSON, holding only its title.
 */
package com.galmetra.android.defaults.headline.domain;

public class DailyHeadline {
    private String title;

    public String getTitle() {
        return title;
    }
}
