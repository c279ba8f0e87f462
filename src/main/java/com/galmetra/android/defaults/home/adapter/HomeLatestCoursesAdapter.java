/*
 * Shows recent courses as one text row each, using HomeListAdapter with the home_text_item layout.
 */
package com.galmetra.android.defaults.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.ui.HomeFragment;

import java.util.List;

public class HomeLatestCoursesAdapter extends HomeListAdapter<LatestCourseInfo> {

    public HomeLatestCoursesAdapter(List<LatestCourseInfo> courses, HomeFragment fragment) {
        super(courses, fragment, R.layout.home_text_item);
    }

    /**
     * The whole row view is cast, so the item layout's root must be a TextView.
     */
    @Override
    protected void bind(View itemView, LatestCourseInfo course) {
        ((TextView) itemView).setText(course.getCourseName());
    }
}
