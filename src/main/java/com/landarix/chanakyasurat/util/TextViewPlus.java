package com.landarix.chanakyasurat.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * Class Name: TextViewPlus
 * Description: TextView used by the layouts of the app; it sets no font of its own
 */

public class TextViewPlus extends TextView {

    /**
     * Only the XML inflation constructor is declared, so building one in code needs an
     * AttributeSet.
     */
    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
