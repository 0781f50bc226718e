/*
 * Gives typed access to the about layout's text views. inflate builds the layout and passes its
 * root to bind, whose constructor looks up each view by id once, so callers read fields after
 * that.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.R;

/** Written in the form view binding generates for res/layout/about.xml. */
public final class AboutBinding implements ViewBinding {
    private final View rootView;
    public final TextView appTitle;
    public final TextView businessAddress;
    public final TextView website;
    public final TextView phone;
    public final TextView email;
    public final TextView facebook;
    public final TextView twitter;
    public final TextView cities;
    public final TextView terms;
    public final TextView privacy;
    public final TextView credits;

    /**
     * Lookups search the root and its descendants. A field stays null when no view there has that
     * id, since the results are not checked.
     */
    private AboutBinding(View rootView) {
        this.rootView = rootView;
        appTitle = rootView.findViewById(R.id.appTitle);
        businessAddress = rootView.findViewById(R.id.businessAddress);
        website = rootView.findViewById(R.id.website);
        phone = rootView.findViewById(R.id.phone);
        email = rootView.findViewById(R.id.email);
        facebook = rootView.findViewById(R.id.facebook);
        twitter = rootView.findViewById(R.id.twitter);
        cities = rootView.findViewById(R.id.cities);
        terms = rootView.findViewById(R.id.terms);
        privacy = rootView.findViewById(R.id.privacy);
        credits = rootView.findViewById(R.id.credits);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply the root's layout params.
        // addView then attaches the root only when asked, and that path needs a non-null parent.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static AboutBinding bind(View rootView) {
        return new AboutBinding(rootView);
    }
}
