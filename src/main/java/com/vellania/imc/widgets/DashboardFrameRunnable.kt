/*
 * Packs a frame, twenty-two nullable widget models, a view holder, a tag and a supplier of intent
 * filters into one object, so DashboardFrame.updateFrame can be handed to anything that accepts a
 * Runnable. All fields are public vals, so the captured references cannot be swapped after
 * construction. Any state carried between runs lives only in the ref, the frame and whatever the
 * models hold. Nothing here decides which sections are drawn; that choice is made in updateFrame.
 */
package com.vellania.imc.widgets

import android.content.IntentFilter
import android.view.View

import com.zalmeto.epswidgetlibrary.view.alerts.critical.WLCriticalAlertModel
import com.zalmeto.epswidgetlibrary.view.container.WLContainerModel
import com.zalmeto.epswidgetlibrary.view.containersection.WLContainerSectionModel
import com.zalmeto.epswidgetlibrary.view.creditscore.WLCreditScoreModel
import com.zalmeto.epswidgetlibrary.view.dynamicheader.WLDynamicHeaderModel
import com.zalmeto.epswidgetlibrary.view.identity.monitoring.WLIdentityMonitoringModel
import com.zalmeto.epswidgetlibrary.view.inlinemessage.WLInlineMessageModel
import com.zalmeto.epswidgetlibrary.view.lockUnlock.WLLockStatusModel
import com.zalmeto.epswidgetlibrary.view.profile.WLProfileCompletionModel
import com.zalmeto.epswidgetlibrary.view.statictext.WLTextModel

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * Holds every argument of DashboardFrame.updateFrame so the call can run later as a Runnable.
 * Fields are passed in declaration order, so the models must keep the same positions as
 * updateFrame's parameters. The ref is a shared holder, so
 * a View stored in it stays visible to everyone holding the same ref. The intent function is only
 * evaluated if updateFrame calls it.
 */
class DashboardFrameRunnable(
    val frame: DashboardFrame,
    val dynamicHeaderModel: WLDynamicHeaderModel?,
    val inlineMessageModel: WLInlineMessageModel?,
    val identitySectionModel: WLContainerSectionModel?,
    val identityContainerModel: WLContainerModel?,
    val profileSectionModel: WLContainerSectionModel?,
    val identityMonitoringModel: WLIdentityMonitoringModel?,
    val profileContainerModel: WLContainerModel?,
    val creditContainerModel: WLContainerModel?,
    val identityTextModel: WLTextModel?,
    val profileCompletionModel: WLProfileCompletionModel?,
    val articlesContainerModel: WLContainerModel?,
    val profileTextModel: WLTextModel?,
    val creditSectionModel: WLContainerSectionModel?,
    val privacySectionModel: WLContainerSectionModel?,
    val creditTextModel: WLTextModel?,
    val lockStatusModel: WLLockStatusModel?,
    val lockContainerModel: WLContainerModel?,
    val lockTextModel: WLTextModel?,
    val criticalAlertModel: WLCriticalAlertModel?,
    val privacyContainerModel: WLContainerModel?,
    val privacyTextModel: WLTextModel?,
    val creditScoreModel: WLCreditScoreModel?,
    val ref: Ref.ObjectRef<View>,
    val tag: String,
    val intent: Function0<IntentFilter>
): Runnable {
    /**
     * Each call repeats the full update with the same references, so running it twice performs the
     * update twice.
     */
    override fun run() {
        // Every argument is forwarded as-is, including nulls, so how an absent section is handled
        // is decided in updateFrame. Most models share the container, section and text types, so
        // swapping two arguments of the same type still compiles. Check positions by name when
        // changing this call.
        DashboardFrame.updateFrame(
            frame,
            dynamicHeaderModel,
            inlineMessageModel,
            identitySectionModel,
            identityContainerModel,
            profileSectionModel,
            identityMonitoringModel,
            profileContainerModel,
            creditContainerModel,
            identityTextModel,
            profileCompletionModel,
            articlesContainerModel,
            profileTextModel,
            creditSectionModel,
            privacySectionModel,
            creditTextModel,
            lockStatusModel,
            lockContainerModel,
            lockTextModel,
            criticalAlertModel,
            privacyContainerModel,
            privacyTextModel,
            creditScoreModel,
            ref,
            tag,
            intent
        )
    }
}
