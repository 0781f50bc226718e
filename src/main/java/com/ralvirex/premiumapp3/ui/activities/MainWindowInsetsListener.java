/*
 * Lets one object serve MainActivity both as the splash screen's keep-on-screen condition and as
 * its window-insets listener, delegating each call to a static activity method.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.view.View;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MainWindowInsetsListener implements OnApplyWindowInsetsListener, SplashScreen.KeepOnScreenCondition {
    public final MainActivity activity;

    public MainWindowInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
    public boolean shouldKeepOnScreen() {
        // The splash screen stays visible while this returns true.
        return MainActivity.keepSplashOnScreen(this.activity);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The insets the activity returns are passed back unchanged.
        return MainActivity.applyWindowInsets(this.activity, view, windowInsetsCompat);
    }
}
