package com.ralvirex.premiumapp3.ui.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Listens to the fragment back stack on behalf of MainActivity.
 */
public final class MainBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final MainActivity activity;

    public MainBackStackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.fragment.app.FragmentManager.OnBackStackChangedListener
    public final void onBackStackChanged() {
        MainActivity.handleBackStackChanged(this.activity);
    }

    /**
     * Both per-fragment callbacks pass the fragment and the pop flag to the interface's default
     * methods unchanged; only onBackStackChanged reaches the activity.
     */
    @Override // androidx.fragment.app.FragmentManager.OnBackStackChangedListener
    public final void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
    }

    @Override // androidx.fragment.app.FragmentManager.OnBackStackChangedListener
    public final void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
    }
}
