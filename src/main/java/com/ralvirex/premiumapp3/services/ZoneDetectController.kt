package com.ralvirex.premiumapp3.services

/**
 * Registered with Koin for the zone checks of the booking flow, which this project does not hold.
 */
class ZoneDetectController
