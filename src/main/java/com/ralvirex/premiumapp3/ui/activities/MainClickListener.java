/*
 * Forwards clicks to one of two MainActivity handlers, navigation for kind 0 and the action
 * handler for any other kind, holding a reference to the activity for the listener's lifetime.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity.onNavigationClick(activity, view);
                return;
            default:
                MainActivity.onActionClick(activity, view);
                return;
        }
    }
}
