// Stand-in: the drawer's paging is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.adapters;

import java.util.ArrayList;
import java.util.List;

public final class PaginationScrollListener {
    public final List<String> calls = new ArrayList<>();

    public static void loadNextPage(PaginationScrollListener owner) {
        owner.calls.add("loadNextPage");
    }
}
