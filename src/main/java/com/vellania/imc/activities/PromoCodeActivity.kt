/*
 * Shows a promo code screen. onCreate reads a PromoCodeResponse from the launch intent under
 * PROMOCODE_TAG, wires the toolbar's navigation button to back handling and places a
 * PromoCodeFragment in flPromoCode. Back presses go to that fragment first when it implements
 * IOnBackPressed.
 */
package com.vellania.imc.activities

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.vellania.imc.R
import com.vellania.imc.fragments.PromoCodeFragment
import com.vellania.imc.mvp.presenters.PromoCodePresenter
import com.vellania.imc.utils.IOnBackPressed
import com.vellania.imc.utils.ext.addFragmentToActivity
import com.zalmeto.internal.services.promocode.models.PromoCodeResponse

import javax.inject.Inject

class PromoCodeActivity : ImcBaseActivity() {

    @Inject
    lateinit var mPromoCodePresenter: PromoCodePresenter

    override fun onViewIsReady() {
    }

    override fun showError(title: String?, message: String?) {
    }

    override fun loadStarted() {
    }

    override fun loadEnded() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_code)


        val promoCodeResponse =
            intent?.getParcelableExtra<PromoCodeResponse>(
                PROMOCODE_TAG
            )
        val toolbar = findViewById<Toolbar>(R.id.tbPromoCode)

        toolbar.navigationIcon?.setTint(
            toolbar.resources.getColor(
                R.color.black_opaque,
                null
            )
        )

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Skipped when a fragment is already in the container, as after recreation, and also when
        // the intent carried no response, which leaves the container empty.
        if ((supportFragmentManager.findFragmentById(R.id.flPromoCode) as PromoCodeFragment?) == null) {
            if (promoCodeResponse != null) {
                addFragmentToActivity(
                    PromoCodeFragment.newInstance(
                        mPromoCodePresenter,
                        promoCodeResponse
                    ),
                    R.id.flPromoCode
                )
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.flPromoCode)
        // The fragment consumes the press by returning true; otherwise, or when it does not
        // implement IOnBackPressed, the default back behavior runs.
        if (fragment !is IOnBackPressed || !fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
