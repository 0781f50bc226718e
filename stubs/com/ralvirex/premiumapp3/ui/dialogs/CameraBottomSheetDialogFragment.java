// Stand-in: the camera picker sheet is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.dialogs;

import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class CameraBottomSheetDialogFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onAppClick(CameraBottomSheetDialogFragment owner, ResolveInfo app, View view) {
        owner.calls.add("onAppClick");
    }
}
