/*
 * Caches the inflated view in mMainView, so a page whose view is destroyed and recreated keeps the
 * same view and is not bound or initialised twice. Two flags gate the lazy load: isViewCreated is
 * set on first inflation, and isLazyLoaded is set once the load has run. lazyLoad is tried from
 * both onCreateView and setUserVisibleHint because either can come first; whichever finds both
 * conditions met triggers the single load.
 */
package com.apps.voicechat.client.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;

/**
 * Base of the app's pages (tabs, pager pages, and fragments shown alone in a screen). It inflates
 * getLayoutId once and keeps that view across view recreations, binds it (ButterKnife), calls
 * initView, and runs onLazyLoad once, the first time the view exists while the page is visible.
 * A page is visible unless a pager has marked it otherwise through setUserVisibleHint, so a
 * fragment shown alone loads as soon as its view is made.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Taken from the runtime class, so log lines name the concrete page rather than this base.
     */
    public String TAG = this.getClass().getSimpleName();

    /**
     * The inflated page; null until the first onCreateView.
     */
    public View mMainView = null;

    /**
     * Closed by onDestroy, so a page that stores its progress dialog here has it dismissed with
     * the page.
     */
    public Dialog mProgressDialog;

    private boolean isViewCreated;
    private boolean isLazyLoaded;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * Runs once, when the page is first both created and visible.
     */
    public void onLazyLoad() {
    }

    /**
     * Asks the page to load its data again (e.g. after the account changed); pages that show
     * account data override it.
     */
    public void refreshData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and runs initView. Later calls return the same view,
        // so initView and the ButterKnife bindings see each view exactly once.
        if (mMainView == null) {
            mMainView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mMainView);
            initView(mMainView);
            isViewCreated = true;
            // Covers a page marked visible before its view existed: its setUserVisibleHint(true)
            // returned early in lazyLoad and is caught up here.
            lazyLoad();
        } else {
            // A kept view may still sit in its old parent, and a view can have only one.
            ViewGroup parent = (ViewGroup) mMainView.getParent();
            if (parent != null) {
                parent.removeView(mMainView);
            }
        }
        return mMainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint of false does nothing. A loaded page is never unloaded, and isLazyLoaded is never
        // reset.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Whether the page is the one shown (a pager's current page, or a page outside any pager).
     */
    public boolean isUIVisible() {
        return getUserVisibleHint();
    }

    private void lazyLoad() {
        if (!isViewCreated || !isUIVisible() || isLazyLoaded) {
            return;
        }
        // Set first, so a page that calls back into lazyLoad from onLazyLoad loads only once.
        isLazyLoaded = true;
        LogUtils.e(TAG, "onLazyLoad()");
        onLazyLoad();
    }

    @Override
    public void onDestroy() {
        // Passed even when no dialog was ever shown, so the value may be null here.
        EaseDialogUtil.destoryDialog(mProgressDialog);
        super.onDestroy();
    }
}
