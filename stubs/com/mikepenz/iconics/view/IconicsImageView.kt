// Stand-in: iconics-views 5.x (which holds the real IconicsImageView) is not served; this small image view
// replaces it and shows its IconicsDrawable the same way.
package com.mikepenz.iconics.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.context.IconicsAttrsApplier

open class IconicsImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The drawable shown, from the layout's ico_* attributes; change its icon, colour or size in place.
     */
    var icon: IconicsDrawable? = attrs?.let { IconicsAttrsApplier.getIconicsDrawable(context, it) } ?: IconicsDrawable(context)
        set(value) {
            field = value
            setImageDrawable(value)
        }

    init {
        setImageDrawable(icon)
    }
}
