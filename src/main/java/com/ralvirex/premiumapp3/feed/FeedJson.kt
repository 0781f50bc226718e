/*
 * Converts between org.json objects and the app's booking, address and favourite types. Small
 * readers for nullable text, money and object arrays feed the mappers, and toJson writes a
 * favourite in the same shape that toFavourite reads back.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import java.math.BigDecimal
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

// The server's JSON shapes, as the requests read and write them. Money travels as decimal strings,
// dates as epoch milliseconds.

internal fun JSONObject.text(name: String): String? = if (isNull(name)) null else getString(name)

/**
 * Null when the key is missing or JSON null. Otherwise the text is parsed as is, so "12.50" keeps
 * scale 2, and a non-numeric string throws NumberFormatException.
 */
internal fun JSONObject.money(name: String): BigDecimal? = text(name)?.let(::BigDecimal)

/**
 * Throws JSONException if any element is not an object.
 */
internal fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/**
 * Only bookingId is required, and a missing one throws. An unknown or absent status gives null, a
 * missing rating gives 0 and a missing tippable gives false.
 */
internal fun JSONObject.toBookingContent() = BookingContent(
    bookingId = getInt("bookingId"),
    bookingStatus = BookingStatus.entries.firstOrNull { it.name == text("status") },
    vendorRating = optInt("vendorRating"),
    utcPickupDate = if (isNull("utcPickupDate")) null else Date(getLong("utcPickupDate")),
    isTippable = optBoolean("tippable"),
    confirmedOriginalPrice = money("confirmedPrice"),
    gratuity = money("gratuity")?.let { BookingContent.Gratuity(it) },
    loyaltyPrice = money("loyaltyPrice"),
    allowedTipValues = optJSONArray("allowedTipValues")?.let { values ->
        (0 until values.length()).map { BigDecimal(values.getString(it)) }
    },
    maximumAllowedTip = money("maximumTip"),
    currency = text("currency"),
    fare = money("fare"),
    vehicleDetails = BookingContent.VehicleDetails(text("driverName"), text("vehicle")),
)

internal fun JSONObject.toAppAddress(category: FavouriteAddress.Category? = null, name: String? = null) = AppAddress(
    displayFirstLine = text("firstLine"),
    displaySecondLine = text("secondLine"),
    isAirport = optBoolean("airport"),
    favouriteCategory = category,
    favouriteName = name,
)

/**
 * An unknown category name throws IllegalArgumentException. The same category and name are also
 * stamped on the nested address.
 */
internal fun JSONObject.toFavourite(): FavouriteAddress {
    val category = FavouriteAddress.Category.valueOf(getString("category"))
    val name = text("name")
    return FavouriteAddress(category, name, getJSONObject("address").toAppAddress(category, name))
}

/**
 * A null name or address line is written as JSON null, which text reads back as null, so the
 * result round-trips through toFavourite.
 */
internal fun FavouriteAddress.toJson(): JSONObject = JSONObject()
    .put("category", category.name)
    .put("name", name ?: JSONObject.NULL)
    .put("address", JSONObject()
        .put("firstLine", address.displayFirstLine ?: JSONObject.NULL)
        .put("secondLine", address.displaySecondLine ?: JSONObject.NULL)
        .put("airport", address.isAirport))
