/*
 * Builds and fills the dashboard screen. The constructor inflates the layout, finds every widget,
 * sets the initials and greeting, routes each widget's taps to the DashboardFrameListener, and
 * hides the sections. manageData stores the dashboard answer and prepares the header, profile and
 * article models. The setters record the lock, privacy, alert and finance state. populateViews
 * then orders the sections, builds the remaining models and posts the filling of the widgets to
 * the UI thread. Models and flags are kept in fields, so a later setter call can re-apply
 * visibility without the whole answer.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.vellania.imc.R
import com.vellania.imc.activities.CreditHealthInterimActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyLandingActivity
import com.vellania.imc.activities.profile.MonitoredLocationActivity
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.CreditObject
import com.vellania.imc.api.dto.dashboard.CreditHealth
import com.vellania.imc.api.dto.dashboard.Dashboard
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme
import com.zalmeto.epswidgetlibrary.view.alerts.critical.WLCriticalAlertModel
import com.zalmeto.epswidgetlibrary.view.alerts.critical.WLCriticalAlertView
import com.zalmeto.epswidgetlibrary.view.articles.WLArticlesItem
import com.zalmeto.epswidgetlibrary.view.articles.WLArticlesModel
import com.zalmeto.epswidgetlibrary.view.articles.WLArticlesView
import com.zalmeto.epswidgetlibrary.view.container.WLContainerActionType
import com.zalmeto.epswidgetlibrary.view.container.WLContainerModel
import com.zalmeto.epswidgetlibrary.view.container.WLContainerView
import com.zalmeto.epswidgetlibrary.view.containersection.WLContainerSectionModel
import com.zalmeto.epswidgetlibrary.view.containersection.WLContainerSectionView
import com.zalmeto.epswidgetlibrary.view.creditscore.WLCreditScoreItem
import com.zalmeto.epswidgetlibrary.view.creditscore.WLCreditScoreModel
import com.zalmeto.epswidgetlibrary.view.creditscore.WLCreditScoreView
import com.zalmeto.epswidgetlibrary.view.digitalPrivacy.WLPrivacyToolsModel
import com.zalmeto.epswidgetlibrary.view.digitalPrivacy.WLPrivacyToolsView
import com.zalmeto.epswidgetlibrary.view.dynamicheader.WLDynamicHeaderModel
import com.zalmeto.epswidgetlibrary.view.dynamicheader.WLDynamicHeaderView
import com.zalmeto.epswidgetlibrary.view.dynamicheader.WLDynamicHeaderViewType
import com.zalmeto.epswidgetlibrary.view.header.WLHeaderModel
import com.zalmeto.epswidgetlibrary.view.header.WLHeaderView
import com.zalmeto.epswidgetlibrary.view.identity.monitoring.WLIdentityMonitoringModel
import com.zalmeto.epswidgetlibrary.view.identity.monitoring.WLIdentityMonitoringView
import com.zalmeto.epswidgetlibrary.view.inlinemessage.WLInlineMessageModel
import com.zalmeto.epswidgetlibrary.view.inlinemessage.WLInlineMessageView
import com.zalmeto.epswidgetlibrary.view.lockUnlock.WLLockStatusModel
import com.zalmeto.epswidgetlibrary.view.lockUnlock.WLLockStatusView
import com.zalmeto.epswidgetlibrary.view.profile.WLProfileCompletionModel
import com.zalmeto.epswidgetlibrary.view.profile.WLProfileCompletionView
import com.zalmeto.epswidgetlibrary.view.scorefactors.WLScoreFactorsItem
import com.zalmeto.epswidgetlibrary.view.scorefactors.WLScoreFactorsModel
import com.zalmeto.epswidgetlibrary.view.scorefactors.WLScoreFactorsView
import com.zalmeto.epswidgetlibrary.view.statictext.WLTextModel
import com.zalmeto.epswidgetlibrary.view.statictext.WLTextView
import com.zalmeto.internal.services.dashboard.models.DynamicHeader
import com.zalmeto.internal.services.user.models.ProfileCompletion

import timber.log.Timber

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * The dashboard tab: a greeting header, the dynamic header, and the widget sections (identity
 * monitoring, profile completion, credit score and credit lock, score factors, digital privacy,
 * education center) built from the dashboard answer. Sections are shown in the order the answer gives them.
 * Taps on the widgets are passed on to the listener.
 */
class DashboardFrame(
    context: Context,
    fullName: Map<String, Any?>,
    private val listener: DashboardFrameListener
) : FrameLayout(context) {

    /**
     * Found once in init and reused by every later update.
     */
    private val dynamicHeaderView: WLDynamicHeaderView
    private val inlineMessageView: WLInlineMessageView
    private val criticalAlertView: WLCriticalAlertView
    private val identitySection: WLContainerSectionView
    private val identityContainer: WLContainerView
    private val identityMonitoringView: WLIdentityMonitoringView
    private val identityText: WLTextView
    private val profileSection: WLContainerSectionView
    private val profileContainer: WLContainerView
    private val profileText: WLTextView
    private val profileCompletionView: WLProfileCompletionView
    private val creditSection: WLContainerSectionView
    private val creditContainer: WLContainerView
    private val creditScoreView: WLCreditScoreView
    private val creditText: WLTextView
    private val scoreFactorsView: WLScoreFactorsView
    private val lockContainer: WLContainerView
    private val lockStatusView: WLLockStatusView
    private val lockText: WLTextView
    private val privacySection: WLContainerSectionView
    private val privacyContainer: WLContainerView
    private val privacyToolsView: WLPrivacyToolsView
    private val privacyText: WLTextView
    private val articlesContainer: WLContainerView
    private val articlesView: WLArticlesView
    private val sectionsContainer: LinearLayout

    /**
     * The last answer given to manageData. The container listener and populateViews read it, so
     * before manageData runs, taps launch screens with no data and populateViews hides the
     * data-driven widgets.
     */
    private var dashboard: Dashboard? = null
    /**
     * These models are kept so that populateViews can hand them on, and so that a setter can
     * rebuild one widget alone.
     */
    private var dynamicHeaderModel: WLDynamicHeaderModel? = null
    private var lockStatusModel: WLLockStatusModel? = null
    private var criticalAlertModel: WLCriticalAlertModel? = null
    private var profileCompletionModel: WLProfileCompletionModel? = null
    /**
     * These flags are remembered so that visibility can be re-applied when data arrives later,
     * including at the end of updateFrame.
     */
    private var lockUnlockEnabled = false
    private var digitalPrivacyEnabled = false
    private var inlineMessageModel: WLInlineMessageModel? = null
    private var privacyProducts: List<String> = emptyList()

    /**
     * Bottom texts open the screen of their section; container titles lead nowhere.
     */
    private val containerListener = object : WLContainerView.WLContainerViewListener {
        override fun onBottomTextClicked(buttonActionType: WLContainerActionType) {
            when (buttonActionType) {
                WLContainerActionType.MONITORING -> {
                    // Passes the monitored details when the answer has them, and an empty action
                    // otherwise.
                    val details = dashboard?.identityMonitoring?.data
                    launch(MonitoredLocationActivity::class.java,
                        if (details != null) BottomTextMonitoredLocationsAction(details) else BottomTextEmptyAction)
                }
                // The three FAQ entries come from string resources. SCORE_MODEL is null when the
                // answer has no score data.
                WLContainerActionType.CREDIT -> launch(CreditHealthInterimActivity::class.java) { intent ->
                    intent.putParcelableArrayListExtra("CREDIT_HEALTH_FAQ", arrayListOf(
                        CreditHealth(context.getString(R.string.credit_health_faq_1)),
                        CreditHealth(context.getString(R.string.credit_health_faq_2)),
                        CreditHealth(context.getString(R.string.credit_health_faq_3))))
                    intent.putExtra("SCORE_MODEL", dashboard?.creditScore?.scoreData?.scoreType)
                }
                WLContainerActionType.PRIVACY -> launch(DigitalPrivacyLandingActivity::class.java, PopulateEmptyAction)
                WLContainerActionType.PROFILE -> listener.onProfileClicked()
                // An empty status is sent when no lock status has been set yet.
                WLContainerActionType.LUL -> listener.onLockUnlockClicked(lockStatusModel?.status ?: "")
            }
        }

        override fun onTitleClicked() {
        }
    }

    /**
     * populate adds extras to the intent before the activity is started from this view's context.
     */
    private fun launch(activity: Class<*>, populate: (Intent) -> Unit) {
        val intent = Intent(context, activity)
        populate(intent)
        context.startActivity(intent)
    }

    init {
        // Inflating attaches the layout to this frame, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.include_dashboardframe, this)

        dynamicHeaderView = findViewById(R.id.dhvDashboardFrame)
        inlineMessageView = findViewById(R.id.imvDashboardFrame)
        criticalAlertView = findViewById(R.id.cavDashboardFrame)
        identitySection = findViewById(R.id.csvDashboardFrameIdentity)
        identityContainer = findViewById(R.id.cvIdentityMonitoring)
        identityMonitoringView = findViewById(R.id.imvDashboardFrameMonitoring)
        identityText = findViewById(R.id.wltvDashboardFrameMonitoring)
        profileSection = findViewById(R.id.csvDashboardFrameProfile)
        profileContainer = findViewById(R.id.cvProfileCompletion)
        profileText = findViewById(R.id.wltvDashboardFrameProfile)
        profileCompletionView = findViewById(R.id.pcvDashboardFrame)
        creditSection = findViewById(R.id.csvDashboardFrameCredit)
        creditContainer = findViewById(R.id.cvDashboardFrameCreditScore)
        creditScoreView = findViewById(R.id.crsvDashboardFrame)
        creditText = findViewById(R.id.wltvDashboardFrameCredit)
        scoreFactorsView = findViewById(R.id.sfvDashboardFrame)
        lockContainer = findViewById(R.id.cvDashboardFrameLockStatus)
        lockStatusView = findViewById(R.id.lsvDashboardFrame)
        lockText = findViewById(R.id.wltvDashboardFrameLockStatus)
        privacySection = findViewById(R.id.csvDashboardFramePrivacy)
        privacyContainer = findViewById(R.id.cvDashboardFramePrivacy)
        privacyToolsView = findViewById(R.id.ptvDashboardFrame)
        privacyText = findViewById(R.id.wltvDashboardFramePrivacy)
        articlesContainer = findViewById(R.id.cvDashboardFrameArticles)
        articlesView = findViewById(R.id.avDashboardFrame)
        sectionsContainer = findViewById(R.id.llDashboardFrameSections)

        // Values are cast to String, and a missing key gives null. First "sam" and last "lee" give
        // the initials "SL"; a missing last name gives just "S".
        val firstName = fullName["firstName"] as String?
        val lastName = fullName["lastName"] as String?
        findViewById<DashboardProfileIconTextView>(R.id.txtvDashboardFrameToolbar).apply {
            text = "${firstName?.take(1)?.uppercase() ?: ""}${lastName?.take(1)?.uppercase() ?: ""}"
            setOnClickListener { listener.onProfileClicked() }
        }
        findViewById<WLHeaderView>(R.id.dashboard_header_view)
            .updateData(WLHeaderModel(firstName ?: "", context.getString(R.string.dashboard_welcome_back, firstName ?: "")))

        dynamicHeaderView.listener = object : WLDynamicHeaderView.WLDynamicHeaderListener {
            override fun onDynamicHeaderClicked() = listener.onDynamicHeaderClicked()
        }
        criticalAlertView.listener = object : WLCriticalAlertView.WLCriticalViewListener {
            override fun onCriticalAlertViewClicked() = listener.onCriticalAlertViewClicked()
        }
        inlineMessageView.onShowMeClicked { listener.onShowMeClicked() }
        profileCompletionView.listener = object : WLProfileCompletionView.WLProfileCompletionListener {
            override fun onProfileCompletionClicked() = listener.onProfileClicked()
        }
        creditScoreView.listener = object : WLCreditScoreView.WLCreditScoreListener {
            override fun scoreModelIconClicked() = listener.onScoreModelIconClicked()
        }
        lockStatusView.listener = object : WLLockStatusView.WLLockStatusViewListener {
            override fun onClick() = listener.onLockUnlockClicked(lockStatusModel?.status ?: "")
        }
        privacyToolsView.listener = object : WLPrivacyToolsView.WLPrivacyToolsListener {
            override fun onPrivacyToolsClick(service: String) = listener.onPrivacyServiceClicked(service)
        }
        articlesView.listener = object : WLArticlesView.WLArticlesListener {
            override fun onArticlesItemClicked(index: Int, sharedImage: ImageView) =
                listener.onArticlesItemClicked(index, sharedImage)
        }
        // One info listener is shared by all five text widgets, so the tap does not say which
        // section it came from.
        val infoListener = object : WLTextView.WLTextViewListener {
            override fun onInfoIconClicked() = listener.onInfoIconClicked()
        }
        listOf(identityText, profileText, creditText, lockText, privacyText).forEach { it.listener = infoListener }
        // All containers share containerListener, which tells them apart by the action type of the
        // tapped bottom text.
        listOf(identityContainer, profileContainer, creditContainer, lockContainer, privacyContainer, articlesContainer)
            .forEach { it.listener = containerListener }

        // Nothing but the headers shows until the first dashboard answer is populated.
        sectionsContainer.visibility = View.INVISIBLE
        // These four appear only when later data or setters ask for them.
        inlineMessageView.visibility = View.GONE
        criticalAlertView.visibility = View.GONE
        lockContainer.visibility = View.GONE
        privacySection.visibility = View.GONE
    }

    fun setBranding(branding: Branding) {
        val colors = branding.theme.colors
        // The theme is global, and enableFinance and populateViews read primaryColor when they
        // run, so branding should be set before them.
        WLGlobalTheme.globalThemeData.primaryColor = colors.primaryColor()
        WLGlobalTheme.globalThemeData.secondaryColor = colors.secondaryColor()
        WLGlobalTheme.globalThemeData.primaryTextColor = colors.textColor()
        findViewById<Toolbar>(R.id.tbDashboardFrame).setBackgroundColor(colors.primaryColor())
        findViewById<TextView>(R.id.txtvDashboardFrameToolbar).setTextColor(colors.headerFont())
        findViewById<View>(R.id.dashboard_header_view).setBackgroundColor(colors.primaryColor())
    }

    /**
     * Every widget shows its loading animation until its data arrives. They start at once, not
     * staggered as WidgetAnimationManager would: a staggered start that came after a quick answer
     * would hide the widgets it had just filled.
     */
    fun startAnimation() {
        // The list is typed as WLWidget<*> because the widgets take different model types.
        listOf<WLWidget<*>>(
            dynamicHeaderView, identityMonitoringView, profileCompletionView, creditScoreView,
            scoreFactorsView, lockStatusView, privacyToolsView, articlesView
        ).forEach { it.startLoadingAnimation() }
    }

    fun setLastLogin(lastLogin: String?) {
        findViewById<TextView>(R.id.txtvDashboardFrameLastLogin).apply {
            // A null or blank value hides the line entirely rather than showing the label with no
            // date.
            text = if (lastLogin.isNullOrBlank()) "" else context.getString(R.string.dashboard_last_login, lastLogin)
            visibility = if (lastLogin.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    fun setLockUnlockEnabled(enabled: Boolean) {
        lockUnlockEnabled = enabled
        // The lock card shows only when it is enabled and a status model exists. The two calls can
        // come in either order: enabling first keeps it hidden, and a later setLockStatus
        // re-applies the flag and shows it.
        lockContainer.visibility = if (enabled && lockStatusModel != null) View.VISIBLE else View.GONE
    }

    fun setLockStatus(lockStatus: String) {
        lockStatusModel = WLLockStatusModel(lockStatus)
        lockStatusView.configure(lockStatusModel!!)
        setLockUnlockEnabled(lockUnlockEnabled)
    }

    fun setDigitalPrivacyEnabled(enabled: Boolean) {
        digitalPrivacyEnabled = enabled
        // The privacy section follows the same rule as the lock card: it must be enabled and there
        // must be at least one product.
        privacySection.visibility = if (enabled && privacyProducts.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun updateDigitalPrivacyProducts(products: ArrayList<String>) {
        privacyProducts = products
        privacyToolsView.configure(WLPrivacyToolsModel(products))
        setDigitalPrivacyEnabled(digitalPrivacyEnabled)
    }

    /**
     * The privacy tiles turn their clicks off when tapped; once the device screen is opening they
     * are turned back on for the return to the dashboard.
     */
    fun privacyTransitionUnderway() {
        privacyToolsView.enableClicks()
    }

    fun enableFinance() {
        val primary = WLGlobalTheme.globalThemeData.primaryColor
        // Title and message come from resources. The primary colour is used for both colour slots,
        // and white for the third.
        inlineMessageModel = WLInlineMessageModel(
            context.getString(R.string.dashboard_finance_title),
            context.getString(R.string.dashboard_finance_message),
            primary, primary, ContextCompat.getColor(context, android.R.color.white))
        inlineMessageView.configure(inlineMessageModel!!)
        inlineMessageView.visibility = View.VISIBLE
    }

    fun updateUnreadAlertCount(alerts: List<Alert>) {
        // For example, three alerts with two unread give a count of 2 and show the banner; zero
        // unread hides it.
        val unread = alerts.count { it.isUnread }
        criticalAlertModel = WLCriticalAlertModel(unread)
        criticalAlertView.configure(criticalAlertModel!!)
        criticalAlertView.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    fun startDynamicHeaderRefresh() {
        dynamicHeaderView.setIsLoading(true)
        // The last header model, if any, stays on screen while loading; otherwise an empty default
        // model is used.
        dynamicHeaderView.configure(dynamicHeaderModel ?: WLDynamicHeaderModel())
    }

    fun updateDynamicHeaderData(header: DynamicHeader?) {
        // A null header yields empty texts and the WELCOME type.
        dynamicHeaderModel = dynamicHeaderModel(header?.data?.header, header?.data?.subheader?.mobileActionText,
            header?.data?.subheader?.mobileAction)
        dynamicHeaderView.setIsLoading(false)
        dynamicHeaderView.configure(dynamicHeaderModel!!)
    }

    /**
     * The action is matched to the enum names ignoring case, so "welcome" gives WELCOME; a null or
     * unknown action also falls back to WELCOME.
     */
    private fun dynamicHeaderModel(primary: String?, action: String?, type: String?) = WLDynamicHeaderModel(
        primary ?: "", action ?: "",
        WLDynamicHeaderViewType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
            ?: WLDynamicHeaderViewType.WELCOME
    )

    fun manageData(dashboard: Dashboard) {
        this.dashboard = dashboard
        // The header model is replaced only when the answer carries one; otherwise the previous
        // model stays.
        dashboard.dynamicHeader?.headerMessageHolder?.let {
            dynamicHeaderModel = dynamicHeaderModel(it.header, it.subheader?.mobileActionText, it.subheader?.mobileAction)
        }
        // The profile completion model is built now so populateViews can pass it on.
        dashboard.yourProfile?.data?.profileCompletion?.let { populateProfileCompletion(it) }
        dashboard.educationCenter?.let { center ->
            articlesView.configure(WLArticlesModel(center.data.map {
                // Each article image is named as a drawable resource and looked up at runtime.
                WLArticlesItem(it.articleCenterTitle, it.articleCenterContent, drawableNamed(it.articleImage))
            }))
        }
    }

    private fun drawableNamed(name: String): Drawable {
        // getIdentifier returns 0 for an unknown name, and a plain white ColorDrawable is used
        // instead.
        val id = resources.getIdentifier(name, "drawable", context.packageName)
        return (if (id != 0) ContextCompat.getDrawable(context, id) else null)
            ?: ColorDrawable(ContextCompat.getColor(context, android.R.color.white))
    }

    fun populateProfileCompletion(completion: ProfileCompletion) {
        val detail = dashboard?.yourProfile?.data
        val categories = completion.categories
        // Percentages are rounded, so 72.5 becomes 73. The complete count adds the three
        // categories, counting a missing one as 0: 2, 1 and none give 3.
        profileCompletionModel = WLProfileCompletionModel(
            completion.completion?.roundToInt() ?: 0,
            (categories?.identity?.completeCount ?: 0) + (categories?.financial?.completeCount ?: 0) +
                (categories?.social?.completeCount ?: 0),
            detail?.profileCompletionCategoryNamesIdentity ?: "",
            categories?.identity?.completion?.roundToInt() ?: 0,
            detail?.profileCompletionCategoryNamesFinancial ?: "",
            categories?.financial?.completion?.roundToInt() ?: 0,
            detail?.profileCompletionCategoryNamesSocial ?: "",
            categories?.social?.completion?.roundToInt() ?: 0
        )
        profileCompletionView.configure(profileCompletionModel!!)
    }

    /**
     * Builds the models of every section from the last dashboard answer, orders the sections as the
     * answer says and fills them on the UI thread; then runs [onDone].
     */
    fun populateViews(onDone: () -> Unit) {
        // Everything below reads the stored answer. If manageData has not run, every model derived
        // from it is null and those widgets are hidden.
        val data = dashboard
        val monitoring = data?.identityMonitoring?.data
        val profile = data?.yourProfile?.data
        val score = data?.creditScore?.scoreData
        val primary = WLGlobalTheme.globalThemeData.primaryColor

        // Sections in ascending order; a section the answer lacks goes last and stays hidden.
        val orders = linkedMapOf<View, Int>(
            identitySection to (data?.identityMonitoring?.order ?: Int.MAX_VALUE),
            profileSection to (data?.yourProfile?.order ?: Int.MAX_VALUE),
            scoreFactorsView to (data?.scoreFactors?.order ?: Int.MAX_VALUE),
            creditSection to (data?.creditScore?.order ?: Int.MAX_VALUE),
            privacySection to Int.MAX_VALUE - 1,
            articlesContainer to (data?.educationCenter?.order ?: Int.MAX_VALUE)
        )
        // Clearing first lets populateViews run again without adding a section twice. Privacy gets
        // the order one below that of a missing section, so it falls after the sections the answer
        // orders.
        sectionsContainer.removeAllViews()
        orders.entries.sortedWith(PopulateViewsSortedByComparator()).forEach { sectionsContainer.addView(it.key) }

        // The factors become list items; without factors the model is null and show hides the
        // widget.
        val scoreFactorsModel = data?.scoreFactors?.data?.factors
            ?.let { factors -> WLScoreFactorsModel(factors.mapTo(arrayListOf()) { WLScoreFactorsItem(it.name, it.isPositive, it.value) }) }
        // Posted tasks run in the order they are queued, so the score factors are filled before
        // the task posted next.
        post { show(scoreFactorsView, scoreFactorsModel) }
        // Holds the sections container, which was made invisible in init, so that it can be made
        // visible once the widgets are filled.
        val ref = Ref.ObjectRef<View>().apply { element = sectionsContainer }
        post(DashboardFrameRunnable(
            this,
            dynamicHeaderModel,
            inlineMessageModel,
            if (monitoring != null) WLContainerSectionModel(context.getString(R.string.dashboard_section_identity)) else null,
            monitoring?.let {
                // The monitoring container's bottom text opens the monitored locations screen
                // through the MONITORING action.
                WLContainerModel(icon = it.icon, title = it.containerTitle, bottomButton = it.callToActionText,
                    bottomButtonActionType = WLContainerActionType.MONITORING, bottomButtonColor = primary)
            },
            if (profile != null) WLContainerSectionModel(context.getString(R.string.dashboard_section_profile)) else null,
            monitoring?.let { WLIdentityMonitoringModel(it.monitoredLocationsHeader, it.activeServices, it.inactiveServices, primary) },
            profile?.let {
                // Missing profile texts and icon fall back to "".
                WLContainerModel(icon = it.icon ?: "", title = it.headerText ?: "", bottomButton = it.callToActionText ?: "",
                    bottomButtonActionType = WLContainerActionType.PROFILE, bottomButtonColor = primary)
            },
            score?.let {
                // The credit container takes its button text from resources and routes the tap
                // through the CREDIT action.
                WLContainerModel(icon = it.creditIcon ?: "", title = it.header ?: "",
                    bottomButton = context.getString(R.string.dashboard_credit_action),
                    bottomButtonActionType = WLContainerActionType.CREDIT, bottomButtonColor = primary)
            },
            monitoring?.let { WLTextModel(it.summaryHeader, it.summaryContent) },
            profileCompletionModel,
            data?.educationCenter?.takeIf { it.data.isNotEmpty() }
                ?.let { WLContainerModel(title = context.getString(R.string.dashboard_education_title)) },
            profile?.let { WLTextModel(it.summaryHeaderText ?: "", it.summaryContentText ?: "") },
            if (score != null) WLContainerSectionModel(context.getString(R.string.dashboard_section_credit)) else null,
            WLContainerSectionModel(context.getString(R.string.dashboard_section_privacy)),
            score?.let { WLTextModel(context.getString(R.string.disclosure), context.getString(R.string.dashboard_credit_disclaimer), true) },
            lockStatusModel,
            WLContainerModel(title = context.getString(R.string.dashboard_credit_lock_title),
                bottomButton = context.getString(R.string.dashboard_credit_lock_action),
                bottomButtonActionType = WLContainerActionType.LUL, bottomButtonColor = primary),
            WLTextModel(description = context.getString(R.string.dashboard_credit_lock_text)),
            criticalAlertModel,
            WLContainerModel(title = context.getString(R.string.dashboard_privacy_title),
                bottomButton = context.getString(R.string.dashboard_privacy_action),
                bottomButtonActionType = WLContainerActionType.PRIVACY, bottomButtonColor = primary),
            WLTextModel(description = context.getString(R.string.dashboard_privacy_inline)),
            score?.let { creditScoreModel(it.experian, it.transUnion, it.equifax, it.lastUpdated) },
            ref,
            TAG,
            object : Function0<IntentFilter> {
                override fun invoke() = IntentFilter()
            }
        ))
        // onDone is posted after the fill, so it runs once the widgets have been filled.
        post(onDone)
    }

    /**
     * A single item carries all three bureaus; a bureau missing from the answer contributes nulls.
     */
    private fun creditScoreModel(experian: CreditObject?, transUnion: CreditObject?, equifax: CreditObject?, lastUpdated: String?) =
        WLCreditScoreModel(items = arrayListOf(WLCreditScoreItem(
            experian?.bureau, experian?.score, experian?.rating ?: "", experian?.delta, lastUpdated,
            experian?.scoreDate, experian?.frequency, experian?.scoreModel,
            transUnion?.bureau, transUnion?.score, transUnion?.rating, transUnion?.delta, transUnion?.scoreDate,
            transUnion?.frequency, transUnion?.scoreModel,
            equifax?.bureau, equifax?.score, equifax?.rating, equifax?.delta, equifax?.scoreDate,
            equifax?.frequency, equifax?.scoreModel
        )))

    interface DashboardFrameListener {
        fun onArticlesItemClicked(index: Int, sharedImage: ImageView)
        fun onDynamicHeaderClicked()
        fun onProfileClicked()
        fun onScoreModelIconClicked()
        fun onLockUnlockClicked(lockStatus: String)
        fun onPrivacyServiceClicked(serviceName: String)
        fun onCriticalAlertViewClicked()
        fun onInfoIconClicked()
        fun onShowMeClicked()
    }

    companion object {
        private const val TAG = "DashboardFrame"

        /**
         * Fills every widget of [frame] whose model is given and hides those without one, then
         * reveals the view held by [ref] and logs under [tag]. Filling the widgets needs no
         * broadcast, so [intent] is not evaluated.
         */
        @JvmStatic
        fun updateFrame(
            frame: DashboardFrame,
            dynamicHeaderModel: WLDynamicHeaderModel?,
            inlineMessageModel: WLInlineMessageModel?,
            identitySectionModel: WLContainerSectionModel?,
            identityContainerModel: WLContainerModel?,
            profileSectionModel: WLContainerSectionModel?,
            identityMonitoringModel: WLIdentityMonitoringModel?,
            profileContainerModel: WLContainerModel?,
            creditContainerModel: WLContainerModel?,
            identityTextModel: WLTextModel?,
            profileCompletionModel: WLProfileCompletionModel?,
            articlesContainerModel: WLContainerModel?,
            profileTextModel: WLTextModel?,
            creditSectionModel: WLContainerSectionModel?,
            privacySectionModel: WLContainerSectionModel?,
            creditTextModel: WLTextModel?,
            lockStatusModel: WLLockStatusModel?,
            lockContainerModel: WLContainerModel?,
            lockTextModel: WLTextModel?,
            criticalAlertModel: WLCriticalAlertModel?,
            privacyContainerModel: WLContainerModel?,
            privacyTextModel: WLTextModel?,
            creditScoreModel: WLCreditScoreModel?,
            ref: Ref.ObjectRef<View>,
            tag: String,
            intent: Function0<IntentFilter>
        ) {
            // Running inside the frame gives this companion function access to the frame's private
            // views and state.
            with(frame) {
                show(dynamicHeaderView, dynamicHeaderModel)
                // The inline message and critical alert are configured only when given; their
                // visibility is left as enableFinance and updateUnreadAlertCount set it.
                inlineMessageModel?.let { show(inlineMessageView, it) }
                show(identitySection, identitySectionModel)
                show(identityContainer, identityContainerModel)
                show(profileSection, profileSectionModel)
                show(identityMonitoringView, identityMonitoringModel)
                show(profileContainer, profileContainerModel)
                show(creditContainer, creditContainerModel)
                show(identityText, identityTextModel)
                show(profileCompletionView, profileCompletionModel)
                show(articlesContainer, articlesContainerModel)
                show(profileText, profileTextModel)
                show(creditSection, creditSectionModel)
                // The privacy section, lock container and privacy container are always configured,
                // with an empty model when none is given, because the flags below decide their
                // visibility rather than show.
                privacySection.configure(privacySectionModel ?: WLContainerSectionModel())
                show(creditText, creditTextModel)
                lockStatusModel?.let { lockStatusView.configure(it) }
                lockContainer.configure(lockContainerModel ?: WLContainerModel())
                show(lockText, lockTextModel)
                criticalAlertModel?.let { criticalAlertView.configure(it) }
                privacyContainer.configure(privacyContainerModel ?: WLContainerModel())
                show(privacyText, privacyTextModel)
                // The listener is set in init, before setMatchingFrequency rebuilds the adapter.
                creditScoreModel?.items?.firstOrNull()?.let { item ->
                    // One bureau takes the single-score layout with the score-model tap; three with one
                    // frequency take the three-chart layout, otherwise the bureau filter.
                    creditScoreView.setMatchingFrequency(
                        item.transUnionFrequency != null && item.frequency == item.transUnionFrequency &&
                            item.frequency == item.equifaxFrequency)
                }
                // Shown only after the layout choice above is set on the view.
                show(creditScoreView, creditScoreModel)
                // These run last, so the lock card and privacy section end with the visibility
                // their flags and models call for, even after the calls above.
                setLockUnlockEnabled(lockUnlockEnabled)
                setDigitalPrivacyEnabled(digitalPrivacyEnabled)
            }
            // Reveals the sections container that init hid.
            ref.element?.visibility = View.VISIBLE
            Timber.tag(tag).d("updateFrame: dashboard widgets filled")
        }

        private fun <T : com.zalmeto.epswidgetlibrary.contract.WLDataModel> show(view: WLWidget<T>, model: T?) {
            // A null model hides the widget; otherwise the widget is configured before it is made
            // visible.
            if (model == null) {
                view.visibility = View.GONE
            } else {
                view.configure(model)
                view.visibility = View.VISIBLE
            }
        }
    }
}
