/*
 * Dispatches the add-card screen's save, scan-card and back clicks to static AddCardFragment
 * handlers by selector. Values other than 0 and 1 fall through to back.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.View;

public final class AddCardClickListener implements View.OnClickListener {
    public final int selector;
    public final AddCardFragment fragment;

    public AddCardClickListener(AddCardFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                AddCardFragment.onSaveClick(fragment, view);
                return;
            case 1:
                AddCardFragment.onScanCardClick(fragment, view);
                return;
            // Catch-all branch, so an unknown selector acts as a back press.
            default:
                AddCardFragment.onBackClick(fragment, view);
                return;
        }
    }
}
