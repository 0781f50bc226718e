/*
 * Defers work on a drawer adapter or a pagination scroll listener so it can run later as a
 * Runnable, with kind selecting the step.
 */
package com.ralvirex.premiumapp3.ui.adapters;

public final class DrawerPaginationRunnable implements Runnable {
    public final int kind;
    /**
     * Must be a DrawerRecyclerAdapter for kinds 0 to 3 and a PaginationScrollListener otherwise,
     * or run throws ClassCastException.
     */
    public final Object owner;

    public DrawerPaginationRunnable(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                DrawerRecyclerAdapter.ViewHolder.refreshAdapter((DrawerRecyclerAdapter) owner);
                return;
            case 1:
                DrawerRecyclerAdapter.ViewHolder.collapseItems((DrawerRecyclerAdapter) owner);
                return;
            case 2:
                DrawerRecyclerAdapter.ViewHolder.expandItems((DrawerRecyclerAdapter) owner);
                return;
            case 3:
                DrawerRecyclerAdapter.ViewHolder.updateSelection((DrawerRecyclerAdapter) owner);
                return;
            // Any kind from 4 upward, or a negative one, loads the next page.
            default:
                PaginationScrollListener.loadNextPage((PaginationScrollListener) owner);
                return;
        }
    }
}
