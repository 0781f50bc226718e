/*
 * Gives typed access to a button layout whose root is a CardView holding a text view and two
 * icons. CurrentLocationBinding wraps the copy included in its screen through bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/** Written in the form view binding generates for res/layout/hail_to_app_button.xml. */
public final class HailToAppButtonBinding implements ViewBinding {
    private final CardView rootView;
    public final TextView text;
    public final IconicsImageView startIcon;
    public final IconicsImageView endIcon;

    /**
     * The ids are generic, such as text, but lookups stay under this card, so views with the same
     * ids elsewhere on a screen are not picked up.
     */
    private HailToAppButtonBinding(CardView rootView) {
        this.rootView = rootView;
        text = rootView.findViewById(R.id.text);
        startIcon = rootView.findViewById(R.id.startIcon);
        endIcon = rootView.findViewById(R.id.endIcon);
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static HailToAppButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hail_to_app_button, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static HailToAppButtonBinding bind(View rootView) {
        // Throws ClassCastException unless the root is a CardView.
        return new HailToAppButtonBinding((CardView) rootView);
    }
}
