package com.vellania.imc.activities

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.Page
import com.vellania.imc.fragments.EnrollmentPathFragment
import com.vellania.imc.fragments.EnrollmentPinEntryFragment
import com.vellania.imc.fragments.PageFragment
import com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter
import com.vellania.imc.mvp.presenters.PrepayPresenter
import com.vellania.imc.mvp.viewcontracts.PrepayView
import com.vellania.imc.utils.ext.addFragmentToActivity
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.replaceFragmentInActivity

import javax.inject.Inject

/**
 * Hosts the prepay flow in one container, R.id.current_prepay_page_placeholder, where each page
 * replaces the one before it.
 */
class PrepayActivity : ImcBaseActivity(), PrepayView {

    companion object {
        @JvmStatic
        fun getLaunchIntent(context: Context): Intent {
            return Intent(context, PrepayActivity::class.java)
        }
    }

    @Inject
    lateinit var mPresenter: PrepayPresenter

    @Inject
    lateinit var mEnrollmentPinEntryPresenter: EnrollmentPinEntryPresenter

    lateinit var mPage: Page

    /**
     * Stays null until onLoadedBranding runs, so fragments created before that receive no
     * branding.
     */
    var branding: Branding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prepay)
    }

    override fun showPrepayPage(page: Page, isInitialPage: Boolean) {
        mPage = page

        val pageFragment = PageFragment.newInstance(
            mPage,
            mPresenter,
            branding
        )

        if (isInitialPage) {
            // The initial page is added only while the manager holds no fragments, so a recreated
            // activity does not add a second copy on top of the restored one.
            if (supportFragmentManager.fragments.size == 0) {
                addFragmentToActivity(
                    pageFragment,
                    R.id.current_prepay_page_placeholder
                )
            }
        } else {
            // Pages after the first replace whatever the container currently shows.
            replaceFragmentInActivity(
                pageFragment,
                R.id.current_prepay_page_placeholder
            )
        }
    }

    override fun showError(title: String?, message: String?) {
    }

    override fun offlineError() {
        failureToast(true)
    }

    override fun loadStarted() {
    }

    override fun loadEnded() {
    }

    override fun launchLoginActivity() {
        startActivity(
            Intent(
                this@PrepayActivity,
                LoginActivity::class.java
            )
        )
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun launchProductSelectionActivity() {
        startActivity(
            Intent(
                this@PrepayActivity,
                ProductSelectionActivity::class.java
            )
        )
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun showEnrollmentPinEntryFragment(page: Page) {
        replaceFragmentInActivity(
            EnrollmentPinEntryFragment.newInstance(
                page,
                mEnrollmentPinEntryPresenter,
                branding
            ),
            R.id.current_prepay_page_placeholder
        )
    }

    override fun showEnrollmentPathFragment(page: Page) {
        replaceFragmentInActivity(
            EnrollmentPathFragment.newInstance(
                page,
                mPresenter,
                branding
            ),
            R.id.current_prepay_page_placeholder
        )
    }

    override fun onViewIsReady() {
        mPresenter.setView(this)
        // Request code 0 with FLAG_UPDATE_CURRENT means each call updates the same PendingIntent
        // rather than creating a new one.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, LaunchActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder =
            NotificationCompat.Builder(this, "com.example.employeebenefit")
                .setContentTitle(resources.getString(R.string.new_messages))
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(branding?.theme?.colors?.secondaryColor() ?: Color.BLACK)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setNumber(-1 * 100)
                .setContentIntent(pendingIntent)

        val notification: Notification = notificationBuilder.build()
        val notificationManager = NotificationManagerCompat.from(this)
        // Using fixed id 0 replaces the previous notification each time instead of stacking new
        // ones.
        notificationManager.notify(0, notification)
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        // Stored so that fragments created from now on are built with this branding.
        this@PrepayActivity.branding = branding
        mPresenter.setPrepayData(branding)

        // A page fragment shown before branding arrived was built without it, so the branding is
        // applied to its views here.
        supportFragmentManager.findFragmentById(R.id.current_prepay_page_placeholder)?.apply {
            if (this is PageFragment) {
                this.addBrandingToViews(branding)
            }
        }
    }

    fun getLogoLink(): String {
        return mPresenter.getLogoLink()
    }
}
