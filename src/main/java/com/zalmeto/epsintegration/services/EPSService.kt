/*
 * Services expose TAG, the key EPS stores them under.
 */
package com.zalmeto.epsintegration.services

interface EPSService {
    val TAG: String
}
