/*
 * Adapts the listener-based calls of MonitoringService to Kotlin function types, so callers can
 * pass a trailing lambda instead of building a MonitoringService.MonitoringListener. Every
 * extension follows one pattern: it calls the member method of the same name with the same
 * argument and supplies an anonymous listener whose onCompletion passes the nullable response and
 * nullable EPSError straight to the lambda. No state is kept and nothing is inspected or
 * transformed. When and how often the lambda runs, and which of the two values is set, depend
 * entirely on the member method.
 */
package com.zalmeto.epsintegration.services.monitoring

import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.models.Configuration
import com.zalmeto.epsintegration.services.monitoring.models.ElementResponse
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredInformation
import com.zalmeto.epsintegration.services.monitoring.models.Subscriber
import com.zalmeto.epsintegration.services.monitoring.models.bank.BankElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.credit.CreditElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.drivers.DriversElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.email.EmailDetail
import com.zalmeto.epsintegration.services.monitoring.models.email.EmailElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.email.PrimaryEmailElementId
import com.zalmeto.epsintegration.services.monitoring.models.iban.IbanElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.medical.MedicalElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.national.NationalElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.passport.PassportElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.phone.PhoneElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.phone.PrimaryPhoneElementId
import com.zalmeto.epsintegration.services.monitoring.models.phone.PrimaryPhoneElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.retail.RetailElementRequest
import com.zalmeto.epsintegration.services.monitoring.models.ssn.SsnElementRequest
import com.zalmeto.networking.core.EPSError

/**
 * Fetches the monitored items as a list. The listener is typed List<MonitoredInformation>, so the
 * lambda receives the whole list, or null, in one call.
 */
fun MonitoringService.getMonitoredInformation(completion: (List<MonitoredInformation>?, EPSError?) -> Unit) {
    // This call resolves to the member overload taking a MonitoringListener, because the object
    // argument is not a function type. It therefore never recurses into this extension.
    getMonitoredInformation(object : MonitoringService.MonitoringListener<List<MonitoredInformation>> {
        // A new listener instance is created per call and holds a reference to completion until
        // the service invokes it.
        override fun onCompletion(response: List<MonitoredInformation>?, error: EPSError?) {
            // Both values are forwarded as received, so the caller must null-check each one. The
            // wrapper neither decides success nor hides an error, and it runs the lambda once for
            // every onCompletion call.
            completion(response, error)
        }
    })
}

/**
 * Uses the same pass-through, typed for a single Configuration. A null response from the service
 * reaches the lambda as null.
 */
fun MonitoringService.getMonitoringConfiguration(completion: (Configuration?, EPSError?) -> Unit) {
    getMonitoringConfiguration(object : MonitoringService.MonitoringListener<Configuration> {
        override fun onCompletion(response: Configuration?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Child configuration has its own member method and listener type. This wrapper neither calls nor
 * requires getMonitoringConfiguration.
 */
fun MonitoringService.getMonitoringChildConfiguration(completion: (ChildConfiguration?, EPSError?) -> Unit) {
    getMonitoringChildConfiguration(object : MonitoringService.MonitoringListener<ChildConfiguration> {
        override fun onCompletion(response: ChildConfiguration?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Takes no request argument. The Subscriber and EPSError reach the lambda exactly as the listener
 * received them.
 */
fun MonitoringService.getSubscriberInfo(completion: (Subscriber?, EPSError?) -> Unit) {
    getSubscriberInfo(object : MonitoringService.MonitoringListener<Subscriber> {
        override fun onCompletion(response: Subscriber?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Every wrapper from here on takes one request or id object and reports through ElementResponse.
 * That response type is shared by the add, delete and change calls of every element kind.
 */
fun MonitoringService.addBank(bankElementRequest: BankElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addBank(bankElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Delete takes the same BankElementRequest type as add, and the object is handed to the member
 * method as-is.
 */
fun MonitoringService.deleteBank(bankElementRequest: BankElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteBank(bankElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Credit mirrors the bank wrappers: the request goes through unmodified, and ElementResponse comes
 * back through the lambda.
 */
fun MonitoringService.addCredit(creditElementRequest: CreditElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addCredit(creditElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Deleting a credit element also takes a CreditElementRequest and forwards the listener result
 * unchanged.
 */
fun MonitoringService.deleteCredit(creditElementRequest: CreditElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteCredit(creditElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * The parameter is named creditElementRequest, but its type is IbanElementRequest, so the call
 * binds to the member addIban.
 */
fun MonitoringService.addIban(creditElementRequest: IbanElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addIban(creditElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * The same naming applies here: the IbanElementRequest goes to the member deleteIban, not to any
 * credit method.
 */
fun MonitoringService.deleteIban(creditElementRequest: IbanElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteIban(creditElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Wraps the add call for medical elements, passing the MedicalElementRequest through untouched.
 */
fun MonitoringService.addMedical(medicalElementRequest: MedicalElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addMedical(medicalElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Uses the same request type as addMedical. The outcome arrives only through the lambda, never as
 * a return value.
 */
fun MonitoringService.deleteMedical(medicalElementRequest: MedicalElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteMedical(medicalElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Wraps adding an email element. Primary email has its own methods below.
 */
fun MonitoringService.addEmail(emailElementRequest: EmailElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addEmail(emailElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Deleting an email element takes the same EmailElementRequest type as addEmail.
 */
fun MonitoringService.deleteEmail(emailElementRequest: EmailElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteEmail(emailElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Takes an EmailDetail directly rather than an EmailElementRequest, matching the member
 * addPrimaryEmail signature.
 */
fun MonitoringService.addPrimaryEmail(email: EmailDetail, completion: (ElementResponse?, EPSError?) -> Unit) {
    addPrimaryEmail(email, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Changing the primary email takes only a PrimaryEmailElementId, which is forwarded unchanged.
 */
fun MonitoringService.changePrimaryEmail(primaryEmailElementId: PrimaryEmailElementId, completion: (ElementResponse?, EPSError?) -> Unit) {
    changePrimaryEmail(primaryEmailElementId, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * This is the phone counterpart of changePrimaryEmail, keyed by a PrimaryPhoneElementId.
 */
fun MonitoringService.changePrimaryPhone(primaryPhoneElementId: PrimaryPhoneElementId, completion: (ElementResponse?, EPSError?) -> Unit) {
    changePrimaryPhone(primaryPhoneElementId, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Adding a primary phone takes a PrimaryPhoneElementRequest, a different type from the
 * PhoneElementRequest used by addPhone and deletePhone.
 */
fun MonitoringService.addPrimaryPhone(phoneElementRequest: PrimaryPhoneElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addPrimaryPhone(phoneElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * The parameter is named phone, but it is a full PhoneElementRequest, which is passed through
 * as-is.
 */
fun MonitoringService.addPhone(phone: PhoneElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addPhone(phone, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Deleting a phone element takes the same PhoneElementRequest type as addPhone.
 */
fun MonitoringService.deletePhone(phoneElementRequest: PhoneElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deletePhone(phoneElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Wraps adding a drivers element, forwarding the DriversElementRequest unchanged.
 */
fun MonitoringService.addDrivers(driversElementRequest: DriversElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addDrivers(driversElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Uses the same request type as addDrivers. Both the response and the error may arrive null.
 */
fun MonitoringService.deleteDrivers(driversElementRequest: DriversElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteDrivers(driversElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Wraps adding a passport element, passing the PassportElementRequest straight to the member
 * method.
 */
fun MonitoringService.addPassport(passportElementRequest: PassportElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addPassport(passportElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Deleting a passport element takes the PassportElementRequest type shared with addPassport.
 */
fun MonitoringService.deletePassport(passportElementRequest: PassportElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deletePassport(passportElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Wraps adding an SSN element. The SsnElementRequest goes through as-is, and the listener's two
 * values are forwarded unchanged.
 */
fun MonitoringService.addSsn(ssnElementRequest: SsnElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addSsn(ssnElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Wraps adding a retail element, handing the RetailElementRequest to the member addRetail.
 */
fun MonitoringService.addRetail(retailElementRequest: RetailElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addRetail(retailElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Deleting a retail element takes the same RetailElementRequest type as addRetail.
 */
fun MonitoringService.deleteRetail(retailElementRequest: RetailElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteRetail(retailElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Wraps adding a national element, forwarding the NationalElementRequest without change.
 */
fun MonitoringService.addNational(nationalElementRequest: NationalElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    addNational(nationalElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * Deleting a national element takes the same NationalElementRequest type as addNational. Like
 * every wrapper here, it returns Unit and reports only through the lambda.
 */
fun MonitoringService.deleteNational(nationalElementRequest: NationalElementRequest, completion: (ElementResponse?, EPSError?) -> Unit) {
    deleteNational(nationalElementRequest, object : MonitoringService.MonitoringListener<ElementResponse> {
        override fun onCompletion(response: ElementResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}
