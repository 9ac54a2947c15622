// Stand-in for BGASwipeBackLayout (replacement written for this build): the app only calls init();
// its screens do the swipe-to-finish themselves (BaseSwipeBackActivity), so there is nothing to
// track here.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;
import android.view.View;

import java.util.List;

/**
 * Its init does nothing here, unlike the library's helper.
 */
public class BGASwipeBackHelper {

    /** problemViewClassList: view classes that must not start a swipe (may be null); unused here. */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }
}
