// Stand-in: the drawer list is not part of this project; its handlers only record on the adapter that they ran.
package com.ralvirex.premiumapp3.ui.adapters;

import java.util.ArrayList;
import java.util.List;

public final class DrawerRecyclerAdapter {
    public final List<String> calls = new ArrayList<>();

    public static final class ViewHolder {
        public static void refreshAdapter(DrawerRecyclerAdapter owner) { owner.calls.add("refreshAdapter"); }
        public static void collapseItems(DrawerRecyclerAdapter owner) { owner.calls.add("collapseItems"); }
        public static void expandItems(DrawerRecyclerAdapter owner) { owner.calls.add("expandItems"); }
        public static void updateSelection(DrawerRecyclerAdapter owner) { owner.calls.add("updateSelection"); }
    }
}
