/*
 * Merges a subscriber and a child configuration into the SubscriberInfoItem that the view model
 * publishes. It copies the name, contact and address fields and derives whether children are
 * allowed.
 */
package com.vellania.imc.mvvm

import com.vellania.imc.api.dto.ResultOf
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.models.Subscriber

internal object SubscriberDataSubscriptionCombiner: (ResultOf<Subscriber>,ResultOf<ChildConfiguration>)-> SubscriberInfoItem {
    override fun invoke(subscriber: ResultOf<Subscriber>, childConfiguration: ResultOf<ChildConfiguration>): SubscriberInfoItem {

        // This is a mapper
        val eSub = (subscriber as ResultOf.Success<Subscriber>).value
        // Both arguments must be ResultOf.Success; any other ResultOf makes these casts throw
        // ClassCastException.
        val eChild = (childConfiguration as ResultOf.Success<ChildConfiguration>).value

        // hasChildren is true only when maxChildren is above zero, with null counted as 0. A null
        // credit becomes an empty string.
        return SubscriberInfoItem(
                eSub.user.name.firstName,
                eSub.user.name.lastName,
                eSub.user.ssn,
                eSub.user.email.toString(),
                eSub.user.telephone.toString(),
                hasChildren = (eChild.maxChildren ?: 0) > 0,
                address1 = eSub.user.address1,
                address2 = eSub.user.address2,
                city = eSub.user.city,
                state = eSub.user.state,
                zipCode = eSub.user.zipCode,
                credit = eSub.user.credit ?: "")
    }

}
