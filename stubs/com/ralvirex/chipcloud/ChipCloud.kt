// Replacement for the maker's chip-cloud library, which cannot be had: chips laid out in rows that
// wrap; a tap selects or deselects a chip and tells the listener its index.
package com.ralvirex.chipcloud

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children

class ChipCloud @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var selectedColor = 0xFF1A237E.toInt()
    private var unselectedColor = 0xFFE0E0E0.toInt()
    private var listener: ChipListener? = null
    private val spacing = (8 * resources.displayMetrics.density).toInt()

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setUnselectedColor(color: Int) {
        unselectedColor = color
    }

    fun setChipListener(listener: ChipListener) {
        this.listener = listener
    }

    fun addChips(labels: Array<String>) = labels.forEach { addChip(it, false) }

    fun addChip(label: String, selected: Boolean) {
        val chip = Chip(context, label, selectedColor, unselectedColor)
        chip.isChipSelected = selected
        chip.setOnClickListener {
            chip.isChipSelected = !chip.isChipSelected
            val index = indexOfChild(chip)
            if (chip.isChipSelected) listener?.chipSelected(index) else listener?.chipDeselected(index)
        }
        addView(chip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun clearChips() = removeAllViews()

    fun isSelected(index: Int): Boolean = (getChildAt(index) as? Chip)?.isChipSelected == true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 } ?: Int.MAX_VALUE
        var x = 0
        var y = 0
        var rowHeight = 0
        var width = 0
        children.forEach { chip ->
            measureChild(chip, widthMeasureSpec, heightMeasureSpec)
            if (x > 0 && x + chip.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            x += chip.measuredWidth + spacing
            width = maxOf(width, x - spacing)
            rowHeight = maxOf(rowHeight, chip.measuredHeight)
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        var y = 0
        var rowHeight = 0
        children.forEach { chip ->
            if (x > 0 && x + chip.measuredWidth > r - l) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            chip.layout(x, y, x + chip.measuredWidth, y + chip.measuredHeight)
            x += chip.measuredWidth + spacing
            rowHeight = maxOf(rowHeight, chip.measuredHeight)
        }
    }
}
