/*
 * Serves the app's icon font to Iconics. Each Icon entry pairs a name starting with aci with one
 * character, and the characters map, icon list and count are all derived from those entries.
 * getIcon resolves a name back to its entry.
 */
package com.ralvirex.premiumapp3.utils

import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import com.ralvirex.premiumapp3.R

/**
 * The app's icon font for Iconics: each icon is one character of res/font/ralvirex_icons.
 */
object RalvirexIcons : ITypeface {

    override val fontRes: Int get() = R.font.ralvirex_icons

    /**
     * Built once, on first use, from every Icon entry, keyed by entry name.
     */
    override val characters: Map<String, Char> by lazy { Icon.entries.associate { it.name to it.character } }

    /**
     * Matches the aci start of every entry name.
     */
    override val mappingPrefix: String get() = "aci"

    override val fontName: String get() = "Ralvirex Icons"

    override val version: String get() = "1.0"

    override val iconCount: Int get() = characters.size

    override val icons: List<String> get() = characters.keys.toList()

    override val author: String get() = ""

    override val url: String get() = ""

    override val description: String get() = ""

    override val license: String get() = ""

    override val licenseUrl: String get() = ""

    /**
     * An unknown key throws IllegalArgumentException from valueOf.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    @Suppress("EnumEntryName")
    enum class Icon(override val character: Char) : IIcon {
        aci_favourite('\u2665'),
        aci_favourite_outline('\u2661'),
        aci_work('\u2692'),
        aci_home('\u2302'),
        aci_plus('+'),
        aci_plane('\u2708'),
        aci_recents('\u21BA'),
        aci_poi('\u25C9');

        // Each entry points back to this font.
        override val typeface: ITypeface get() = RalvirexIcons
    }
}
