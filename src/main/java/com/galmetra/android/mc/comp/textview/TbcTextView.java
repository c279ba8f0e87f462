/*
 * TextView subclass that offers only the two-argument constructor, the one used when inflating
 * from XML.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TbcTextView extends TextView {

    public TbcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
