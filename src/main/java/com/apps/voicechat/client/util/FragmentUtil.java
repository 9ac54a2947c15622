/*
 * Callers switch screens by calling hideFragments and then showFragment. Each fragment must first
 * be put once into the shared container by addFragment. Every transaction runs synchronously
 * through commitNowAllowingStateLoss, so it also goes through after state was saved, and each call
 * sees the result of the one before.
 */
package com.apps.voicechat.client.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragments that share one container and are switched by hiding and showing them.
 */
public class FragmentUtil {

	/**
	 * Adds the fragment to the container and runs the transaction at once, so the fragment is in
	 * getFragments() (and hideFragments finds it) as soon as this returns.
	 */
	public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
		// A fragment that is already added is skipped, because adding it again would throw.
		if (fragmentManager == null || fragment == null || fragment.isAdded()) {
			return;
		}
		fragmentManager.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
	}

	/**
	 * Hides every fragment the manager holds.
	 */
	public static void hideFragments(FragmentManager fragmentManager) {
		if (fragmentManager == null) {
			return;
		}
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments == null || fragments.isEmpty()) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				// Null entries in the list are passed over.
				transaction.hide(fragment);
			}
		}
		transaction.commitNowAllowingStateLoss();
	}

	/**
	 * Shows a fragment that was added before; one not added yet is left alone.
	 */
	public static void showFragment(Fragment fragment) {
		// A fragment with no manager has not been added yet.
		if (fragment == null || fragment.getFragmentManager() == null) {
			return;
		}
		fragment.getFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
	}
}
