// Stand-in: the binding of a screen not part of this project; used as a type only.
package com.ralvirex.premiumapp3.databinding;

public final class AddCardScreenBinding {
}
