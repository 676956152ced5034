/*
 * Wires screen presenters into a Dagger 1 object graph. Each @Provides method builds one presenter
 * by calling its constructor with collaborators that the graph resolves by type, such as Api,
 * Session, ConfigsRepository, EPS, UriHelper and RxUtils. None of those collaborators is bound in
 * this module, so it works only when combined with modules that provide them. Activities named in
 * the injects array get their presenter fields filled by the graph and never call these methods
 * themselves. No provider carries a scope annotation, so each injection builds a fresh presenter
 * instead of sharing one.
 */
package com.vellania.imc.di

import android.app.Application

import com.vellania.imc.activities.AlertGoogleMapActivity
import com.vellania.imc.activities.BundleDetailsPopupActivity
import com.vellania.imc.activities.CreditHealthInterimActivity
import com.vellania.imc.activities.EnrollmentActivity
import com.vellania.imc.activities.EnrollmentLegalDocActivity
import com.vellania.imc.activities.EnrollmentQuestionsActivity
import com.vellania.imc.activities.ForcedUpgradeActivity
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.LoginExtrasWebActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.MemberValidationActivity
import com.vellania.imc.activities.PassiveAuthActivity
import com.vellania.imc.activities.PdfViewerActivity
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.activities.PrepayActivity
import com.vellania.imc.activities.ProductSelectionActivity
import com.vellania.imc.activities.PromoCodeActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyDevicesActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyFaqActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyLandingActivity
import com.vellania.imc.activities.lockUnlock.CreditLockFAQActivity
import com.vellania.imc.activities.lockUnlock.LockUnlockActivity
import com.vellania.imc.activities.profile.ChildFamilyActivity
import com.vellania.imc.activities.profile.EditPersonalInfoActivity
import com.vellania.imc.activities.profile.MissingItemsActivity
import com.vellania.imc.activities.profile.MonitoredLocationActivity
import com.vellania.imc.activities.profile.MonitoredLocationDetailActivity
import com.vellania.imc.activities.profile.PlanTypeActivity
import com.vellania.imc.activities.profile.PrivacyLegalActivity
import com.vellania.imc.activities.profile.ProfileActivity
import com.vellania.imc.activities.profile.SettingsActivity
import com.vellania.imc.activities.profile.SupportActivity
import com.vellania.imc.api.Api
import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.presenters.AlertMapActivityPresenter
import com.vellania.imc.mvp.presenters.CreditHealthInterimPresenter
import com.vellania.imc.mvp.presenters.CreditLockFAQPresenter
import com.vellania.imc.mvp.presenters.DigitalPrivacyDevicesPresenter
import com.vellania.imc.mvp.presenters.DigitalPrivacyFAQPresenter
import com.vellania.imc.mvp.presenters.DigitalPrivacyLandingPresenter
import com.vellania.imc.mvp.presenters.EnrollmentLegalDocPresenter
import com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter
import com.vellania.imc.mvp.presenters.EnrollmentPresenter
import com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter
import com.vellania.imc.mvp.presenters.ForcedUpgradePresenter
import com.vellania.imc.mvp.presenters.LaunchPresenter
import com.vellania.imc.mvp.presenters.LockUnlockPresenter
import com.vellania.imc.mvp.presenters.LoginExtrasWebActivityPresenter
import com.vellania.imc.mvp.presenters.LoginPresenter
import com.vellania.imc.mvp.presenters.MainWebActivityPresenter
import com.vellania.imc.mvp.presenters.PassiveAuthPresenter
import com.vellania.imc.mvp.presenters.PdfViewerPresenter
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.mvp.presenters.PrepayPresenter
import com.vellania.imc.mvp.presenters.ProductDetailPresenter
import com.vellania.imc.mvp.presenters.ProductSelectionPresenter
import com.vellania.imc.mvp.presenters.PromoCodePresenter
import com.vellania.imc.mvp.presenters.ValidationPresenter
import com.vellania.imc.mvp.presenters.WebActivityPresenter
import com.vellania.imc.mvp.presenters.profile.ChildFamilyPresenter
import com.vellania.imc.mvp.presenters.profile.EditPersonalInfoPresenter
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationDetailPresenter
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationPresenter
import com.vellania.imc.mvp.presenters.profile.PlanTypePresenter
import com.vellania.imc.mvp.presenters.profile.PrivacyLegalPresenter
import com.vellania.imc.mvp.presenters.profile.ProfilePresenter
import com.vellania.imc.mvp.presenters.profile.SettingsPresenter
import com.vellania.imc.mvp.presenters.profile.SupportPresenter
import com.zalmeto.epsintegration.EPS

import dagger.Module
import dagger.Provides

/**
 * complete = false lets Dagger 1 accept the module even though its providers need Api, Session and
 * the other collaborators from elsewhere; without it, graph validation would report those types as
 * unbound. library = true stops Dagger from flagging providers that no listed injects class
 * reaches. The injects array names the classes that may be passed to ObjectGraph.inject. Injecting
 * an activity that is missing here, and not listed by another module in the graph, fails at
 * runtime because no inject binding is registered for it.
 */
@Module(
        complete = false,
        library = true,
        injects = [
            LaunchActivity::class,
            LoginActivity::class,
            MainWebActivity::class,
            WebActivity::class,
            LoginExtrasWebActivity::class,
            AlertGoogleMapActivity::class,
            CreditHealthInterimActivity::class,
            EnrollmentActivity::class,
            EnrollmentLegalDocActivity::class,
            ProductSelectionActivity::class,
            BundleDetailsPopupActivity::class,
            ForcedUpgradeActivity::class,
            EnrollmentQuestionsActivity::class,
            PrepayActivity::class,
            MemberValidationActivity::class,
            PassiveAuthActivity::class,
            PromoCodeActivity::class,
            PhoneVerificationActivity::class,
            ProfileActivity::class,
            SupportActivity::class,
            SettingsActivity::class,
            MissingItemsActivity::class,
            ChildFamilyActivity::class,
            MonitoredLocationActivity::class,
            PlanTypeActivity::class,
            MonitoredLocationDetailActivity::class,
            PdfViewerActivity::class,
            EditPersonalInfoActivity::class,
            PrivacyLegalActivity::class,
            LockUnlockActivity::class,
            CreditLockFAQActivity::class,
            DigitalPrivacyLandingActivity::class,
            DigitalPrivacyDevicesActivity::class,
            DigitalPrivacyFaqActivity::class
        ]
)
/**
 * Holds no state and only hosts provider methods. Dagger keys each binding by its return type, so
 * method names play no part in lookup. Two providers returning the same presenter type in one
 * graph would clash unless one module is marked as overriding.
 */
class PresentersModule {
    // Session comes before Api here, the reverse of most providers. The parameter order is free
    // because Dagger matches parameters by type, but the constructor call must follow the
    // presenter's own parameter order.
    @Provides
    fun provideLaunchPresenter(session: Session, api: Api,
                               repo: ConfigsRepository): LaunchPresenter {
        return LaunchPresenter(session, api, repo)
    }

    // This is the only provider that needs ImcCookieManager, so it is the one presenter affected
    // by which implementation the graph binds, for example the no-op TestImcCookieManager.
    @Provides
    fun provideLoginPresenter(api: Api, session: Session, uriHelper: UriHelper, eps: EPS,
                              cookieManager: ImcCookieManager, rxUtils: RxUtils,
                              repo: ConfigsRepository): LoginPresenter {
        return LoginPresenter(api, session, uriHelper, eps, cookieManager, rxUtils, repo)
    }

    // The method name says main activity, but the binding is keyed by MainWebActivityPresenter.
    // Any class injecting that type gets its instance from here, whatever the method is called.
    @Provides
    fun provideMainActivityPresenter(api: Api, session: Session, rxUtils: RxUtils,
                                     uriHelper: UriHelper, eps: EPS, repo: ConfigsRepository):
            MainWebActivityPresenter {
        return MainWebActivityPresenter(api, session, rxUtils, uriHelper, eps, repo)
    }

    // This presenter takes the same five collaborators as the next provider. WebActivity and
    // LoginExtrasWebActivity still resolve to distinct presenter types, so the two screens never
    // receive the same object.
    @Provides
    fun provideWebActivityPresenter(api: Api, session: Session, rxUtils: RxUtils,
                                    uriHelper: UriHelper, repo: ConfigsRepository):
            WebActivityPresenter {
        return WebActivityPresenter(api, session, rxUtils, uriHelper, repo)
    }

    @Provides
    fun provideLoginExtrasWebActivityPresenter(api: Api, session: Session, rxUtils: RxUtils,
                                               uriHelper: UriHelper, repo: ConfigsRepository):
            LoginExtrasWebActivityPresenter {
        return LoginExtrasWebActivityPresenter(api, session, rxUtils, uriHelper, repo)
    }

    // Unlike the web presenters above, this one takes neither Session nor RxUtils.
    @Provides
    fun provideMapActivityPresenter(api: Api, uriHelper: UriHelper,
                                    repo: ConfigsRepository):
            AlertMapActivityPresenter {
        return AlertMapActivityPresenter(api, uriHelper, repo)
    }


    @Provides
    fun provideEnrollmentPresenter(api: Api, session: Session, repo: ConfigsRepository):
            EnrollmentPresenter {
        return EnrollmentPresenter(api, session, repo)
    }

    @Provides
    fun provideEnrollmentLegalDocPresenter(api: Api, repo: ConfigsRepository):
            EnrollmentLegalDocPresenter {
        return EnrollmentLegalDocPresenter(api, repo)
    }

    @Provides
    fun provideCreditHealthInterimPresenter(api: Api, eps: EPS, repo: ConfigsRepository):
            CreditHealthInterimPresenter {
        return CreditHealthInterimPresenter(api, eps, repo)
    }

    // The injects array has no ValidationActivity. This binding serves whichever listed class,
    // such as MemberValidationActivity, asks for a ValidationPresenter.
    @Provides
    fun provideValidationPresenter(api: Api, repo: ConfigsRepository): ValidationPresenter {
        return ValidationPresenter(api, repo)
    }

    @Provides
    fun provideProductSelectionPresnter(api: Api, repo: ConfigsRepository):
            ProductSelectionPresenter {
        return ProductSelectionPresenter(api, repo)
    }

    // No activity in injects has the same name as ProductDetailPresenter or
    // EnrollmentPinEntryPresenter. library = true keeps Dagger from reporting these bindings if
    // nothing listed reaches them.
    @Provides
    fun provideProductDetailPresenter(api: Api, repo: ConfigsRepository):
            ProductDetailPresenter {
        return ProductDetailPresenter(api, repo)
    }

    // This presenter needs no collaborators, which makes it the only provider here that does not
    // take ConfigsRepository. A new instance is still built for every injection.
    @Provides
    fun provideForcedUpgradePresenter(): ForcedUpgradePresenter {
        return ForcedUpgradePresenter()
    }

    // The parameters are spread one per line, but the call keeps the constructor's order: api,
    // session, eps, repo.
    @Provides
    fun provideEnrollmentQuestionPresenter(
        api: Api,
        session: Session,
        eps: EPS,
        repo: ConfigsRepository)
            : EnrollmentQuestionsPresenter {
        return EnrollmentQuestionsPresenter(api, session, eps, repo)
    }

    // The method name differs from the type, but Dagger binds this provider only by its return
    // type, PrepayPresenter.
    @Provides
    fun provideDynamicPrepayPresenter(api: Api, repo: ConfigsRepository):
            PrepayPresenter {
        return PrepayPresenter(api, repo)
    }

    @Provides
    fun providePassiveAuthPresenter(api: Api, repo: ConfigsRepository):
            PassiveAuthPresenter {
        return PassiveAuthPresenter(api, repo)
    }

    @Provides
    fun providePhoneVerificationPresenter(api: Api, session: Session, eps: EPS,
                                          repo: ConfigsRepository):
            PhoneVerificationPresenter {
        return PhoneVerificationPresenter(api, session, eps, repo)
    }

    @Provides
    fun provideEnrollmentPinEntryPresenter(api: Api, eps: EPS, repo: ConfigsRepository):
            EnrollmentPinEntryPresenter {
        return EnrollmentPinEntryPresenter(api, eps, repo)
    }

    @Provides
    fun providePromoCodePresenter(api: Api, repo: ConfigsRepository): PromoCodePresenter {
        return PromoCodePresenter(api, repo)
    }

    // This is the only provider that needs the Application, which another module must bind. The
    // presenter receives the application object, not the activity being injected.
    @Provides
    fun provideProfilePresenter(api: Api, session: Session, eps: EPS, rxUtils: RxUtils,
                                app: Application, repo: ConfigsRepository): ProfilePresenter {
        return ProfilePresenter(api, session, eps, rxUtils, app, repo)
    }

    @Provides
    fun providePrivacyLegalPresenter(api: Api, session: Session, eps: EPS, repo: ConfigsRepository)
    : PrivacyLegalPresenter {
        return PrivacyLegalPresenter(api, session, eps, repo)
    }

    // Here repo comes before eps, unlike the other presenters that take both. The two types
    // differ, so a swapped call would fail to compile rather than pass the wrong object.
    @Provides
    fun provideSupportPresenter(api: Api, repo: ConfigsRepository, eps: EPS):
            SupportPresenter {
        return SupportPresenter(api, repo, eps)
    }

    @Provides
    fun provideMonitoredLocationPresenter(api: Api, repo: ConfigsRepository):
            MonitoredLocationPresenter {
        return MonitoredLocationPresenter(api, repo)
    }

    @Provides
    fun provideMonitoredLocationDetailPresenter(api: Api, repo: ConfigsRepository):
            MonitoredLocationDetailPresenter {
        return MonitoredLocationDetailPresenter(api, repo)
    }

    @Provides
    fun providePdfViewerPresenter(api: Api, repo: ConfigsRepository):
            PdfViewerPresenter {
        return PdfViewerPresenter(api, repo)
    }

    @Provides
    fun provideSettingsPresenter(api: Api, session: Session, repo: ConfigsRepository):
            SettingsPresenter {
        return SettingsPresenter(api, session, repo)
    }

    @Provides
    fun provideChildFamilyPresenter(api: Api, eps: EPS, repo: ConfigsRepository):
            ChildFamilyPresenter {
        return ChildFamilyPresenter(api, eps, repo)
    }

    @Provides
    fun providePlanTypePresenter(api: Api, session: Session, repo: ConfigsRepository):
            PlanTypePresenter {
        return PlanTypePresenter(api, session, repo)
    }

    @Provides
    fun provideEditPersonalInfoPresenter(api: Api, session: Session, eps: EPS,
                                         repo: ConfigsRepository): EditPersonalInfoPresenter {
        return EditPersonalInfoPresenter(api, session, eps, repo)
    }

    // This provider and the ones below it take eps before session, the reverse of
    // PhoneVerification and EditPersonalInfo. Each call follows its own presenter's constructor.
    @Provides
    fun provideLockUnlockPresenter(api: Api, eps: EPS, session: Session,
                                   repo: ConfigsRepository): LockUnlockPresenter {
        return LockUnlockPresenter(api, eps, session, repo)
    }

    @Provides
    fun provideCreditLockFAQPresenter(api: Api, eps: EPS, session: Session,
                                      repo: ConfigsRepository): CreditLockFAQPresenter {
        return CreditLockFAQPresenter(api, eps, session, repo)
    }

    @Provides
    fun providePrivacyLandingPresenter(api: Api, eps: EPS, session: Session,
                                       repo: ConfigsRepository):
            DigitalPrivacyLandingPresenter {
        return DigitalPrivacyLandingPresenter(api, eps, session, repo)
    }

    @Provides
    fun providePrivacyDevicesPresenter(api: Api, eps: EPS, session: Session,
                                       repo: ConfigsRepository):
            DigitalPrivacyDevicesPresenter {
        return DigitalPrivacyDevicesPresenter(api, eps, session, repo)
    }

    // Adding a screen means adding a provider like this one and listing its activity in injects.
    // Otherwise ObjectGraph.inject on that activity fails, unless another module in the graph
    // lists it.
    @Provides
    fun providePrivacyFaqPresenter(api: Api, eps: EPS, session: Session,
                                   repo: ConfigsRepository)
            : DigitalPrivacyFAQPresenter {
        return DigitalPrivacyFAQPresenter(api, eps, session, repo)
    }
}
