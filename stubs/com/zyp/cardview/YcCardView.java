// Stand-in for YcCardView (com.zyp.cardview, not served): a card container declared in layouts; the support
// CardView does the work (corner radius, elevation and background from the usual app:card* attributes).
package com.zyp.cardview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class YcCardView extends CardView {
    public YcCardView(Context context) {
        super(context);
    }

    public YcCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YcCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
