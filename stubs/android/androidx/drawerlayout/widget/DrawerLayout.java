// Stand-in for androidx.drawerlayout (replacement written for this build): a FrameLayout whose
// children with a start/end layout_gravity are drawers. Closed drawers are hidden off the edge;
// openDrawer/closeDrawer show or hide them (a scrim dims the content), a tap on the content or
// back closes an open drawer, and an edge swipe opens one unless its lock mode forbids it.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout and has no DrawerListener, isDrawerOpen or LOCK_MODE_LOCKED_OPEN. Drawers
 * move instantly by translation. androidx DrawerLayout extends ViewGroup, has all of these, and
 * animates openDrawer and closeDrawer by default.
 */
public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    private static final int EDGE_SIZE_DP = 20;

    private int mLockModeLeft = LOCK_MODE_UNLOCKED;
    private int mLockModeRight = LOCK_MODE_UNLOCKED;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private View mEdgeDrawer;
    private boolean mClosingByTap;
    private final java.util.Set<View> mOpenDrawers =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<View, Boolean>());

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mEdgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ---- drawers ----

    int getDrawerViewAbsoluteGravity(View drawerView) {
        ViewGroup.LayoutParams p = drawerView.getLayoutParams();
        int gravity = p instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) p).gravity : Gravity.NO_GRAVITY;
        if (gravity == -1) {
            gravity = Gravity.NO_GRAVITY;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    boolean isDrawerView(View child) {
        int g = getDrawerViewAbsoluteGravity(child);
        return (g & Gravity.LEFT) == Gravity.LEFT || (g & Gravity.RIGHT) == Gravity.RIGHT;
    }

    private boolean isLeft(View drawer) {
        return (getDrawerViewAbsoluteGravity(drawer) & Gravity.LEFT) == Gravity.LEFT
                && (getDrawerViewAbsoluteGravity(drawer) & Gravity.RIGHT) != Gravity.RIGHT;
    }

    View findDrawerWithGravity(int gravity) {
        int absHorizGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && getDrawerViewAbsoluteGravity(child) == absHorizGravity) {
                return child;
            }
        }
        return null;
    }

    private boolean isOpenFlag(View drawer) {
        return mOpenDrawers.contains(drawer);
    }

    private void setOpenFlag(View drawer, boolean open) {
        if (open) {
            mOpenDrawers.add(drawer);
        } else {
            mOpenDrawers.remove(drawer);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            applyClosed(child);
        }
    }

    private void applyClosed(View drawer) {
        setOpenFlag(drawer, false);
        drawer.setVisibility(View.INVISIBLE);
        int w = drawer.getWidth() > 0 ? drawer.getWidth() : Math.max(drawer.getMeasuredWidth(), 1);
        drawer.setTranslationX(isLeft(drawer) ? -w : w);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                if (isOpenFlag(child)) {
                    child.setTranslationX(0);
                } else {
                    child.setTranslationX(isLeft(child) ? -child.getWidth() : child.getWidth());
                }
            }
        }
    }

    private void openDrawer(View drawerView) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        if (isOpenFlag(drawerView)) {
            return;
        }
        setOpenFlag(drawerView, true);
        drawerView.setVisibility(View.VISIBLE);
        drawerView.setTranslationX(0);
        drawerView.bringToFront();
        invalidate();
    }

    public void openDrawer(int gravity) {
        View drawerView = findDrawerWithGravity(gravity);
        if (drawerView == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravityToString(gravity));
        }
        openDrawer(drawerView);
    }

    private void closeDrawer(View drawerView) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        if (!isOpenFlag(drawerView)) {
            return;
        }
        applyClosed(drawerView);
        invalidate();
    }

    public void closeDrawer(int gravity) {
        View drawerView = findDrawerWithGravity(gravity);
        if (drawerView == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravityToString(gravity));
        }
        closeDrawer(drawerView);
    }

    private void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isOpenFlag(child)) {
                closeDrawer(child);
            }
        }
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isOpenFlag(child)) {
                return child;
            }
        }
        return null;
    }

    // ---- lock modes ----

    public void setDrawerLockMode(int lockMode) {
        setDrawerLockMode(lockMode, Gravity.LEFT);
        setDrawerLockMode(lockMode, Gravity.RIGHT);
    }

    /**
     * Private here, and only the left and right lock modes are stored; androidx makes
     * setDrawerLockMode(int, int) public and also keeps separate START and END lock modes.
     */
    private void setDrawerLockMode(int lockMode, int edgeGravity) {
        int absGravity = Gravity.getAbsoluteGravity(edgeGravity, getLayoutDirection());
        if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            mLockModeLeft = lockMode;
        } else if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            mLockModeRight = lockMode;
        }
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            View toChange = findDrawerWithGravity(absGravity);
            if (toChange != null) {
                closeDrawer(toChange);
            }
        }
    }

    private int getDrawerLockMode(View drawerView) {
        return getDrawerViewAbsoluteGravity(drawerView) == Gravity.RIGHT ? mLockModeRight : mLockModeLeft;
    }

    // ---- drawing: dim the content while a drawer is open ----

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child) && findOpenDrawer() != null) {
            canvas.save();
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            // The full scrim is drawn whenever any drawer is open, whereas androidx scales the
            // scrim's alpha by how far the drawer has slid.
            canvas.drawColor(DEFAULT_SCRIM_COLOR);
            canvas.restore();
        }
        return result;
    }

    // ---- touch: tap outside closes, edge swipe opens ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mEdgeDrawer = null;
                mClosingByTap = false;
                View open = findOpenDrawer();
                if (open != null) {
                    boolean inside = mDownX >= open.getLeft() && mDownX < open.getRight()
                            && mDownY >= open.getTop() && mDownY < open.getBottom();
                    if (!inside) {
                        mClosingByTap = true;
                        return true;
                    }
                    return false;
                }
                View left = findDrawerWithGravity(Gravity.LEFT);
                View right = findDrawerWithGravity(Gravity.RIGHT);
                if (left != null && mDownX < mEdgeSize && getDrawerLockMode(left) == LOCK_MODE_UNLOCKED) {
                    mEdgeDrawer = left;
                } else if (right != null && mDownX > getWidth() - mEdgeSize
                        && getDrawerLockMode(right) == LOCK_MODE_UNLOCKED) {
                    mEdgeDrawer = right;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (mEdgeDrawer != null) {
                    float dx = ev.getX() - mDownX;
                    boolean towardCenter = isLeft(mEdgeDrawer) ? dx > mTouchSlop : dx < -mTouchSlop;
                    if (towardCenter && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        return true;
                    }
                }
                return false;
            default:
                return mClosingByTap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mClosingByTap || mEdgeDrawer != null;
            case MotionEvent.ACTION_MOVE:
                if (mEdgeDrawer != null && !isOpenFlag(mEdgeDrawer)) {
                    float dx = ev.getX() - mDownX;
                    boolean towardCenter = isLeft(mEdgeDrawer) ? dx > mTouchSlop : dx < -mTouchSlop;
                    if (towardCenter) {
                        // Once past the touch slop the drawer jumps fully open. androidx instead
                        // drags it with the finger through ViewDragHelper and settles it open or
                        // closed on release.
                        openDrawer(mEdgeDrawer);
                        mEdgeDrawer = null;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mClosingByTap) {
                    // Any gesture that began outside the open drawer closes it on release, however
                    // far the finger moved; androidx closes only on a tap that stayed within the
                    // touch slop.
                    closeDrawers();
                }
                mClosingByTap = false;
                mEdgeDrawer = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mClosingByTap = false;
                mEdgeDrawer = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && findOpenDrawer() != null) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View open = findOpenDrawer();
            if (open != null && getDrawerLockMode(open) == LOCK_MODE_UNLOCKED) {
                closeDrawers();
            }
            return open != null;
        }
        return super.onKeyUp(keyCode, event);
    }

    private static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }
}
