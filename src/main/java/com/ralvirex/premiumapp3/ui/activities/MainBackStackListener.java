package com.ralvirex.premiumapp3.ui.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i;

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
     * Both per-fragment callbacks pass this listener, the fragment and the pop flag to i
     * unchanged; only onBackStackChanged reaches the activity.
     */
    @Override // androidx.fragment.app.FragmentManager.OnBackStackChangedListener
    public final void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        i.a(this, fragment, pop);
    }

    @Override // androidx.fragment.app.FragmentManager.OnBackStackChangedListener
    public final void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        i.b(this, fragment, pop);
    }
}
