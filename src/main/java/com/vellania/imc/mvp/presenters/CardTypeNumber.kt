/*
 * Maps four card networks to fixed integer codes, Visa 1 through Discover 4.
 */
package com.vellania.imc.mvp.presenters

enum class CardTypeNumber constructor(val cardTypeCode: Int) {
    Visa(1), MasterCard(2), AmEx(3), Discover(4)
}
