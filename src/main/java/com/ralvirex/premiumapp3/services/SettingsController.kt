/*
 * Wraps the settings JSON; the Context constructor reads it from the raw resource. Every getter
 * reads the JSON again on each call, except ratingOptions, which is parsed once. getString,
 * getJSONObject and getJSONArray throw JSONException when a key is missing. The opt reads fall
 * back to false, 0 or an empty list. text gives null for a missing key.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.utils.PaymentUtility
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Locale

/**
 * The app's settings, read from res/raw/settings.json.
 */
class SettingsController(private val settings: JSONObject) {

    /**
     * Reads the whole resource on the calling thread, and a malformed file throws JSONException
     * here.
     */
    constructor(context: Context) : this(
        JSONObject(context.resources.openRawResource(R.raw.settings).bufferedReader().use { it.readText() })
    )

    class RatingOption(val title: String?, val subtitle: String?, val chips: Array<String>?)

    val tippingEnabled: Boolean get() = settings.optBoolean("tippingEnabled")

    /**
     * Throws JSONException when the key is missing, or IllegalArgumentException when it names no
     * preset.
     */
    val tippingOptionPreset: TippingOptionPreset
        get() = TippingOptionPreset.valueOf(settings.getString("tippingOptionPreset"))

    val isRatingEnabled: Boolean get() = settings.optBoolean("ratingEnabled")

    /**
     * One option per star, from one star to five.
     */
    val ratingOptions: List<RatingOption> by lazy {
        // Parsed on first use only, and a missing ratingOptions array throws at that point.
        settings.getJSONArray("ratingOptions").objects().map {
            RatingOption(it.text("title"), it.text("subtitle"), it.optJSONArray("chips")?.strings()?.toTypedArray())
        }
    }

    val minimumVersionCode: Int get() = settings.optInt("minimumVersionCode")

    fun getCurrencyFormattedString(currency: String?, amount: BigDecimal): String =
        PaymentUtility.getFormattedPrice(currency, amount, true, Locale.forLanguageTag(settings.getString("currencyLocale")))

    fun getAppTitle(): String = about.getString("appTitle")

    fun getBusinessAddress(): String = about.getString("businessAddress")

    fun getTwitter(): String? = about.text("twitter")

    fun getFacebook(): String? = about.text("facebook")

    fun getWebsite(): String? = about.text("website")

    fun getTaxiServiceTelephoneNumber(): String? = about.text("telephone")

    fun getEmail(): String? = about.text("email")

    fun isNationalApp(): Boolean = settings.optBoolean("nationalApp")

    fun getCities(): List<String> = settings.optJSONArray("cities")?.strings().orEmpty()

    fun getTermsURL(): String? = about.text("termsUrl")

    fun getPrivacyURL(): String? = about.text("privacyUrl")

    private val about: JSONObject get() = settings.getJSONObject("about")

    /**
     * isNull is true both for a missing key and for JSON null, so both give null.
     */
    private fun JSONObject.text(name: String): String? = if (isNull(name)) null else getString(name)

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }
}
