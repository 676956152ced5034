/*
 * View contract for reauth navigation and reloading; killApp calls SkActivityManager's shared
 * instance by default.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.skacore.SkActivityManager

interface InlineLoginView {
    fun navigateToLoginForReauth(cause: String)
    fun reloadView()
    fun killApp() {
        SkActivityManager.getInstance().killApp()
    }
}
