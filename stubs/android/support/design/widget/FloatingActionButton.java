/*
 * Stand-in for the Android Design Library's FloatingActionButton, which Maven Central does not
 * serve: an ImageButton whose background tint is the framework View's, with a press ripple.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the colour of the ripple drawn over the button while it is pressed. */
    public void setRippleColor(int color) {
        // This stub replaces the whole foreground with an unbounded ripple; the real class only
        // recolours its own ripple.
        setForeground(new RippleDrawable(ColorStateList.valueOf(color), null, null));
    }
}
