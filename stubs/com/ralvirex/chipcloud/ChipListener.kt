// Replacement for the maker's chip-cloud library, which cannot be had: a cloud of chips that the
// user selects and deselects, telling a listener.
package com.ralvirex.chipcloud

interface ChipListener {
    fun chipSelected(index: Int)

    fun chipDeselected(index: Int)
}
