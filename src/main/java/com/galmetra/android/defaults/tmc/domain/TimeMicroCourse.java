package com.galmetra.android.defaults.tmc.domain;

import java.io.Serializable;

/**
 * A micro course; put in an Intent, so Serializable.
 */
public class TimeMicroCourse implements Serializable {
    private String id;
    private String courseTitle;
    private boolean multitask;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    /**
     * A course with several tasks opens its task list and details; any other its action review.
     */
    public boolean isMultitask() {
        return multitask;
    }
}
