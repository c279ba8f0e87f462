/*
 * A course subject decoded from JSON, holding only its name.
 */
package com.galmetra.android.defaults.els.domain;

public class CourseSubjectInfo {
    private String subjectName;

    public String getSubjectName() {
        return subjectName;
    }
}
