// Stand-in for androidx.fragment (replacement written for this build): what FragmentPagerAdapter and
// FragmentStatePagerAdapter share: one FragmentTransaction per pager update, committed in
// finishUpdate, and the current page marked with setUserVisibleHint(true), the others false.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

abstract class FragmentPagerBase extends PagerAdapter {
    final FragmentManager mFragmentManager;
    Fragment mCurrentPrimaryItem;
    private FragmentTransaction mCurTransaction;

    FragmentPagerBase(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    // The transaction collecting this update's adds/removes, begun on first use.
    FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    /**
     * Does nothing in this stub; androidx's pager adapters throw IllegalStateException here when
     * the container has no view id.
     */
    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            FragmentTransaction t = mCurTransaction;
            mCurTransaction = null;
            t.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
