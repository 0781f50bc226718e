/*
 * Gives typed access to one address search row: a LinearLayout with text and icon views, plus a
 * separate loader view beside the icon card and beside each text line. inflate or bind build it,
 * and CurrentLocationBinding binds two such rows that already sit in its layout.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/** Written in the form view binding generates for res/layout/address_search_list_item.xml. */
public final class AddressSearchListItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout addressItemView;
    public final CardView iconCard;
    public final View iconCardLoader;
    public final View addressTextViewLoader;
    public final View subAddressTextViewLoader;
    public final TextView addressTextView;
    public final TextView subAddressTextView;
    public final IconicsImageView icon;
    public final IconicsImageView favIcon;

    /**
     * Each field other than the root alias is looked up under the root and is null when its id is
     * absent.
     */
    private AddressSearchListItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The root itself is exposed again under this name; both fields hold the same
        // LinearLayout.
        addressItemView = rootView;
        iconCard = rootView.findViewById(R.id.iconCard);
        iconCardLoader = rootView.findViewById(R.id.iconCardLoader);
        addressTextViewLoader = rootView.findViewById(R.id.addressTextViewLoader);
        subAddressTextViewLoader = rootView.findViewById(R.id.subAddressTextViewLoader);
        addressTextView = rootView.findViewById(R.id.addressTextView);
        subAddressTextView = rootView.findViewById(R.id.subAddressTextView);
        icon = rootView.findViewById(R.id.icon);
        favIcon = rootView.findViewById(R.id.favIcon);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AddressSearchListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.address_search_list_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static AddressSearchListItemBinding bind(View rootView) {
        // Throws ClassCastException when the given root is not a LinearLayout.
        return new AddressSearchListItemBinding((LinearLayout) rootView);
    }
}
