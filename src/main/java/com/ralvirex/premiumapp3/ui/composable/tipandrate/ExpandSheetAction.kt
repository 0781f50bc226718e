/*
 * Turns expanding a bottom sheet into a plain () -> Unit callback. Each call launches a coroutine
 * in the given scope, because the suspending expand() cannot run directly inside the
 * non-suspending invoke, which returns before the sheet finishes expanding.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
private class ExpandSheetAction(
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetScaffoldState
) : () -> Unit {
    override fun invoke() {
        scope.launch { bottomSheetState.bottomSheetState.expand() }
    }
}
