package com.ralvirex.premiumapp3.feeddata

import java.math.BigDecimal
import java.util.Date

/**
 * A booking as the server describes it. The rating is kept on the booking once it is sent.
 */
class BookingContent(
    val bookingId: Int,
    val bookingStatus: BookingStatus? = null,
    var vendorRating: Int = 0,
    val utcPickupDate: Date? = null,
    val isTippable: Boolean = false,
    val confirmedOriginalPrice: BigDecimal? = null,
    val gratuity: Gratuity? = null,
    val loyaltyPrice: BigDecimal? = null,
    val allowedTipValues: List<BigDecimal>? = null,
    val maximumAllowedTip: BigDecimal? = null,
    val currency: String? = null,
    val fare: BigDecimal? = null,
    val vehicleDetails: VehicleDetails? = null,
) {
    data class Gratuity(val value: BigDecimal?)

    data class VehicleDetails(val driverName: String?, val vehicle: String?)

    enum class StageType {
        PICKUP,
        DROP_OFF
    }
}
