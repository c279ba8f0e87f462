/*
 * A JSON-mapped task of today's list. The home task adapter reads its type to decide which click
 * callback to use.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * One of today's tasks.
 */
public class StudyTask {
    /**
     * Only this exact, case-sensitive type value goes to onMicroTaskClick; every other type, null
     * included, goes to onModelTaskClick.
     */
    public static final String TYPE_MICRO_COURSE = "MICRO_COURSE";

    private String type;
    private String title;
    private String resourceId;
    /**
     * A primitive boolean, so it stays false when the reply leaves it out.
     */
    private boolean completed;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isCompleted() {
        return completed;
    }
}
