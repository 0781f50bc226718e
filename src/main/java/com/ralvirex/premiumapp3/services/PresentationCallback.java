/*
 * Acts either as a task-cancellation listener or as an accessibility command, and its fields mean
 * different things for each. On cancellation, target is a PresentationController and kind picks
 * the handler that receives index; as a command, kind is ignored, target is a SideSheetBehavior
 * and index is the state to set.
 */
package com.ralvirex.premiumapp3.services;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class PresentationCallback implements OnCanceledListener, AccessibilityViewCommand {
    public final int kind;
    public final Object target;
    public final int index;

    public PresentationCallback(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public final void onCanceled() {
        switch (kind) {
            case 0:
                PresentationController.onTaskCanceled((PresentationController) target, index);
                return;
            // Any kind but 0 takes the retry path.
            default:
                PresentationController.onRetryCanceled((PresentationController) target, index);
                return;
        }
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        ((SideSheetBehavior<?>) target).setState(index);
        return true;
    }
}
