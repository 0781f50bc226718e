package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Click dispatcher for the version update screen. Selector 0 is "update now", and every other
 * value, not just 1, means "update later".
 */
public final class VersionUpdateClickListener implements View.OnClickListener {
    public final int selector;
    public final VersionUpdateFragment fragment;

    public VersionUpdateClickListener(VersionUpdateFragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        VersionUpdateFragment versionUpdateFragment = this.fragment;
        switch (i) {
            case 0:
                VersionUpdateFragment.onUpdateNowClick(versionUpdateFragment, view);
                return;
            default:
                VersionUpdateFragment.onUpdateLaterClick(versionUpdateFragment, view);
                return;
        }
    }
}
