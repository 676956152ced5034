/*
 * Fetches score-simulator data for two score types and posts simulation runs, reporting each
 * outcome through a SimulatorListener. Every method first checks the build flavor: demo builds get
 * a canned Config response right away and make no network call. Other builds need a valid user
 * token from the shared EPSRequestManager instance. They then build a bearer-authenticated GET or
 * POST on an Operations path and pass the deserialized value or error to the listener. An invalid
 * token skips the request and reports a null response with a wrapped "Token Expired" error.
 */
package com.zalmeto.epsintegration.services.credit

import com.zalmeto.epsintegration.BuildConfig
import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.credit.models.scores.fico.FicoSimulationsResponse
import com.zalmeto.epsintegration.services.credit.models.scores.vantage.VantageSimulationData
import com.zalmeto.epsintegration.services.credit.models.simulations.RunSimulationsRequest
import com.zalmeto.epsintegration.services.credit.models.simulations.RunSimulationsReturnData
import com.zalmeto.epsintegration.services.utils.Config
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.core.extensions.jsonBody

import java.io.Serializable

class SimulatorService : EPSService, Serializable {
    /**
     * Every instance reports the companion's value, so log tags match for all SimulatorService
     * objects.
     */
    override val TAG: String = SimulatorService.TAG

    companion object {
        val TAG: String = SimulatorService::class.java.canonicalName
    }

    fun getVantageSimulator(listener: SimulatorListener<VantageSimulationData?>) {
        // Build flavor check: demo builds answer with canned data
        if (BuildConfig.FLAVOR == "demo") {
            listener.onCompletion(Config.demoVantageScoreSimulationDataResponse, null)
        } else {
            // The token is checked before any request is built, so an invalid token never reaches
            // the network.
            if (EPSRequestManager.instance.userToken.isValid()) {
                // The callback ignores the request and response arguments and forwards the
                // result's first component as the response and its second as the error.
                AuthenticatedRequest(EPSRequestManager.instance.get(Operations.VantageScore.value))
                    .bearer(EPSRequestManager.instance.userToken)
                    .responseObject(VantageSimulationData.Deserializer()) { _, _, result ->
                        listener.onCompletion(result.component1(), result.component2())
                    }
            } else {
                // The listener gets a null response and an error here, the same shape as a failed
                // request.
                listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * This follows the same demo, token and request path as getVantageSimulator, using the
     * FicoScore path and the FICO deserializer.
     */
    fun getFicoSimulator(listener: SimulatorListener<FicoSimulationsResponse?>) {
        // Build flavor check: demo builds answer with canned data
        if (BuildConfig.FLAVOR == "demo") {
            listener.onCompletion(Config.demoFicoScoreSimulationDataResponse, null)
        } else {
            if (EPSRequestManager.instance.userToken.isValid()) {
                AuthenticatedRequest(EPSRequestManager.instance.get(Operations.FicoScore.value))
                    .bearer(EPSRequestManager.instance.userToken)
                    .responseObject(FicoSimulationsResponse.Deserializer()) { _, _, result ->
                        listener.onCompletion(result.component1(), result.component2())
                    }
            } else {
                listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * This is the only POST, and the caller's request supplies the JSON body.
     */
    fun getRunSimulation(runSimulationsRequest: RunSimulationsRequest, listener: SimulatorListener<RunSimulationsReturnData?>) {
        // Build flavor check: demo builds answer with canned data
        if (BuildConfig.FLAVOR == "demo") {
            listener.onCompletion(Config.demoRunSimulationsDataResponse, null)
        } else {
            if (EPSRequestManager.instance.userToken.isValid()) {
                // body() is called only after the demo and token checks pass, so the demo and
                // expired-token paths never serialize the request.
                val body = runSimulationsRequest.body()
                AuthenticatedRequest(EPSRequestManager.instance.post(Operations.RunSimulations.value))
                    .bearer(EPSRequestManager.instance.userToken)
                    .jsonBody(body)
                    .responseObject(RunSimulationsReturnData.Deserializer()) { _, _, result ->
                        listener.onCompletion(result.component1(), result.component2())
                    }
            } else {
                listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /**
     * Both arguments are nullable, so callers must check which one carries the outcome.
     */
    interface SimulatorListener<T> {
        fun onCompletion(response: T?, error: EPSError?)
    }

    /**
     * Each value is a relative path handed to EPSRequestManager.get or post. FicoScore and
     * RunSimulations share the /app/score-simulator prefix.
     */
    enum class Operations(val value: String) {
        VantageScore("/app/vantage-score-simulator"),
        FicoScore("/app/score-simulator/app-state"),
        RunSimulations("/app/score-simulator/run-simulation")
    }
}
