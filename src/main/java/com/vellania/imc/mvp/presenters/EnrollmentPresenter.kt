/*
 * Loads an enrollment form definition from the Api for one subtype and turns it into
 * EnrollmentPage objects whose form fields are created once per element id and cached in
 * elementMap, so every page showing an element shares one field instance. Page views fetch their
 * page through loadPageForView and report CTA clicks, which run that page's validation before the
 * EnrollmentView is told to advance. submitForm flattens the cached fields into a key/value map,
 * submits it, and either marks fields with server errors or saves the session and picks the next
 * step. initialize must succeed before any page lookup, because enrollmentData and the fixed pages
 * are lateinit.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.R
import com.vellania.imc.api.Api
import com.vellania.imc.api.ImcUserRole
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.ImcEnrollmentData
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.api.dto.isPrepayValid
import com.vellania.imc.api.errorhandling.EnrollmentSubmitErrorUtils
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.mvp.viewcontracts.EnrollmentView
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import com.vellania.imc.utils.ImcCCNumberField
import com.vellania.imc.utils.ImcCVVInputFormField
import com.vellania.imc.utils.ImcCheckBoxFormField
import com.vellania.imc.utils.ImcCompactSwitchField
import com.vellania.imc.utils.ImcDobField
import com.vellania.imc.utils.ImcEmailField
import com.vellania.imc.utils.ImcExpirationField
import com.vellania.imc.utils.ImcGroupedEditElement
import com.vellania.imc.utils.ImcListPopupFormField
import com.vellania.imc.utils.ImcNumberInputFormField
import com.vellania.imc.utils.ImcPasswordFormField
import com.vellania.imc.utils.ImcPhoneNumberField
import com.vellania.imc.utils.ImcRadioGroupFormField
import com.vellania.imc.utils.ImcSsnField
import com.vellania.imc.utils.ImcStateListPopupFormField
import com.vellania.imc.utils.ImcTextInputFormField
import com.vellania.imc.utils.ImcUserIdFormField
import com.vellania.imc.utils.throwExceptionIfNotRunningTests
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.fentara.dto.FentaraEnrollmentData
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentDataPage
import com.fentara.dto.EnrollmentElement
import com.fentara.dto.EnrollmentPrivacy
import com.fentara.dto.EnrollmentTerms
import com.fentara.enrollment.constraints.Length
import com.fentara.enrollment.fields.BaseFormField
import com.fentara.enrollment.fields.ExpirationField
import com.fentara.enrollment.fields.GroupedEditElement
import com.fentara.enrollment.fields.UserIDValidationResult
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import com.fentara.util.FentaraPresenter
import com.fentara.util.RxUserValidator
import io.card.payment.CardType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Acts both as the presenter for individual page views and as the FentaraPresenter that some
 * fields receive as `this`, which lets them read and write other fields through dataFor and
 * setDataFor.
 */
class EnrollmentPresenter(
        mApi: Api,
        val session: Session,
        val repo: ConfigsRepository
) : BasePresenter<EnrollmentView>(mApi, repo),
    EnrollmentPagePresenter,
    FentaraPresenter {
    /**
     * Holds the subscription of the latest page validation so that the next CTA click can remove
     * it from compositeDisposable, which also disposes it, before a new validation starts.
     */
    private var validationDisposable: Disposable? = null
    /**
     * Assigned only when initialize succeeds; the elements, terms and privacy getters throw
     * UninitializedPropertyAccessException if read earlier.
     */
    lateinit var enrollmentData: FentaraEnrollmentData
    /**
     * Holds only server pages whose type maps to a known PageType and that end up with at least
     * one field; the fixed pages and grouped pages are kept apart.
     */
    val enrollmentPages: MutableMap<PageType, EnrollmentPage> = mutableMapOf()
    /**
     * Maps element id to its field instance; it is the source of submitted values and of dataFor
     * and setDataFor, and ImcGroupedEditElement instances are never stored here.
     */
    private val elementMap: MutableMap<String, BaseFormField<*>> = mutableMapOf()
    /**
     * Recorded on a successful load and reused as the subtype of the form submission.
     */
    private var subtype = 0
    lateinit var productSelectionResponse: ProductSelectionResponse
    lateinit var chosenBundle: ProductSelectionResponse.Bundle

    /**
     * These four pages are rebuilt on every successful initialize and are reached only through
     * getPageForType, never through enrollmentPages.
     */
    private lateinit var processingPage: EnrollmentPage
    private lateinit var submitErrorPage: EnrollmentPage
    private lateinit var fixSubmissionErrorsPage: EnrollmentPage
    private lateinit var userIdExistsPage: EnrollmentPage

    /**
     * Billing name and address pages that edit several elements together; they are built only when
     * their triggering element id exists and are opened through openGroupedPage.
     */
    private var groupedPages: MutableMap<PageType, EnrollmentPage> = mutableMapOf()

    override val elements: List<EnrollmentElement>? get() = enrollmentData.elements

    override val terms: EnrollmentTerms? get() = enrollmentData.terms

    override val privacy: EnrollmentPrivacy? get() = enrollmentData.privacy

    fun initialize(subtype: Int) {
        // Only a 200 response is converted; any other code becomes an RxFatalException, and a null
        // body makes Observable.just throw in RxJava 2, so both cases reach the error callback.
        compositeDisposable.add(mApi.getEnrollmentData(true, subtype)
                .doOnSubscribe { view?.loadStarted() }
                .flatMap { response ->
                    when (response.code()) {
                        200 -> {
                            val data: ImcEnrollmentData? = response.body()
                            return@flatMap Observable.just(data?.convertToFentaraEnrollmentData())
                        }
                        else -> {
                            return@flatMap Observable.error<FentaraEnrollmentData?>(RxFatalException("Unhandled response code [${response.code()}] when retrieving enrollment data"))
                        }
                    }
                }
                .subscribe({ data ->
                    this.subtype = subtype
                    // Clearing the cache first matters because getFormField returns any cached
                    // instance by id, so without it fields from an earlier load would be reused
                    // for the new data.
                    this.enrollmentData = data!!
                    this.elementMap.clear()

                    // first throws NoSuchElementException when the server sends no page of this
                    // type; the lambda subscriber passes that exception to the error callback,
                    // which reports a load error.
                    this.processingPage = EnrollmentPage(
                            (enrollmentData.pages ?: emptyList()).first { it.type == PageType.PROCESSING_PAGE.typeId },
                            getPageElements(PageType.PROCESSING_PAGE, subtype)
                    )
                    this.submitErrorPage = EnrollmentPage(
                            (enrollmentData.pages ?: emptyList()).first { it.type == PageType.SUBMIT_ERROR_PAGE.typeId },
                            getPageElements(PageType.SUBMIT_ERROR_PAGE, subtype)
                    )

                    // Internal pages built from string resources
                    this.fixSubmissionErrorsPage = EnrollmentPage(
                            EnrollmentDataPage(
                                    PageType.INTERNAL_FIX_SUBMISSION_ERRORS.typeId,
                                    ImcApplication.app.getString(R.string.problem),
                                    ImcApplication.app.getString(R.string.correct_fields),
                                    null,
                                    null,
                                    ImcApplication.app.getString(R.string.enrollment_handholding),
                                    ImcApplication.app.getString(R.string.next)
                            ),
                            getPageElements(PageType.INTERNAL_FIX_SUBMISSION_ERRORS, subtype)
                    )
                    this.userIdExistsPage = EnrollmentPage(
                            EnrollmentDataPage(
                                    PageType.INTERNAL_USER_ID_EXISTS_PAGE.typeId,
                                    ImcApplication.app.getString(R.string.existing_email),
                                    ImcApplication.app.getString(R.string.account_already),
                                    null,
                                    null,
                                    null,
                                    ImcApplication.app.getString(R.string.login_cta)
                            ),
                            getPageElements(PageType.INTERNAL_USER_ID_EXISTS_PAGE, subtype)
                    )

                    // getPageElements runs even for pages that are then dropped, so their fields
                    // are still created and cached in elementMap.
                    enrollmentPages.clear()
                    for (page in (enrollmentData.pages ?: emptyList())) {
                        val enrollmentPage = EnrollmentPage(page, getPageElements(PageType.fromString(page.type), subtype))
                        if (enrollmentPage.pageType != PageType.UNKNOWN && enrollmentPage.fields.isNotEmpty()) {
                            enrollmentPages[enrollmentPage.pageType] = enrollmentPage
                        }
                    }

                    // Here we check to see what pages we have that we need to group (i.e., all of the
                    // elements are presented on one page) and construct them.
                    if (enrollmentData.elements?.firstOrNull { it.id == "bill_first_name" } != null) {
                        // At this point the server pages have already built bill_first_name as an
                        // uncached ImcGroupedEditElement; building this page stores a plain text
                        // field under that id, and that text field is what submitForm and dataFor
                        // read.
                        groupedPages[PageType.BILLING_NAME] = EnrollmentPage(
                                EnrollmentDataPage(
                                        type = PageType.BILLING_NAME.typeId
                                ),
                                getPageElements(
                                        PageType.BILLING_NAME,
                                        subtype
                                )
                        )
                    }
                    if (enrollmentData.elements?.firstOrNull { it.id == "bill_address1" } != null) {
                        groupedPages[PageType.BILLING_ADDRESS] = EnrollmentPage(
                                EnrollmentDataPage(
                                        type = PageType.BILLING_ADDRESS.typeId
                                ),
                                getPageElements(
                                        PageType.BILLING_ADDRESS,
                                        subtype
                                )
                        )
                    }
                    // When both address lines exist, this rebuilds the BILLING_ADDRESS page, and
                    // the new bill_address1 text field it creates replaces the earlier one in
                    // elementMap.
                    if (enrollmentData.elements?.firstOrNull { it.id == "bill_address2" } != null) {
                        groupedPages[PageType.BILLING_ADDRESS] = EnrollmentPage(
                                EnrollmentDataPage(
                                        type = PageType.BILLING_ADDRESS.typeId
                                ),
                                getPageElements(
                                        PageType.BILLING_ADDRESS,
                                        subtype
                                )
                        )
                    }

                    // Only server pages are handed to the view, ordered by their PageType
                    // position; the fixed and grouped pages are never part of this list.
                    view?.onEnrollmentPagesLoaded(
                            enrollmentPages.values
                                    .filterNot { it.pageType == PageType.UNKNOWN }
                                    .sortedBy { it.pageType.position }
                    )
                    view?.loadEnded()
                }, {
                    // loadEnded comes before the error report, so the loading indicator is gone
                    // before the view reacts to the failure.
                    view?.loadEnded()
                    view?.onEnrollmentDataLoadError(it)
                })
        )
    }

    /**
     * Each cached field's value is copied under its element id, and some ids then add extra keys:
     * for example an expiration field holding month 7 and a two-digit year sends expiration_month
     * 7 and its fourYearValue as expiration_year.
     */
    fun submitForm() {
        val submissionMap = mutableMapOf<String, Any?>()
        for (e in elementMap.entries) {
            submissionMap[e.key] = e.value.value
            when (e.key) {
                "expiration_month" -> {
                    val expirationField = e.value as ExpirationField
                    submissionMap["expiration_month"] = expirationField.month
                    submissionMap["expiration_year"] = expirationField.fourYearValue
                }
                "user_id" -> submissionMap["confirm_user_id"] = e.value.value
                "email_address" -> submissionMap["confirm_email_address"] = e.value.value
                "ssn" -> submissionMap["confirm_ssn"] = e.value.value
                "account_number" -> {
                    // The card.io type found from the entered number is mapped by name through
                    // CardTypeNumber to the code sent as card_type; the cast requires the field
                    // value to be a String.
                    val cardType = CardType.fromCardNumber(e.value.value as String).toString()
                    submissionMap["card_type"] = CardTypeNumber.valueOf(cardType).cardTypeCode
                }

                // Send the password twice as well
                "password" -> submissionMap["confirm_password"] = e.value.value
            }
        }
        Timber.d("submitForm: submissionMap keys are [${submissionMap.keys}]")
        compositeDisposable.add(mApi.submitEnrollmentForm(submissionMap, subtype)
                .doOnSubscribe { view?.onEnrollmentSubmissionStarted() }
                .flatMap {
                    // A failed HTTP response is parsed into the same response type so both
                    // outcomes share one handler; a null body or parse result makes the !! throw,
                    // which flatMap routes to the error callback.
                    if (it.isSuccessful) Single.just(it.body()!!)
                    else Single.just(EnrollmentSubmitErrorUtils.parseErrorResponse(it)!!)
                }
                .subscribe({ response ->
                    Timber.d("Got submission response")
                    view?.loadEnded()
                    // Success is judged by the body, not the HTTP status: both subscriberNumber
                    // and sessionId must be present and non-blank.
                    if (response.subscriberNumber.isNullOrBlank() || response.sessionId.isNullOrBlank()) {
                        if (!response.fieldErrors.isNullOrEmpty()) {
                            // Put a error message against the applicable fields
                            val mappedFieldErrors = response.fieldErrors.associate { it.fieldId to it.message }.toMutableMap()

                            /**
                             * Errors for the year, month or day of the date of birth are shown
                             * on the single "dob" field.
                             */
                            with(mappedFieldErrors.entries.firstOrNull { fieldError -> fieldError.key == "year" || fieldError.key == "month" || fieldError.key == "day" }) {
                                // Only the first of the year, month or day errors is copied to
                                // dob, and the original keys stay in the map.
                                this?.let { mappedFieldErrors["dob"] = this.value }
                            }

                            /**
                             * Errors for "expiration_year" are shown on the field whose id is
                             * "expiration_month", which holds both values.
                             */
                            mappedFieldErrors.entries.firstOrNull { fe -> fe.key == "expiration_year"}?.let { entry ->
                                mappedFieldErrors["expiration_month"] = entry.value
                            }

                            // Only server pages are searched; for example an expiration_year
                            // error, already copied to expiration_month, selects the page holding
                            // the expiration field, sets that field's errorMessage and adds its
                            // title to the list given to the view.
                            val pages = enrollmentPages.values.toList()
                                    .filter { p -> p.fields.any { f -> mappedFieldErrors.containsKey(f.id) } }
                            val fields = pages.flatMap { it.fields }
                                    .filter { mappedFieldErrors.containsKey(it.id) }
                                    .onEach { it.errorMessage = mappedFieldErrors[it.id] }
                                    .mapNotNull { it.title }

                            view?.onEnrollmentSubmitFieldErrors(fields, pages)
                        } else{
                            // Generic error
                            view?.onEnrollmentSubmitGenericError()
                        }
                    } else {
                        // Storing identity and tokens here leaves the user signed in without a
                        // separate login step.
                        session.saveSessionCredentials(response.subscriberNumber)

                        session.saveFirstName(response.firstName)
                        session.saveFullName(response.firstName, response.lastName)
                        session.saveUserToken(response.userToken)
                        session.saveRefreshToken(response.refreshToken)

                        // Since we get automatically signed in, track here
                        ImcAnalyticsController.trackSignIn(
                            ImcAnalyticsController.AuthenticationType.PASSWORD,
                            ImcAnalyticsController.SignIn.Result.SUCCESS,
                            null
                        )

                        // The flag becomes true if any role equals the PENDING_AUTH role id; a
                        // null or empty role list leaves it false.
                        var hasPendingAuthRole = false
                        if (response.roles != null && response.roles.isNotEmpty()) {
                            for (role in response.roles) {
                                if (role == ImcUserRole.PENDING_AUTH.roleId) {
                                    hasPendingAuthRole = true
                                }
                            }
                        }


                        if (hasPendingAuthRole) {
                            // Passive auth needs the response flag to be true, with null counting
                            // as false, and branding passiveAuthEnabled equal to 1; a null
                            // mBranding also leads to more questions.
                            if (response.passiveAuthEnabledForUserSubtype == true && mBranding?.passiveAuthEnabled == 1) {
                                // send to passive auth
                                view?.navigateToPassiveAuth()
                            } else {
                                // passive auth not available, more questions are needed
                                view?.onEnrollmentMoreQuestionsNeeded()
                            }
                        } else {
                            view?.onEnrollmentSubmitSuccess()
                        }
                    }

                }, {
                    // Network failures, null bodies and unparsable errors all end here, so the
                    // user only sees the generic error.
                    Timber.e(it, "Error when submitting enrollment form.")
                    view?.loadEnded()
                    view?.onEnrollmentSubmitGenericError()
                }))
    }

    /**
     * Passes the branding's prepay value to isPrepayValid, with null as the receiver when
     * mBranding is null.
     */
    fun prepayValid() = mBranding?.prepay.isPrepayValid()

    /**
     * When mBranding is null and the page exists, neither onPageLoaded nor onPageLoadError is
     * called, so the view gets no answer.
     */
    override fun loadPageForView(view: EnrollmentPageView) {
        val page = getPageForType(view.getPageType())
        if (page != null) {
            mBranding?.let { view.onPageLoaded(page, it) }
        } else {
            view.onPageLoadError("Unable to find page data for page with type [${view.getPageType()}]")
        }
    }

    /**
     * An unknown page type returns before loadStarted, so no loading state is shown for it.
     */
    override fun ctaClickedOnView(enrollmentPageView: EnrollmentPageView) {
        val page = getPageForType(enrollmentPageView.getPageType()) ?: return
        enrollmentPageView.loadStarted()
        // Removing the earlier subscription disposes it, so a slow validation from a previous
        // click cannot report after the new one.
        validationDisposable?.let { it -> compositeDisposable.remove(it) }
        validationDisposable = page.validate().subscribe({
            Timber.d("page validation result: isValid = ${it.isValid}, fieldErrors = ${it.fieldErrors}")
            enrollmentPageView.loadEnded()
            if (!it.isValid) {
                // A duplicate user id is detected by any field error that is a
                // UserIDValidationResult; the parent view is told separately from the page view.
                if (it.fieldErrors.find {DuplicateUserIdException -> DuplicateUserIdException is UserIDValidationResult } != null) {
                    view?.onUserIdValidationError()
                }
                // On the password page the generic length message is replaced by one saying
                // whether the password is too long or too short.
                if (page.pageType == PageType.PASSWORD) {
                    handlePasswordLengthError(page)
                }
            } else {
                // Only a valid page lets the parent view move on; invalid results leave the user
                // on the same page.
                view?.onEnrollmentViewCtaClicked(enrollmentPageView)
            }
        }, {
            enrollmentPageView.loadEnded()
            view?.onValidationError(it)
        })
        validationDisposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Assumes the password is the first field of the page; a page with no fields throws
     * IndexOutOfBoundsException here. For example, a 20-character value gives the too-long message
     * and a 3-character value gives the too-short one.
     */
    internal fun handlePasswordLengthError(page: EnrollmentPage) {
        page.fields[0].constraints.forEach {
            // A length failure means the password is either too long or too short
            if (it is Length && !it.isValid(page.fields[0].value)) {
                // 15 is the same number passed in the "Length" constraint added for "password" in
                // getFormField, so both must change together. Each failing Length constraint
                // rewrites the message, and the decision depends only on the current value's length.
                if (page.fields[0].value.toString().length > 15) {
                    page.fields[0].errorMessage = ImcApplication.app.getString(R.string.pw_too_long)
                } else {
                    page.fields[0].errorMessage = ImcApplication.app.getString(R.string.pw_too_short)
                }
            }
        }
    }

    override fun linkClicked(target: String) {
        view?.onLinkClicked(target)
    }

    /**
     * A null type falls to the map lookup and gives null, while the fixed pages throw
     * UninitializedPropertyAccessException if initialize has not succeeded yet.
     */
    private fun getPageForType(type: PageType?): EnrollmentPage? {
        return when (type) {
            PageType.PROCESSING_PAGE -> processingPage
            PageType.SUBMIT_ERROR_PAGE -> submitErrorPage
            PageType.INTERNAL_FIX_SUBMISSION_ERRORS -> fixSubmissionErrorsPage
            PageType.INTERNAL_USER_ID_EXISTS_PAGE -> userIdExistsPage
            PageType.BILLING_NAME -> groupedPages[type]
            PageType.BILLING_ADDRESS -> groupedPages[type]
            else -> enrollmentPages[type]
        }
    }

    /**
     * Keeps the server's element order, takes only ids listed in the page type's supported
     * elements, and returns an empty list when the data has no elements.
     */
    private fun getPageElements(pageType: PageType, subtype: Int): List<BaseFormField<*>> {
        return enrollmentData.elements
                ?.filter { it.id in pageType.supportedElements }
                ?.map {
                    getFormField(it, mApi, subtype, pageType)
                } ?: emptyList()
    }

    /**
     * Builds or reuses the field for one element, and because of the final else branch any
     * supported id without a case here aborts the whole load.
     */
    private fun getFormField(element: EnrollmentElement, api: Api, subtype: Int, pageType: PageType): BaseFormField<*> {
        // Handle grouped element fields here; grouped element fields are those which are associated with more
        // than one element type but are presented on one page.
        if (pageType == PageType.BILLING_ADDRESS || pageType == PageType.BILLING_NAME) {
            // On grouped pages these two ids always get a new plain text field that replaces any
            // cached entry; other ids on those pages fall through to the shared cache, so fields
            // such as bill_last_name are the same instances as on the regular billing page.
            val groupedFormField: ImcTextInputFormField? = when (element.id) {
                "bill_first_name" -> ImcTextInputFormField(element)
                "bill_address1" -> ImcTextInputFormField(element)
                else -> null
            }
            if (groupedFormField != null) {
                elementMap[element.id] = groupedFormField
                return groupedFormField
            }
        }

        // A cache hit returns the existing instance, so an element shown on several pages keeps a
        // single value.
        if (elementMap.containsKey(element.id)) {
            return elementMap[element.id]!!
        }

        val newField = when (element.id) {
            "first_name" -> ImcTextInputFormField(element)
            "middle_initial" -> ImcTextInputFormField(element)
            "ssn" -> ImcSsnField(element)
            "last_name" -> ImcTextInputFormField(element)
            "address1" -> ImcTextInputFormField(element)
            "address2" -> ImcTextInputFormField(element)
            "city" -> ImcTextInputFormField(element)
            "state" -> ImcStateListPopupFormField(element)
            "zip_code" -> ImcNumberInputFormField(element)
            "phone" -> ImcPhoneNumberField(element)
            "email_address" -> ImcEmailField(element)
            "user_id" -> ImcUserIdFormField(element, api as RxUserValidator, subtype)
            "password" -> {
                // Appends to the element's own constraint list, so the extra Length rule is seen
                // by anything else reading this element; when constraints is null, nothing is
                // added.
                element.constraints?.add(EnrollmentConstraint(
                        ImcApplication.app.getString(R.string.pw_too_long),
                        null,
                        null,
                        "Length",
                        15,
                        0
                ))
                ImcPasswordFormField(element)
            }
            "dob" -> ImcDobField(element)
            "generation" -> ImcListPopupFormField(element)
            "challenge_question" -> ImcRadioGroupFormField(element)
            "challenge_answer" -> ImcTextInputFormField(element)
            "marketing_1" -> ImcCheckBoxFormField(element)
            "marketing_2" -> ImcCheckBoxFormField(element)
            "account_number" -> ImcCCNumberField(element)
            "expiration_month" -> {
                // Adds an Expiration rule to the element in the same way, so that an invalid
                // combined month and year shows the invalid_expiry_details message.
                element.constraints?.add(EnrollmentConstraint(
                        ImcApplication.app.getString(R.string.invalid_expiry_details),
                        null,
                        null,
                        "Expiration",
                        null,
                        null
                ))
                // The field receives this presenter, and the CVV field below does too.
                ImcExpirationField(element, this)
            }
            "security_code" -> ImcCVVInputFormField(element, this)
            "bill_first_name" -> ImcGroupedEditElement(element, this, PageType.BILLING_NAME)
            "bill_last_name" -> ImcTextInputFormField(element)
            "bill_address1" -> ImcGroupedEditElement(element, this, PageType.BILLING_ADDRESS)
            "bill_address2" -> ImcTextInputFormField(element)
            "bill_city" -> ImcTextInputFormField(element)
            "bill_state" -> ImcStateListPopupFormField(element)
            "bill_zip_code" -> ImcNumberInputFormField(element)
            "toc" -> ImcCompactSwitchField(element)
            "secondary_consent" -> ImcCompactSwitchField(element)
            else -> {
                // Thrown inside the load's success handler, so an unknown id ends in
                // onEnrollmentDataLoadError.
                Timber.e("getFormField() Unhandled element id ${element.id}")
                throw RuntimeException("Unhandled element id ${element.id}")
            }
        }

        Timber.d("getFormField() for id = [${element.id}], Created new [${newField::class.java.simpleName}]")
        // Leaving grouped edit elements out of the cache keeps their id free for the text field
        // created for the grouped page, which holds the value that is submitted.
        if (newField !is GroupedEditElement) {
            elementMap[element.id] = newField
        } else {
            Timber.d("Not adding grouped element to element map")
        }
        return newField
    }

    /**
     * Gives null when the repository has no demo config.
     */
    fun getBrandName() = repo.getDemoConfig()?.brandName

    fun onUserClickedCancel() {
        view?.onEnrollmentCancelled()
    }

    /**
     * Only the two billing group types are forwarded to the view; other types are ignored.
     */
    override fun openGroupedPage(type: PageType) {
        when (type) {
            PageType.BILLING_ADDRESS, PageType.BILLING_NAME -> {
                view?.onSelectedGroupField(type)
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Gives null when no field is cached for the id, for example before initialize or for an id
     * whose field is an uncached grouped edit element.
     */
    override fun dataFor(elementType: String): Any? {
        return elementMap[elementType]?.value
    }

    /**
     * Only text, number and state popup fields are written; other field kinds and unknown ids are
     * ignored, and for the written kinds the data must be a non-null String or the cast throws.
     */
    override fun setDataFor(elementType: String, data: Any?) {
        when (val field = elementMap[elementType]) {
            is ImcTextInputFormField -> {
                field.value = data as String
            }
            is ImcNumberInputFormField -> {
                field.value = data as String
            }
            is ImcStateListPopupFormField -> {
                field.value = data as String
            }
        }
    }

    /**
     * Returns the first element with a matching id, or null when none matches or the data has no
     * elements.
     */
    override fun enrollmentElementFor(elementType: String): EnrollmentElement? {
        return enrollmentData.elements?.firstOrNull { it.id == elementType }
    }

    /**
     * Both getters read lateinit properties that the caller must set first; otherwise they throw
     * UninitializedPropertyAccessException.
     */
    override val productBundle: ProductSelectionResponse.Bundle get() = chosenBundle

    override val selectionResponse get() = productSelectionResponse

    /**
     * Starts with the throwExceptionIfNotRunningTests guard, then seeds elementMap with user_id
     * and password fields built from placeholder elements with subtype 0, so submitForm and
     * dataFor find entries without a loaded form.
     */
    fun setUserAndPasswordElements(api: Api) {
        throwExceptionIfNotRunningTests()
        val userField = ImcUserIdFormField(createDummyEnrollmentDataElement(), api as RxUserValidator, 0)
        val passwordField = ImcPasswordFormField(createDummyEnrollmentDataElement())
        userField.value = ""
        passwordField.value = ""
        elementMap["user_id"] = userField
        elementMap["password"] = passwordField
    }

    /**
     * Runs the same guard and builds an element whose string arguments are empty and whose two
     * middle arguments are null.
     */
    fun createDummyEnrollmentDataElement(): EnrollmentElement {
        throwExceptionIfNotRunningTests()
        return EnrollmentElement(
                "",
                "",
                "",
                null,
                null,
                ""
        )
    }
}
