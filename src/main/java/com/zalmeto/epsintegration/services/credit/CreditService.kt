package com.zalmeto.epsintegration.services.credit

import com.zalmeto.epsintegration.services.credit.models.lockUnlock.LockUnlockResponse
import com.zalmeto.epsintegration.services.credit.models.lockUnlock.LockUnlockStatusResponse
import com.zalmeto.epsintegration.services.credit.models.reports.CreditReport
import com.zalmeto.epsintegration.services.credit.models.reports.Metadata
import com.zalmeto.epsintegration.services.credit.models.snapshots.VantageSnapshot
import com.zalmeto.networking.core.EPSError

/** Lock or unlock credit. */
fun CreditService.setLocked(locked: Boolean, completion: (Any?, EPSError?) -> Unit) {
    // This resolves to the member taking a CreditListener, not this extension, so there is no
    // recursion; the typed response is widened to Any?.
    setLocked(locked, object : CreditService.CreditListener<LockUnlockResponse> {
        override fun onCompletion(response: LockUnlockResponse?, error: EPSError?) { completion(response, error) }
    })
}

/** Get lock/unlock status. */
fun CreditService.getLockStatus(completion: (Any?, EPSError?) -> Unit) {
    // The status response is widened to Any?, so callers must cast it back to
    // LockUnlockStatusResponse.
    getLockStatus(object : CreditService.CreditListener<LockUnlockStatusResponse> {
        override fun onCompletion(response: LockUnlockStatusResponse?, error: EPSError?) { completion(response, error) }
    })
}

/** Get credit scores. */
fun CreditService.scores(completion: (Any?, EPSError?) -> Unit) {
    // The listener is typed Any, so the score payload reaches the caller uncast and unchecked.
    scores(object : CreditService.CreditListener<Any> {
        override fun onCompletion(response: Any?, error: EPSError?) { completion(response, error) }
    })
}

/** Get all report metadata list. */
fun CreditService.getAllReportMetadata(completion: (List<Metadata>?, EPSError?) -> Unit) {
    // Response and error are forwarded unchanged; either may be null, so callers check both.
    getAllReportMetadata(object : CreditService.CreditListener<List<Metadata>> {
        override fun onCompletion(response: List<Metadata>?, error: EPSError?) { completion(response, error) }
    })
}

/** Get latest report metadata. */
fun CreditService.getLatestReportMetadata(completion: (Metadata?, EPSError?) -> Unit) {
    getLatestReportMetadata(object : CreditService.CreditListener<Metadata> {
        override fun onCompletion(response: Metadata?, error: EPSError?) { completion(response, error) }
    })
}

/** Get credit report by id. */
fun CreditService.getReportById(id: String, completion: (List<CreditReport>?, EPSError?) -> Unit) {
    // The id is passed through unvalidated, and the result is a list that may be null.
    getReportById(id, object : CreditService.CreditListener<List<CreditReport>> {
        override fun onCompletion(response: List<CreditReport>?, error: EPSError?) { completion(response, error) }
    })
}

/** Get latest credit report. */
fun CreditService.getLatestReport(completion: (List<CreditReport>?, EPSError?) -> Unit) {
    getLatestReport(object : CreditService.CreditListener<List<CreditReport>> {
        override fun onCompletion(response: List<CreditReport>?, error: EPSError?) { completion(response, error) }
    })
}

/** Get Vantage snapshot. */
fun CreditService.getVantageSnapshot(completion: (VantageSnapshot?, EPSError?) -> Unit) {
    getVantageSnapshot(object : CreditService.CreditListener<VantageSnapshot> {
        override fun onCompletion(response: VantageSnapshot?, error: EPSError?) { completion(response, error) }
    })
}
