// Replacement for the maker's chip-cloud library, which cannot be had: one selectable chip.
package com.ralvirex.chipcloud

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView

@SuppressLint("ViewConstructor")
class Chip(context: Context, label: String, private val selectedColor: Int, private val unselectedColor: Int) :
    TextView(context) {

    var isChipSelected: Boolean = false
        set(value) {
            field = value
            (background as GradientDrawable).setColor(if (value) selectedColor else unselectedColor)
            setTextColor(if (value) Color.WHITE else Color.BLACK)
        }

    init {
        text = label
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        background = GradientDrawable().apply { cornerRadius = padding * 2f }
        isChipSelected = false
    }
}
