// Stand-in for kyleduo SwitchButton 2.0 (replacement written for this build): an on/off switch; the platform
// Switch draws it and handles checked state, touches and OnCheckedChangeListener.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * This stub extends the platform Switch, while the library's SwitchButton extends CompoundButton
 * and draws its own thumb and track.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
