// Stand-in: a Judopay colour picker entry (billing, SDK not used here); type only.
package com.judopay.judokit.android.ui.editcard.adapter;

public final class ColorPickerItem {
}
