/*
 * Shows course subjects as one text row each, using HomeListAdapter with the home_text_item
 * layout. Unlike the sibling adapters, the constructor takes the fragment first.
 */
package com.galmetra.android.defaults.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.home.ui.HomeFragment;

import java.util.List;

public class HomeSubjectAdapter extends HomeListAdapter<CourseSubjectInfo> {

    public HomeSubjectAdapter(HomeFragment fragment, List<CourseSubjectInfo> subjects) {
        super(subjects, fragment, R.layout.home_text_item);
    }

    /**
     * As in the other text adapters, the row's root view must itself be a TextView.
     */
    @Override
    protected void bind(View itemView, CourseSubjectInfo subject) {
        ((TextView) itemView).setText(subject.getSubjectName());
    }
}
