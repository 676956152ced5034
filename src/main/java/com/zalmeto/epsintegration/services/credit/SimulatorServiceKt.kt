/*
 * These extensions let Kotlin callers pass a completion lambda instead of a SimulatorListener.
 * Each one wraps the lambda in an anonymous listener that forwards the response and error
 * unchanged. The JvmName annotation fixes the facade class name that Java sees. The lambda is not
 * a SimulatorListener, so these calls resolve to the extensions rather than the member methods.
 */
@file:JvmName("SimulatorServiceKt")

package com.zalmeto.epsintegration.services.credit

import com.zalmeto.epsintegration.services.credit.models.scores.fico.FicoSimulationsResponse
import com.zalmeto.epsintegration.services.credit.models.scores.vantage.VantageSimulationData
import com.zalmeto.epsintegration.services.credit.models.simulations.RunSimulationsRequest
import com.zalmeto.epsintegration.services.credit.models.simulations.RunSimulationsReturnData
import com.zalmeto.networking.core.EPSError

/**
 * The demo, token and error behaviour all come from the member getVantageSimulator, because this
 * only adapts the callback.
 */
fun SimulatorService.getVantageSimulator(completion: (response: VantageSimulationData?, error: EPSError?) -> Unit) {
    this.getVantageSimulator(object : SimulatorService.SimulatorListener<VantageSimulationData?>{
        override fun onCompletion(response: VantageSimulationData?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * This adapts getFicoSimulator in the same way, typed for FicoSimulationsResponse.
 */
fun SimulatorService.getFicoSimulator(completion: (response: FicoSimulationsResponse?, error: EPSError?) -> Unit) {
    this.getFicoSimulator(object : SimulatorService.SimulatorListener<FicoSimulationsResponse?>{
        override fun onCompletion(response: FicoSimulationsResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

/**
 * The request object passes through untouched, and only the listener is replaced by the lambda
 * adapter.
 */
fun SimulatorService.getRunSimulation(runSimulationsRequest: RunSimulationsRequest, completion: (response: RunSimulationsReturnData?, error: EPSError?) -> Unit) {
    this.getRunSimulation(runSimulationsRequest, object : SimulatorService.SimulatorListener<RunSimulationsReturnData?>{
        override fun onCompletion(response: RunSimulationsReturnData?, error: EPSError?) {
            // Both values are forwarded as received, so a null response with a non-null error
            // means failure.
            completion(response, error)
        }
    })
}
