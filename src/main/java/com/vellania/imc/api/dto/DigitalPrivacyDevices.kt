/*
 * Holds a list of DevicesType groups, each group listing one product type's devices.
 */
package com.vellania.imc.api.dto

import java.util.ArrayList

data class DigitalPrivacyDevices(
    val digitalDevicesTypes:ArrayList<DevicesType>
)
