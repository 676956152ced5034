/*
 * Immutable lock-status value passed to WLLockUnlockButton through updateData.
 */
package com.zalmeto.epswidgetlibrary.view.lockUnlock

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

data class WLLockUnlockButtonModel(val lockStatus: String) : WLDataModel
