/*
 * Base for pager fragments that load their data once, the first time they are both laid out and
 * visible. onCreateView inflates, binds and initializes the root view only once and returns that
 * same view on later calls. Both setUserVisibleHint and onCreateView call lazyLoad, which fires
 * onLazyLoad at most once, and later visibility changes go to onShowView and onHideView. onDestroy
 * cancels the stored Retrofit call if it is still active and disposes of the progress dialog.
 */
package com.apps.voicechat.client.activity.main.line.play.recite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;

import retrofit2.Call;

public abstract class BaseFragmentPlay extends Fragment {

    public int mIndex;
    public String TAG = this.getClass().getSimpleName();
    /**
     * 是否可见状态
     */
    private boolean isUIVisible;


    /**
     * 标志位，View已经初始化完成
     */
    private boolean isViewCreated;


    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    private boolean isLazyLoaded;

    public View mMainView = null;

    public Call mCall;

    public Dialog mProgressDialog;

    public abstract void initView(View view);

    public abstract int getLayoutId();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built once per fragment instance. On a later call, the cached view is first
        // detached from its old parent, since a View can have only one parent and adding it again
        // would throw.
        if (mMainView == null) {
            mMainView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mMainView);
            initView(mMainView);
            isViewCreated = true;
            onCreateView();
            // Covers the case where the page became visible before its view existed: that earlier
            // hint was recorded in isUIVisible, so the load runs now.
            lazyLoad();
        } else {
            ViewGroup parent = (ViewGroup) mMainView.getParent();
            if (parent != null) {
                parent.removeView(mMainView);
            }
        }
        return mMainView;
    }


    public void onCreateView() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG + "Lazy", mIndex + "setUserVisibleHint() =" + isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            // The first visible call after the view is created loads the data and skips
            // onShowView. Later calls, where lazyLoad returns false, call onShowView. Before the
            // view exists, neither runs.
            if (!lazyLoad() && isViewCreated) {
                onShowView();
            }
        } else {
            isUIVisible = false;
            if (isViewCreated) {
                onHideView();
            }
        }
    }


    /**
     * 延迟加载
     */
    public void onLazyLoad() {

    }


    /**
     * Returns true only on the single call that ran onLazyLoad. It returns false if the view is
     * missing, the page is hidden, or loading already happened.
     */
    private boolean lazyLoad() {
        LogUtils.e(TAG + "Lazy", mIndex + "lazyLoad() isViewCreated=" + isViewCreated + " isUIVisible=" + isUIVisible + " isLazyLoaded=" + isLazyLoaded);
        if (!isViewCreated || !isUIVisible) {
            return false;
        }
        if (isLazyLoaded) {

            return false;
        } else {
            onLazyLoad();
            isLazyLoaded = true;
            LogUtils.e(TAG + "Lazy", mIndex + "onLazyLoad()");
            return true;
        }
    }

    public void onShowView() {

    }

    public void onHideView() {

    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        //取消网络请求
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }

        EaseDialogUtil.destoryDialog(mProgressDialog);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(TAG, "onPause()");

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(TAG, "onStop()");
    }
}
