/*
 * Defines the application-wide graph root: the classes that may be injected, the modules pulled
 * in, and how shared services are built from the Application supplied at construction. Methods
 * marked @Singleton run at most once per graph, and the others run on every request. Session
 * receives the Application through the graph's own Application binding rather than reading the
 * field.
 */
package com.vellania.imc.di

import android.app.Application
import com.vellania.imc.activities.AlertGoogleMapActivity
import com.vellania.imc.activities.AppetizeConfigActivity
import com.vellania.imc.activities.ForcedUpgradeActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.MemberValidationActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.api.ApiTest
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.EnrollmentSubmissionResponse
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.AndroidRxUtils
import com.vellania.imc.mvp.other.AndroidUriHelper
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.vellania.imc.mvvm.MonitoredInfoViewModel
import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.factory.EPSInternalFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(includes = [ApiModule::class, PresentersModule::class], injects = [
    ImcApplication::class,
    LoginActivity::class,
    WebActivity::class,
    MainWebActivity::class,
    MemberValidationActivity::class,
    AlertGoogleMapActivity::class,
    ForcedUpgradeActivity::class,
    ApiTest::class,
    MonitoredInfoViewModel::class,
    ModifiedMonitoredInfoActivity::class,
    AppetizeConfigActivity::class
])
/**
 * mApp is the only state, and both provideApplication and provideRepository read it.
 */
class ApplicationModule(private val mApp: Application) {

    /**
     * A new instance is built on each request. The registered deserializer controls how
     * EnrollmentSubmissionResponse is parsed, and every other type uses Gson's default handling.
     */
    @Provides fun provideGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(EnrollmentSubmissionResponse::class.java, EnrollmentSubmissionResponse.Deserializer())
                .create()
    }

    @Provides fun provideApplication(): Application = mApp

    @Provides @Singleton fun provideSession(app: Application): Session = Session(app)

    @Provides fun provideUriHelper(): UriHelper = AndroidUriHelper()

    @Provides fun provideRxUtils(): RxUtils = AndroidRxUtils()

    @Provides @Singleton
    fun provideEPS(): EPS {
        return EPSInternalFactory().createEPSInternal("YOUR_EPS_CLIENT_ID", "https://portal.example")
    }

    @Provides @Singleton
    fun provideRepository(): ConfigsRepository = (mApp.applicationContext as ImcApplication).configsRepository
}
