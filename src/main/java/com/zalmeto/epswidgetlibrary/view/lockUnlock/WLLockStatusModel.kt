/*
 * Immutable lock-status value passed to WLLockStatusView through updateData.
 */
package com.zalmeto.epswidgetlibrary.view.lockUnlock

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

data class WLLockStatusModel(val status: String) : WLDataModel
