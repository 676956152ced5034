/*
 * Maps each card network to drawable resource ids for its card icon and its CVV hint image, with
 * UNKNOWN as the fallback entry.
 */
package com.fentara.dto

import com.fentara.R
import io.card.payment.CardType

/** enum, indicating which card has which image associated with it */
enum class CardImageData(val cardType: CardType, val creditCardDrawable: Int, val cvvDrawable: Int) {
    /**
     * Only AMEX has its own CVV drawable; every other entry shares cvv_icon.
     */
    AMEX(
        CardType.AMEX,
        R.drawable.amex_icon,
        R.drawable.cvv_amex_icon
    ),
    DISCOVER(
        CardType.DISCOVER,
        R.drawable.discover_icon,
        R.drawable.cvv_icon
    ),
    MASTERCARD(
        CardType.MASTERCARD,
        R.drawable.mastercard_icon,
        R.drawable.cvv_icon
    ),
    VISA(
        CardType.VISA,
        R.drawable.visa_icon,
        R.drawable.cvv_icon
    ),
    UNKNOWN(
        CardType.UNKNOWN,
        R.drawable.generic_cc,
        R.drawable.cvv_icon
    );

    object COMPANION {
        fun getImcCard(cardType: CardType): CardImageData {
            // Scans all entries in declaration order, and a type with no entry yields UNKNOWN.
            return values().firstOrNull { it.cardType == cardType } ?: UNKNOWN
        }
    }
}
