// Stand-in for androidx.fragment (replacement written for this build): a list of fragment
// operations that its FragmentManager runs in order when committed; with addToBackStack it can be
// popped (reversed) later.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {

    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_HIDE = 4;
    static final int OP_SHOW = 5;
    static final int OP_DETACH = 6;
    static final int OP_ATTACH = 7;

    static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<Op>();
    private boolean mAddToBackStack;
    private boolean mCommitted;
    private int mIndex = -1;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    // ---- building ----

    public FragmentTransaction add(Fragment fragment, String tag) {
        doAddOp(0, null, fragment, tag, OP_ADD);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        doAddOp(containerViewId, null, fragment, null, OP_ADD);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        doAddOp(containerViewId, null, fragment, tag, OP_ADD);
        return this;
    }

    // Used by the pager adapters: the fragment's view goes straight into the pager.
    FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        doAddOp(container.getId(), container, fragment, tag, OP_ADD);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        doAddOp(containerViewId, null, fragment, null, OP_REPLACE);
        return this;
    }

    private void doAddOp(int containerViewId, ViewGroup container, Fragment fragment, String tag, int cmd) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment
                        + ": was " + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        // androidx throws IllegalStateException when a fragment already has a different container
        // id; this stub just overwrites it.
        if (containerViewId != 0 && containerViewId != android.view.View.NO_ID) {
            fragment.mContainerId = containerViewId;
            fragment.mFragmentId = containerViewId;
        } else if (container == null) {
            fragment.mContainerId = 0;
            fragment.mFragmentId = 0;
        }
        fragment.mContainerOverride = container;
        mOps.add(new Op(cmd, fragment));
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Op(OP_DETACH, fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Op(OP_ATTACH, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is ignored here, unlike androidx, where popBackStack can pop back to a named
        // entry.
        mAddToBackStack = true;
        return this;
    }

    // ---- committing (runs at once) ----

    public int commit() {
        // androidx only schedules commit and commitAllowingStateLoss to run later on the main
        // thread, and commit throws once state is saved; here the ops run before returning, with
        // no state check.
        return commitInternal();
    }

    public int commitAllowingStateLoss() {
        return commitInternal();
    }

    public void commitNowAllowingStateLoss() {
        // androidx's commitNow variants throw IllegalStateException if addToBackStack was called;
        // this stub commits and stacks the transaction anyway.
        commitInternal();
    }

    private int commitInternal() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mIndex = mAddToBackStack ? mManager.allocCommitId() : -1;
        for (Op op : mOps) {
            executeOp(op);
        }
        if (mAddToBackStack) {
            mManager.addToBackStack(this);
        }
        return mIndex;
    }

    private void executeOp(Op op) {
        Fragment f = op.fragment;
        switch (op.cmd) {
            case OP_ADD:
                mManager.addFragment(f);
                break;
            case OP_REPLACE:
                for (Fragment old : new ArrayList<Fragment>(mManager.mAdded)) {
                    if (old != f && old.mContainerId == f.mContainerId) {
                        mManager.removeFragment(old);
                    }
                }
                if (!mManager.mAdded.contains(f)) {
                    mManager.addFragment(f);
                }
                break;
            case OP_REMOVE:
                mManager.removeFragment(f);
                break;
            case OP_HIDE:
                mManager.hideFragment(f);
                break;
            case OP_SHOW:
                mManager.showFragment(f);
                break;
            case OP_DETACH:
                mManager.detachFragment(f);
                break;
            case OP_ATTACH:
                mManager.attachFragment(f);
                break;
            default:
                break;
        }
    }

    // Reverses the operations (back stack pop); only adds and shows are put on the back stack.
    void popOps() {
        // androidx reverses every op on pop; here remove, replace, hide, detach and attach stay in
        // effect.
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_ADD:
                    mManager.removeFragment(f);
                    break;
                case OP_SHOW:
                    mManager.hideFragment(f);
                    break;
                default:
                    break;
            }
        }
    }
}
