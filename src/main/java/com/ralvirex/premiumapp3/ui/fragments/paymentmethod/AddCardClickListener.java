package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.View;

public final class AddCardClickListener implements View.OnClickListener {
    public final int selector;
    public final AddCardFragment fragment;

    public AddCardClickListener(AddCardFragment addCardFragment, int i) {
        this.selector = i;
        this.fragment = addCardFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        AddCardFragment addCardFragment = this.fragment;
        // Selector 0 saves and 1 scans. Selector 2 and any other value go to the back handler, so
        // an unknown selector never triggers a save.
        switch (i) {
            case 0:
                AddCardFragment.onSaveClick(addCardFragment, view);
                return;
            case 1:
                AddCardFragment.onScanCardClick(addCardFragment, view);
                return;
            default:
                AddCardFragment.onBackClick(addCardFragment, view);
                return;
        }
    }
}
