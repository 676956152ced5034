/*
 * Hosts the branding configuration screens in a navigation host and picks the first screen from
 * the view model's saved configs. onCreate gives the injected EPS, Api and Session to
 * AppetizeConfigViewModel and observes its items and branding LiveData. It then asks the view
 * model to load the branding, and keeps the result in mBranding. createBrandingConfig passes a new
 * config on to the view model.
 */
package com.vellania.imc.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment

import com.vellania.imc.R
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.mvvm.AppetizeConfigViewModel
import com.vellania.imc.utils.ext.getViewModelFactory
import com.zalmeto.epsintegration.EPS

import javax.inject.Inject

class AppetizeConfigActivity : ImcBaseActivity() {


    @Inject
    lateinit var mEPS: EPS

    @Inject
    lateinit var mApi: Api
    
    @Inject
    lateinit var mSession: Session

    /**
     * Set only by brandingLoaded, so reading it before the first branding arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBranding: Branding

    private val mViewModel: AppetizeConfigViewModel by viewModels { getViewModelFactory() }

    /**
     * True until the first items emission has been handled.
     */
    private var isLaunch: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appetize_config)
        setupNavigation()
        setUpViewModel()
        // Called last, so the view model already holds its services and the branding observer is
        // registered when the load starts.
        mViewModel.getBranding()

    }

    private fun setupNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.frgNavigationHost) as NavHostFragment

        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph)

        // Start at the saved configs once any exist, otherwise at the introduction
        mViewModel.items.observe(this, { brandingConfigs ->
            if (!brandingConfigs.isNullOrEmpty()) {
                isLaunch = false
            }
            // Example: a first emission of an empty list goes to the introduction and clears
            // isLaunch, so the next non-null emission, even an empty one, switches to saved
            // configs and stops observing. A null emission always goes to the introduction.
            if (brandingConfigs != null && !isLaunch) {
                graph.startDestination = R.id.savedConfigs_fragment_dest
                mViewModel.items.removeObservers(this)
            } else {
                graph.startDestination = R.id.configIntroduction_fragment_dest
                isLaunch = false
            }
            navController.graph = graph
        })

    }

    override fun onViewIsReady() {
        // The light status bar flag draws dark icons, which stay readable on the white bar set
        // next.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE
    }

    private fun setUpViewModel(){
        mViewModel.eps = mEPS
        mViewModel.api = mApi
        mViewModel.session = mSession
        val brandingLive = mViewModel.mBranding
        brandingLive.observe(this, { branding -> brandingLoaded(branding) })
    }

    fun createBrandingConfig(it: BrandingConfig){
        mViewModel.createBrandingConfig(it)
    }

    private fun brandingLoaded(branding: Branding){
        mBranding = branding
    }

    companion object {
        @JvmStatic
        fun getLaunchIntent(context: Context): Intent {
            return Intent(context, AppetizeConfigActivity::class.java)
        }
    }

    override fun loadStarted() {
        TODO("Not yet implemented")
    }

    override fun loadEnded() {
        TODO("Not yet implemented")
    }

    override fun showError(title: String?, message: String?) {
        TODO("Not yet implemented")
    }
}
