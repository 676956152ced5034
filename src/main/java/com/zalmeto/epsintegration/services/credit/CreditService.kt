/*
 * Wraps each credit endpoint in one method that checks the shared user token held by
 * EPSRequestManager.instance, sends a bearer-authenticated request and hands the decoded body and
 * the error to a CreditListener. When the token check fails, no request is sent and the listener
 * at once gets a null response with a wrapped "Token Expired" error. The latest-report calls form
 * a chain: the report list is fetched, the entry with the greatest date text is picked, and its id
 * drives a second request. The top-level extension functions adapt each listener method to a plain
 * lambda, so callers can pass a closure instead of an object.
 */
package com.zalmeto.epsintegration.services.credit

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.credit.models.lockUnlock.LockUnlockResponse
import com.zalmeto.epsintegration.services.credit.models.lockUnlock.LockUnlockStatusResponse
import com.zalmeto.epsintegration.services.credit.models.reports.CreditReport
import com.zalmeto.epsintegration.services.credit.models.reports.Metadata
import com.zalmeto.epsintegration.services.credit.models.scores.CreditScore
import com.zalmeto.epsintegration.services.credit.models.scores.CreditScoreError
import com.zalmeto.epsintegration.services.credit.models.snapshots.VantageSnapshot
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.serialization.responseObject

import java.io.Serializable

/**
 * Client for the credit endpoints: lock and unlock, scores, reports and the Vantage summary.
 */
class CreditService : EPSService, Serializable {
    /**
     * Returns the companion's value, so the instance and the class give the same tag.
     */
    override val TAG: String = CreditService.TAG

    companion object {
        /**
         * Fully qualified class name; the !! would throw on a null name, but a named top-level
         * class like this one always has a canonical name.
         */
        val TAG: String = CreditService::class.java.canonicalName!!
    }

    /**
     * SetLockStatus ends in "lockStatus=" so that "Locked" or "Unlocked" can be appended; a report
     * id is appended to ReportById as a path segment.
     */
    enum class Operations(val value: String) {
        SetLockStatus("/app/lul/ordercreditservice/submit?lockStatus="),
        LockStatus("/app/lul/status"),
        Scores("/app/credit/score"),
        ReportsMetadata("/app/credit-report-list"),
        /**
         * The trailing slash lets the id follow directly; for example, id "42" gives
         * "/app/credit-report/42".
         */
        ReportById("/app/credit-report/"),
        VantageSnapshot("/app/vantage-report-summary")
    }

    /**
     * Receives each result. The token-expired path passes null with an error, and scores may pass
     * a CreditScoreError alongside the error.
     */
    interface CreditListener<T> {
        fun onCompletion(response: T?, error: EPSError?)
    }

    /**
     * Reports the bad token without any network call; the listener runs synchronously on the
     * caller's thread, before the method returns.
     */
    private fun <T> tokenExpired(listener: CreditListener<T>) =
        listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))

    /** Orders a credit lock (true) or unlock (false) at the bureau. */
    fun setLocked(locked: Boolean, listener: CreditListener<LockUnlockResponse>) {
        // Checked before the request is built, so an invalid token never reaches the server and
        // the else branch reports it instead.
        if (EPSRequestManager.instance.userToken.isValid()) {
            // For example, locked = true gives
            // "/app/lul/ordercreditservice/submit?lockStatus=Locked", and false gives the same
            // path ending in "Unlocked".
            val operation = Operations.SetLockStatus.value + if (locked) "Locked" else "Unlocked"
            // The result's first component is the decoded value and its second the error; both go
            // to the listener unchanged.
            AuthenticatedRequest(EPSRequestManager.instance.post(operation))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject<LockUnlockResponse> { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else tokenExpired(listener)
    }

    /**
     * Same token gate and forwarding as setLocked, but sent as a GET.
     */
    fun getLockStatus(listener: CreditListener<LockUnlockStatusResponse>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.get(Operations.LockStatus.value))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject<LockUnlockStatusResponse> { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else tokenExpired(listener)
    }

    /**
     * Answers the list of CreditScore, or, when the server refuses, the CreditScoreError its body
     * holds (with the error).
     */
    fun scores(listener: CreditListener<Any>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.get(Operations.Scores.value))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject(CreditScore.ListDeserializer()) { _, response, result ->
                    val (scores, error) = result
                    // The raw response is parsed again as a CreditScoreError only when the list
                    // failed to decode; any failure of that second parse is swallowed into null.
                    val scoreError = if (scores == null) {
                        runCatching { CreditScoreError.Deserializer().deserialize(response) }.getOrNull()
                    } else null
                    // The response is therefore a CreditScore list, a CreditScoreError or null,
                    // which is why the listener type is Any and callers must check the type.
                    listener.onCompletion(scores ?: scoreError, error)
                }
        } else tokenExpired(listener)
    }

    /**
     * Same gate and forwarding as the other single-request calls; this list also feeds
     * getLatestReportMetadata.
     */
    fun getAllReportMetadata(listener: CreditListener<List<Metadata>>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.get(Operations.ReportsMetadata.value))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject<List<Metadata>> { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else tokenExpired(listener)
    }

    /** The entry of the report list with the latest report date. */
    fun getLatestReportMetadata(listener: CreditListener<Metadata>) {
        // Reuses the list call, so the token check and any error come from there, and the error is
        // passed on next to the selected entry.
        getAllReportMetadata(object : CreditListener<List<Metadata>> {
            override fun onCompletion(response: List<Metadata>?, error: EPSError?) {
                // Compares reportDate as text, with a missing date counted as empty so it sorts
                // lowest. An empty or null list gives null, and on a tie the first entry in the
                // list wins.
                listener.onCompletion(response?.maxByOrNull { it.reportDate.orEmpty() }, error)
            }
        })
    }

    /**
     * The id is concatenated as given, so it must already be fit to stand as a path segment.
     */
    fun getReportById(id: String, listener: CreditListener<List<CreditReport>>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.get(Operations.ReportById.value + id))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject<List<CreditReport>> { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else tokenExpired(listener)
    }

    /** Looks up the latest report's id, then fetches that report. */
    fun getLatestReport(listener: CreditListener<List<CreditReport>>) {
        getLatestReportMetadata(object : CreditListener<Metadata> {
            override fun onCompletion(response: Metadata?, error: EPSError?) {
                // A null response and a null reportId both end the chain here.
                val id = response?.reportId
                // The caller's own listener goes to getReportById, so that result reaches the
                // caller unchanged. Otherwise the list error is kept, or, when there was none (for
                // example, an empty list), a "No credit report" error is made.
                if (id != null) getReportById(id, listener)
                else listener.onCompletion(null, error ?: EPSError.wrap(Exception("No credit report")))
            }
        })
    }

    /**
     * One GET with the same token gate; the decoded summary and the error are forwarded unchanged.
     */
    fun getVantageSnapshot(listener: CreditListener<VantageSnapshot>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.get(Operations.VantageSnapshot.value))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject<VantageSnapshot> { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else tokenExpired(listener)
    }
}

/** Lock or unlock credit. */
fun CreditService.setLocked(locked: Boolean, completion: (Any?, EPSError?) -> Unit) {
    // Resolves to the member overload because the argument is a CreditListener. The typed response
    // is widened to Any? for the lambda.
    setLocked(locked, object : CreditService.CreditListener<LockUnlockResponse> {
        override fun onCompletion(response: LockUnlockResponse?, error: EPSError?) { completion(response, error) }
    })
}

/** Get lock/unlock status. */
fun CreditService.getLockStatus(completion: (Any?, EPSError?) -> Unit) {
    // A plain pass-through like the others, with no thread switch and no error mapping of its own.
    getLockStatus(object : CreditService.CreditListener<LockUnlockStatusResponse> {
        override fun onCompletion(response: LockUnlockStatusResponse?, error: EPSError?) { completion(response, error) }
    })
}

/** Get credit scores. */
fun CreditService.scores(completion: (Any?, EPSError?) -> Unit) {
    // The response stays Any? because scores can deliver either a list or a CreditScoreError.
    scores(object : CreditService.CreditListener<Any> {
        override fun onCompletion(response: Any?, error: EPSError?) { completion(response, error) }
    })
}

/** Get all report metadata list. */
fun CreditService.getAllReportMetadata(completion: (List<Metadata>?, EPSError?) -> Unit) {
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
    getReportById(id, object : CreditService.CreditListener<List<CreditReport>> {
        override fun onCompletion(response: List<CreditReport>?, error: EPSError?) { completion(response, error) }
    })
}

/** Get latest credit report. */
fun CreditService.getLatestReport(completion: (List<CreditReport>?, EPSError?) -> Unit) {
    // Starts the two-request chain; the lambda is called once, from whichever step ends it.
    getLatestReport(object : CreditService.CreditListener<List<CreditReport>> {
        override fun onCompletion(response: List<CreditReport>?, error: EPSError?) { completion(response, error) }
    })
}

/** Get Vantage snapshot. */
fun CreditService.getVantageSnapshot(completion: (VantageSnapshot?, EPSError?) -> Unit) {
    // Hands the Vantage summary and the error to the lambda exactly as the member method delivers
    // them.
    getVantageSnapshot(object : CreditService.CreditListener<VantageSnapshot> {
        override fun onCompletion(response: VantageSnapshot?, error: EPSError?) { completion(response, error) }
    })
}
