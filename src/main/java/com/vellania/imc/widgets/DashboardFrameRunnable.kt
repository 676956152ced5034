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
 * Fields are passed in declaration order, so the numbered models (containerModel2, textModel3 and
 * so on) must keep the same positions as updateFrame's parameters. The ref is a shared holder, so
 * a View stored in it stays visible to everyone holding the same ref. The intent function is only
 * evaluated if updateFrame calls it.
 */
class DashboardFrameRunnable(
    val frame: DashboardFrame,
    val dynamicHeaderModel: WLDynamicHeaderModel?,
    val inlineMessageModel: WLInlineMessageModel?,
    val containerSectionModel: WLContainerSectionModel?,
    val containerModel: WLContainerModel?,
    val containerSectionModel2: WLContainerSectionModel?,
    val identityMonitoringModel: WLIdentityMonitoringModel?,
    val containerModel2: WLContainerModel?,
    val containerModel3: WLContainerModel?,
    val textModel: WLTextModel?,
    val profileCompletionModel: WLProfileCompletionModel?,
    val containerModel4: WLContainerModel?,
    val textModel2: WLTextModel?,
    val containerSectionModel3: WLContainerSectionModel?,
    val containerSectionModel4: WLContainerSectionModel?,
    val textModel3: WLTextModel?,
    val lockStatusModel: WLLockStatusModel?,
    val containerModel5: WLContainerModel?,
    val textModel4: WLTextModel?,
    val criticalAlertModel: WLCriticalAlertModel?,
    val containerModel6: WLContainerModel?,
    val textModel5: WLTextModel?,
    val creditScoreModel: WLCreditScoreModel?,
    val ref: Ref.ObjectRef<View>,
    val tag: String,
    val intent: Function0<IntentFilter>
): Runnable {
    override fun run() {
        // Uses the values captured at construction, not values current when run executes.
        DashboardFrame.updateFrame(
            frame,
            dynamicHeaderModel,
            inlineMessageModel,
            containerSectionModel,
            containerModel,
            containerSectionModel2,
            identityMonitoringModel,
            containerModel2,
            containerModel3,
            textModel,
            profileCompletionModel,
            containerModel4,
            textModel2,
            containerSectionModel3,
            containerSectionModel4,
            textModel3,
            lockStatusModel,
            containerModel5,
            textModel4,
            criticalAlertModel,
            containerModel6,
            textModel5,
            creditScoreModel,
            ref,
            tag,
            intent
        )
    }
}
