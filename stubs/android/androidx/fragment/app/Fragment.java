// Stand-in for androidx.fragment (replacement written for this build): a fragment as its own class
// (not the platform one, so getActivity() can return FragmentActivity). Its FragmentManager
// attaches it, inflates its view into the container and drives its lifecycle with the host.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Bundle mArguments;
    String mTag;
    int mFragmentId;
    int mContainerId;
    ViewGroup mContainer;
    ViewGroup mContainerOverride;
    View mView;
    boolean mAdded;
    boolean mRemoving;
    boolean mDetached;
    boolean mHidden;
    boolean mUserVisibleHint = true;

    public Fragment() {
    }

    // ---- arguments, identity ----

    public void setArguments(Bundle args) {
        if (isStateSaved()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        mArguments = args;
    }

    // True from the host's stop until it starts again.
    public final boolean isStateSaved() {
        // Only the host's stop counts here, while androidx also reports true once the host has
        // saved its instance state, which can happen before the stop.
        return mFragmentManager != null && mFragmentManager.mStopped;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    // ---- host access ----

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            if (mHost == null) {
                throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
            }
            mChildFragmentManager = new FragmentManager(null, this);
            mChildFragmentManager.mCurState = mState;
        }
        return mChildFragmentManager;
    }

    public View getView() {
        return mView;
    }

    // ---- state queries ----

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isVisible() {
        // This stub counts a view that has a parent but no window token as visible, whereas
        // androidx requires the window token.
        return isAdded() && !isHidden() && mView != null && mView.getVisibility() == View.VISIBLE
                && (mView.getWindowToken() != null || mView.getParent() != null);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This stub only stores the flag, while androidx also uses it to defer or run the
        // fragment's start when the flag changes before the fragment has started.
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    // ---- activities and permissions ----

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent, null);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- lifecycle callbacks ----

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(mHost).cloneInContext(mHost);
    }

    LayoutInflater performGetLayoutInflater(Bundle savedInstanceState) {
        return onGetLayoutInflater(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // Back to the state of a new instance once fully removed, so it can be added again.
    void initState() {
        mChildFragmentManager = null;
        mHost = null;
        mFragmentManager = null;
        mAdded = false;
        mRemoving = false;
        mDetached = false;
        mHidden = false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName()).append("{")
                .append(Integer.toHexString(System.identityHashCode(this))).append("}");
        if (mFragmentId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
        }
        if (mTag != null) {
            sb.append(" tag=").append(mTag);
        }
        return sb.toString();
    }
}
