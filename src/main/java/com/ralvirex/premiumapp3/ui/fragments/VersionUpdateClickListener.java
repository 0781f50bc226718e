/*
 * Handles the two buttons of the version-update screen: selector 0 calls onUpdateNowClick and
 * every other selector calls onUpdateLaterClick on the bound VersionUpdateFragment.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class VersionUpdateClickListener implements View.OnClickListener {
    public final int selector;
    public final VersionUpdateFragment fragment;

    public VersionUpdateClickListener(VersionUpdateFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                VersionUpdateFragment.onUpdateNowClick(fragment, view);
                return;
            // Because this is the fallback, a listener built with any selector but 0 behaves as
            // the later button.
            default:
                VersionUpdateFragment.onUpdateLaterClick(fragment, view);
                return;
        }
    }
}
