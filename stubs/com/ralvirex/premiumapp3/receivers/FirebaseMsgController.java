// Stand-in: push messaging is not part of this project; nothing calls its members.
package com.ralvirex.premiumapp3.receivers;

public final class FirebaseMsgController {
}
