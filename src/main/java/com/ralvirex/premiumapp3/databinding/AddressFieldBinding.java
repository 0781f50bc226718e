/*
 * Gives typed access to one address row built from a layout whose root is a LinearLayout. The
 * binding can wrap a row inflated here or one already inside a larger layout, as
 * CurrentLocationBinding does for its pickup and destination rows.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.RippleMarkerView;

/** Written in the form view binding generates for res/layout/address_field.xml. */
public final class AddressFieldBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText editAddress;
    public final RippleMarkerView selected;
    public final View unselected;
    public final ImageView editIcon;
    public final ImageView addViaIcon;
    public final View dottedLine;
    public final View div;
    public final TextView title;

    /**
     * Ids are searched only under this root, so two copies of the row on one screen each bind to
     * their own views.
     */
    private AddressFieldBinding(LinearLayout rootView) {
        this.rootView = rootView;
        editAddress = rootView.findViewById(R.id.editAddress);
        selected = rootView.findViewById(R.id.selected);
        unselected = rootView.findViewById(R.id.unselected);
        editIcon = rootView.findViewById(R.id.editIcon);
        addViaIcon = rootView.findViewById(R.id.addViaIcon);
        dottedLine = rootView.findViewById(R.id.dottedLine);
        div = rootView.findViewById(R.id.div);
        title = rootView.findViewById(R.id.title);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AddressFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the row's root comes back; a true attachToParent
        // adds it to parent afterwards.
        View root = inflater.inflate(R.layout.address_field, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static AddressFieldBinding bind(View rootView) {
        // The cast throws ClassCastException unless the root is a LinearLayout.
        return new AddressFieldBinding((LinearLayout) rootView);
    }
}
