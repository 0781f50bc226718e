// Stand-in: wallets and card payment are billing, not part of this project; nothing calls its members.
package com.ralvirex.premiumapp3.services.wallets;

public final class GooglePayReadyService {
}
