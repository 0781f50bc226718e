package com.ralvirex.premiumapp3.utils

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PaymentUtility {

    fun valueNotEqual(first: BigDecimal, second: BigDecimal): Boolean = first.compareTo(second) != 0

    /**
     * Formats with the currency's own number of decimals, e.g. "£2.50"; without the symbol "2.50".
     * An unknown currency gives two decimals and no symbol.
     */
    fun getFormattedPrice(
        currency: String?,
        amount: BigDecimal,
        withSymbol: Boolean = true,
        locale: Locale = Locale.getDefault()
    ): String {
        val currencyInstance = currency?.let { Currency.getInstance(it) }
        val format = if (withSymbol && currencyInstance != null) {
            NumberFormat.getCurrencyInstance(locale).apply { this.currency = currencyInstance }
        } else {
            NumberFormat.getNumberInstance(locale).apply { isGroupingUsed = false }
        }
        val fractionDigits = currencyInstance?.defaultFractionDigits ?: 2
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits
        return format.format(amount)
    }

    /**
     * Reads typed text as an amount entered digit by digit, the last digits being the minor unit:
     * "£2.50" and "250" both give 2.50, and typing 5 after "£0.00" gives 0.05.
     */
    fun parseCurrency(currency: String, text: String): BigDecimal {
        val digits = text.filter { it.isDigit() }.ifEmpty { "0" }
        return BigDecimal(digits).movePointLeft(Currency.getInstance(currency).defaultFractionDigits)
    }
}
