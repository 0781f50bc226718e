package com.ralvirex.premiumapp3.services.data

/**
 * Whether a booking's allowed tip values are percentages of the fare or fixed amounts.
 */
enum class TippingOptionPreset {
    Percentages,
    FixedAmounts
}
