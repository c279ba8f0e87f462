/*
 * A recent course decoded from JSON, holding only its name.
 */
package com.galmetra.android.defaults.els.domain;

public class LatestCourseInfo {
    private String courseName;

    public String getCourseName() {
        return courseName;
    }
}
