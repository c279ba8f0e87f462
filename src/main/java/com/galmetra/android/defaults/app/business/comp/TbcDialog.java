/*
 * Builds a plain dialog in code through a chained Builder. The title and content texts sit above a
 * row of equal-width buttons, one per string resource id in btnList. Each button's tap reports its
 * text, index and the dialog to a listener. build does not show the dialog; the caller shows it.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a content text and one button per string id; a tap on a button calls
 * the listener with that button's text and position.
 */
public class TbcDialog extends Dialog {

    public interface BtnSelectListener {
        void itemSelected(String title, int position, Dialog dlg);
    }

    /**
     * Private, so dialogs come only from Builder.build.
     */
    private TbcDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        /**
         * Empty by default, so a dialog built without setBtnList has no buttons.
         */
        private int[] btnList = new int[0];
        private BtnSelectListener listener;
        /**
         * True keeps the usual dimmed background; build clears the dim flag when this is false.
         */
        private boolean shadow = true;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setBtnList(int[] btnList) {
            this.btnList = btnList;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public TbcDialog build() {
            // Declared final so each button's click listener can pass the dialog to itemSelected,
            // which lets the listener dismiss it.
            final TbcDialog dialog = new TbcDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            layout.addView(titleView);
            TextView contentView = new TextView(context);
            contentView.setText(content);
            layout.addView(contentView);
            LinearLayout buttons = new LinearLayout(context);
            for (int i = 0; i < btnList.length; i++) {
                // Copied to a final local so each listener keeps its own index; with two ids, a
                // tap on the second button reports position 1.
                final int position = i;
                final Button button = new Button(context);
                // setText(int) looks the value up as a string resource, so every entry must be a
                // valid string id.
                button.setText(btnList[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The builder's listener field is read at tap time, not at build time, so
                        // a listener set on this builder after build still gets taps; with none,
                        // taps do nothing.
                        if (listener != null) {
                            listener.itemSelected(button.getText().toString(), position, dialog);
                        }
                    }
                });
                // A width of 0 with weight 1 splits the row evenly; three buttons get a third of
                // the width each.
                buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            layout.addView(buttons);
            dialog.setContentView(layout);
            if (!shadow) {
                // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }
    }
}
