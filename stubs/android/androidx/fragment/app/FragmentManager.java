// Stand-in for androidx.fragment (replacement written for this build): keeps the fragments of an
// activity (or of a parent fragment), runs each committed transaction at once (so getFragments()
// and findFragmentByTag() see it right after commit), puts fragment views into their container
// views and moves every fragment through its lifecycle along with the host.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity mActivity;
    private final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    final ArrayList<Fragment> mActive = new ArrayList<Fragment>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<FragmentTransaction>();
    int mCurState = Fragment.INITIALIZING;
    boolean mStopped;
    private int mNextCommitId;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    FragmentActivity getHostActivity() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    // ---- public API ----

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<Fragment>(mAdded));
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public boolean popBackStackImmediate() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        FragmentTransaction record = mBackStack.remove(mBackStack.size() - 1);
        record.popOps();
        return true;
    }

    // ---- transaction support ----

    int allocCommitId() {
        return mNextCommitId++;
    }

    void addToBackStack(FragmentTransaction record) {
        mBackStack.add(record);
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " is already attached to another FragmentManager");
        }
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        f.mFragmentManager = this;
        f.mRemoving = false;
        if (!f.mDetached) {
            mAdded.add(f);
            f.mAdded = true;
        }
        moveToState(f);
    }

    void removeFragment(Fragment f) {
        if (!mActive.contains(f)) {
            return;
        }
        mAdded.remove(f);
        f.mAdded = false;
        f.mRemoving = true;
        moveToState(f);
    }

    void hideFragment(Fragment f) {
        // Unlike androidx, hiding or showing makes no onHiddenChanged call and runs no animation:
        // only the flag and the view's visibility change.
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
        }
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
        }
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            if (f.mAdded) {
                mAdded.remove(f);
                f.mAdded = false;
            }
            moveToState(f);
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            if (!f.mAdded) {
                if (mAdded.contains(f)) {
                    throw new IllegalStateException("Fragment already added: " + f);
                }
                mAdded.add(f);
                f.mAdded = true;
            }
            if (!mActive.contains(f)) {
                mActive.add(f);
            }
            f.mFragmentManager = this;
            moveToState(f);
        }
    }

    // ---- lifecycle ----

    private int targetState(Fragment f) {
        if (f.mRemoving || !mActive.contains(f)) {
            return Fragment.INITIALIZING;
        }
        int state = mCurState;
        if (f.mDetached) {
            state = Math.min(state, Fragment.CREATED);
        }
        return state;
    }

    void moveToState(Fragment f) {
        int newState = targetState(f);
        if (f.mState < newState) {
            if (f.mState == Fragment.INITIALIZING) {
                FragmentActivity host = getHostActivity();
                if (host == null) {
                    return;
                }
                f.mHost = host;
                f.mFragmentManager = this;
                f.onAttach((android.content.Context) host);
                f.mState = Fragment.CREATED;
                // The saved state passed to onCreate and onCreateView is always null in this stub,
                // whereas androidx passes the saved state when a fragment is restored.
                f.onCreate(null);
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.CREATED);
                }
            }
            if (f.mState == Fragment.CREATED && newState > Fragment.CREATED) {
                if (!createView(f)) {
                    return;
                }
                // Unlike androidx, no onViewCreated call comes between creating the view and
                // onActivityCreated.
                f.mState = Fragment.ACTIVITY_CREATED;
                f.onActivityCreated(null);
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.ACTIVITY_CREATED);
                }
            }
            newState = targetState(f);
            if (f.mState == Fragment.ACTIVITY_CREATED && newState > Fragment.ACTIVITY_CREATED) {
                f.mState = Fragment.STARTED;
                f.onStart();
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.STARTED);
                }
            }
            newState = targetState(f);
            if (f.mState == Fragment.STARTED && newState > Fragment.STARTED) {
                f.mState = Fragment.RESUMED;
                f.onResume();
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.RESUMED);
                }
            }
        } else if (f.mState > newState) {
            if (f.mState == Fragment.RESUMED && newState < Fragment.RESUMED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.STARTED);
                }
                f.mState = Fragment.STARTED;
                f.onPause();
            }
            if (f.mState == Fragment.STARTED && newState < Fragment.STARTED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.ACTIVITY_CREATED);
                }
                f.mState = Fragment.ACTIVITY_CREATED;
                f.onStop();
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.CREATED);
                }
                f.mState = Fragment.CREATED;
                f.onDestroyView();
                View v = f.mView;
                if (v != null) {
                    ViewParent parent = v.getParent();
                    if (parent instanceof ViewGroup && parent == f.mContainer) {
                        ((ViewGroup) parent).removeView(v);
                    }
                }
                f.mView = null;
                f.mContainer = null;
            }
            if (f.mState == Fragment.CREATED && newState < Fragment.CREATED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.INITIALIZING);
                }
                f.mState = Fragment.INITIALIZING;
                f.onDestroy();
                f.onDetach();
                mActive.remove(f);
                mAdded.remove(f);
                f.initState();
            }
        }
    }

    // Creates and places the fragment's view. Returns false when its container is not there yet
    // (the host has not started); it is tried again on the next state change.
    private boolean createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerOverride != null) {
            container = f.mContainerOverride;
        } else if (f.mContainerId != 0) {
            container = findContainer(f.mContainerId);
            if (container == null) {
                // When the container is missing, androidx throws as soon as the view is due, but
                // this stub waits until the host has started and throws only then.
                if (mCurState < Fragment.STARTED) {
                    return false;
                }
                String name;
                try {
                    name = f.getResources().getResourceName(f.mContainerId);
                } catch (Exception e) {
                    name = "unknown";
                }
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " (" + name + ") for fragment " + f);
            }
        }
        f.mContainer = container;
        View view = f.onCreateView(f.performGetLayoutInflater(null), container, null);
        f.mView = view;
        if (view != null) {
            if (container != null && view.getParent() == null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
        }
        return true;
    }

    private ViewGroup findContainer(int id) {
        View v = null;
        if (mParent != null) {
            if (mParent.mView != null) {
                v = mParent.mView.findViewById(id);
            }
        } else if (mActivity != null) {
            v = mActivity.findViewById(id);
        }
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    void dispatchStateChange(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<Fragment>(mActive)) {
            moveToState(f);
        }
    }

    void dispatchCreate() {
        dispatchStateChange(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    void dispatchStart() {
        mStopped = false;
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchResume() {
        dispatchStateChange(Fragment.RESUMED);
    }

    void dispatchPause() {
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchStop() {
        mStopped = true;
        dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    void dispatchDestroy() {
        dispatchStateChange(Fragment.INITIALIZING);
    }

    // Finds a fragment of this manager or its children by identity (for activity results).

    @Override
    public String toString() {
        return "FragmentManager{" + Integer.toHexString(System.identityHashCode(this)) + " in "
                + (mParent != null ? mParent : mActivity) + "}";
    }
}
