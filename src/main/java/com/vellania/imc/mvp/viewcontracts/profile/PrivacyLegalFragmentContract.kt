/*
 * Declares an empty fragment view contract that adds nothing beyond BaseView's members.
 */
package com.vellania.imc.mvp.viewcontracts.profile

import com.vellania.imc.mvp.viewcontracts.BaseView

interface PrivacyLegalFragmentContract {

    interface View : BaseView {

    }

}
