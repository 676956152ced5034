/*
 * Pairs a SubscriberInfoItem with an optional ServiceDetails; the class is open so subclasses can
 * extend the pair.
 */
package com.vellania.imc.api.dto

import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails

open class CustomSubscriberInfoItem(val subscriberInfoItem: SubscriberInfoItem, val serviceDetails: ServiceDetails?)
