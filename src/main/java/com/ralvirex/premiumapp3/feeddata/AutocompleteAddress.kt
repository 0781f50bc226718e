package com.ralvirex.premiumapp3.feeddata

/**
 * One search match; [id] is what the server looks the full address up by.
 */
data class AutocompleteAddress(val id: String, val firstLine: String, val secondLine: String?)
