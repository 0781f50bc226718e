/*
 * Forwards clicks on address list rows to handlers, picking by kind among the view holder's
 * address, icon and remove handlers or the current-location fragment's suggestion handler. Each
 * handler receives the owner, its peer object, the item and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

public final class AddressClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * Holds the adapter for kinds 0 to 2 but a list-item binding for the fragment case.
     */
    public final Object peer;
    /**
     * Stays untyped and is passed on without a cast.
     */
    public final Object item;

    public AddressClickListener(Object owner, int kind, Object peer, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.peer = peer;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AddressSearchAdapter.AddressViewHolder.onAddressClick((AddressSearchAdapter.AddressViewHolder) owner, (AddressSearchAdapter) peer, item, view);
                return;
            case 1:
                AddressSearchAdapter.AddressViewHolder.onIconClick((AddressSearchAdapter.AddressViewHolder) owner, (AddressSearchAdapter) peer, item, view);
                return;
            case 2:
                AddressSearchAdapter.AddressViewHolder.onRemoveClick((AddressSearchAdapter.AddressViewHolder) owner, (AddressSearchAdapter) peer, item, view);
                return;
            // Any kind above 2, or a negative one, reaches the fragment handler.
            default:
                CurrentLocationFragment.onSuggestedAddressClick((CurrentLocationFragment) owner, (AddressSearchListItemBinding) peer, item, view);
                return;
        }
    }

    // Always builds the kind-2 listener.
    public AddressClickListener(Object item, AddressSearchAdapter.AddressViewHolder owner, AddressSearchAdapter peer) {
        // Parameter order differs from the general constructor: item comes first, then holder and
        // adapter.
        this.kind = 2;
        this.item = item;
        this.owner = owner;
        this.peer = peer;
    }
}
