/*
 * Stand-in for the Android Design Library's CoordinatorLayout, which Maven Central does not
 * serve: a FrameLayout that stacks its children, with none of the behaviours of the real one.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    /**
     * Only the inflation constructor exists; the real class also takes a Context alone.
     */
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
