/*
 * Gives typed access to the version-update-required layout. It exposes only its update and close
 * views, both as plain Views, so any view type in the layout fits.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.R;

/** Written in the form view binding generates for res/layout/version_update_required.xml. */
public final class VersionUpdateRequiredBinding implements ViewBinding {
    private final View rootView;
    public final View updateBtn;
    public final View close;

    /**
     * Both fields are null when their id is missing under the root.
     */
    private VersionUpdateRequiredBinding(View rootView) {
        this.rootView = rootView;
        updateBtn = rootView.findViewById(R.id.updateBtn);
        close = rootView.findViewById(R.id.close);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VersionUpdateRequiredBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.version_update_required, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static VersionUpdateRequiredBinding bind(View rootView) {
        // No cast here: any View is accepted as the root, and getRoot returns it as a plain View.
        return new VersionUpdateRequiredBinding(rootView);
    }
}
