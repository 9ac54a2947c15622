// Stand-in for androidx.fragment (replacement written for this build): a PagerAdapter whose pages
// are fragments kept in the FragmentManager; pages leaving the pager's range are detached (view
// destroyed, fragment kept) and the current page gets setUserVisibleHint(true), the others false.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends FragmentPagerBase {
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;

    @Deprecated
    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentPagerAdapter(FragmentManager fm, int behavior) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null && fragment.mFragmentManager == mFragmentManager) {
            fragment.mContainerOverride = container;
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container, fragment, name);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        transaction().detach(fragment);
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    // The page's fragment is kept under this id; by default its position.
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
