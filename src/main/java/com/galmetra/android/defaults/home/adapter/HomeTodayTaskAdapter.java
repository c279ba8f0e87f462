/*
 * Shows today's tasks as text rows and routes each tap to one listener, choosing the callback by
 * the task's type. It passes the tapped view's context along with the task's fields.
 */
package com.galmetra.android.defaults.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.domain.StudyTask;
import com.galmetra.android.defaults.home.ui.HomeFragment;

import java.util.List;

/**
 * Today's tasks; a tap on a micro-course task calls onMicroTaskClick, on any other onModelTaskClick.
 */
public class HomeTodayTaskAdapter extends HomeListAdapter<StudyTask> {

    public interface OnTaskClickListener {
        void onModelTaskClick(String type, String title, String resourceId, Context context);

        void onMicroTaskClick(String courseId, Context context);
    }

    /**
     * Optional; while it is unset, taps on tasks do nothing.
     */
    private OnTaskClickListener mOnTaskClickListener;

    public HomeTodayTaskAdapter(List<StudyTask> tasks, HomeFragment fragment) {
        super(tasks, fragment, R.layout.home_text_item);
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        mOnTaskClickListener = listener;
    }

    @Override
    protected void bind(View itemView, final StudyTask task) {
        ((TextView) itemView).setText(task.getTitle());
        // The listener is read at tap time, so one set after the rows are bound still takes
        // effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTaskClickListener == null) {
                    return;
                }
                // The constant is on the left, so a task with a null type goes to onModelTaskClick
                // instead of throwing. A MICRO_COURSE task with resourceId c1 calls
                // onMicroTaskClick("c1", context).
                if (StudyTask.TYPE_MICRO_COURSE.equals(task.getType())) {
                    mOnTaskClickListener.onMicroTaskClick(task.getResourceId(), v.getContext());
                } else {
                    mOnTaskClickListener.onModelTaskClick(task.getType(), task.getTitle(), task.getResourceId(), v.getContext());
                }
            }
        });
    }
}
