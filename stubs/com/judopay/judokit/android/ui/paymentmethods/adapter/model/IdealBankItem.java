// Stand-in: a Judopay iDEAL bank entry (billing, SDK not used here); type only.
package com.judopay.judokit.android.ui.paymentmethods.adapter.model;

public final class IdealBankItem {
}
