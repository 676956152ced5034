/*
 * Tests the EPS client library's public and internal services against a local StubServer under
 * Robolectric, covering sign-in and token refresh, alerts, score simulators, identity questions,
 * scores, token parsing, social opt-in, branding, dashboard and partner information. setUp builds
 * a fresh EPS with an empty token and four internal services, and resets the server before and
 * after each test. Library calls report through listeners, so the await helper turns each callback
 * into a return value by polling with waitUntil until the listener has fired. Most service calls
 * need the token that a login leaves in the EPSRequestManager singleton, so many tests call signIn
 * first. Results are checked both in the decoded models and in the server's own state, read
 * through member() as JSON and requests() as a log.
 */
package com.vellania.imc

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonParser
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.alerts.getAlerts
import com.zalmeto.epsintegration.services.alerts.getData
import com.zalmeto.epsintegration.services.alerts.markAsRead
import com.zalmeto.epsintegration.services.alerts.models.Alert
import com.zalmeto.epsintegration.services.alerts.models.AlertMetadata
import com.zalmeto.epsintegration.services.alerts.models.ChangeOfAddressAlert
import com.zalmeto.epsintegration.services.alerts.models.CourtRecord
import com.zalmeto.epsintegration.services.alerts.models.CourtRecordReportResponse
import com.zalmeto.epsintegration.services.alerts.models.CourtRecordsResponse
import com.zalmeto.epsintegration.services.alerts.models.CyberAgentAlertResponse
import com.zalmeto.epsintegration.services.alerts.models.FinancialAccountTakeoverAlert
import com.zalmeto.epsintegration.services.alerts.models.NonCreditAlert
import com.zalmeto.epsintegration.services.alerts.models.SSNTraceAlert
import com.zalmeto.epsintegration.services.alerts.models.ScoreVarianceAlert
import com.zalmeto.epsintegration.services.alerts.models.ServiceCloudAlert
import com.zalmeto.epsintegration.services.alerts.models.ServiceCloudReport
import com.zalmeto.epsintegration.services.alerts.models.SexOffenderAlert
import com.zalmeto.epsintegration.services.alerts.models.SocialMediaAlert
import com.zalmeto.epsintegration.services.credit.SimulatorService
import com.zalmeto.epsintegration.services.credit.models.scores.CreditScore
import com.zalmeto.epsintegration.services.credit.models.scores.CreditScoreRating
import com.zalmeto.epsintegration.services.credit.scores
import com.zalmeto.epsintegration.services.credit.models.scores.fico.FicoSimulationsResponse
import com.zalmeto.epsintegration.services.credit.models.scores.vantage.VantageSimulationData
import com.zalmeto.epsintegration.services.credit.models.simulations.RunSimulationsRequest
import com.zalmeto.epsintegration.services.credit.models.simulations.RunSimulationsReturnData
import com.zalmeto.epsintegration.services.creditAuthentication.CreditAuthenticationService
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthQuestions
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthResponse
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthenticationRequest
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthenticationRequestAnswer
import com.zalmeto.epsintegration.services.refresh.RefreshService
import com.zalmeto.epsintegration.services.refresh.models.RefreshResponse
import com.zalmeto.epsintegration.services.socialMedia.OptInActivity
import com.zalmeto.epsintegration.services.socialMedia.SocialMediaService
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaConfirm
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaResponse
import com.zalmeto.internal.extensions.authentication
import com.zalmeto.internal.extensions.branding
import com.zalmeto.internal.extensions.dashboard
import com.zalmeto.internal.extensions.partnerInformationService
import com.zalmeto.internal.services.authentication.AuthenticationService
import com.zalmeto.internal.services.authentication.login
import com.zalmeto.internal.services.authentication.models.EPSCredential
import com.zalmeto.internal.services.authentication.models.EPSLoginResponse
import com.zalmeto.internal.services.branding.BrandingService
import com.zalmeto.internal.services.branding.models.Branding
import com.zalmeto.internal.services.dashboard.DashboardService
import com.zalmeto.internal.services.dashboard.models.Dashboard
import com.zalmeto.internal.services.dashboard.models.DynamicHeader
import com.zalmeto.internal.services.partnerinformation.PartnerInformationService
import com.zalmeto.internal.services.partnerinformation.models.PrivacyPolicy
import com.zalmeto.internal.services.partnerinformation.models.ServiceDetails
import com.zalmeto.internal.services.partnerinformation.models.Terms
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.models.EPSUserToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StubServer

/** The EPS library's own calls (com.zalmeto.epsintegration.EPS) and the internal services, against the stand-in. */
@RunWith(ImcTestRunner::class)
class EpsLibraryTest {
    /**
     * JUnit creates a new test instance for each test method, so this runs once per test. The
     * reset calls in setUp and tearDown clear the members, alerts and request log that one test
     * leaves behind.
     */
    private val server = StubServer.start()
    /**
     * Assigned in setUp, so each test starts with a new client that holds no signed-in token.
     */
    private lateinit var eps: EPS

    @Before
    fun setUp() {
        server.reset()
        // Starting from EPSUserToken.empty is what makes the simulator test's first call fail with
        // "Token Expired" without sending anything.
        eps = EPS(EPSUserToken.empty, "https://portal.example")
        // The tests reach these services through the imported authentication, branding, dashboard
        // and partnerInformationService extensions, and the !! on those reads depends on the
        // services being registered here.
        eps.registerService(AuthenticationService("RTN1"))
        eps.registerService(BrandingService())
        eps.registerService(DashboardService())
        eps.registerService(PartnerInformationService("RTN1"))
    }

    /**
     * Resetting again afterwards means a test that fails midway leaves no seeded data for the next
     * one.
     */
    @After
    fun tearDown() = server.reset()

    /** Runs an asynchronous library call and waits for what its listener hands back. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // A one-slot array gives the callback somewhere to write a value of the erased type T. The
        // separate done flag is needed because a legitimate answer can itself be null, as in the
        // PrivacyPolicy await.
        val box = arrayOfNulls<Any>(1)
        var done = false
        // The listener may fire synchronously inside call, as the tokenless simulator call does,
        // or later. In both cases waitUntil sees done and returns.
        call { box[0] = it; done = true }
        waitUntil("the library's answer") { done }
        // The cast is unchecked because T is erased, so a wrong type argument only fails where the
        // caller uses the value, not here.
        @Suppress("UNCHECKED_CAST")
        return box[0] as T
    }

    /**
     * Logs in with the fixed test password and fails the test on any login error. As a side effect
     * the token is left in the request manager for the calls that follow.
     */
    private fun signIn(username: String): EPSLoginResponse {
        // The raw EPSResponse in the first slot is discarded; only the decoded login and the error
        // matter.
        val (_, login, error) = await<Triple<EPSResponse, EPSLoginResponse?, EPSError?>> { done ->
            eps.authentication!!.login(EPSCredential(username, "Passw0rd!")) { r, s, e -> done(Triple(r, s, e)) }
        }
        assertNull(error)
        return login!!
    }

    @Test
    fun authenticationStoresTokenThatRefreshRenews() {
        val login = signIn("member")
        assertEquals("100000001", login.subscriberNumber)
        // The token is read from the shared manager rather than from the login result, which shows
        // the login stored it there.
        val first = EPSRequestManager.getInstance().userToken.value
        assertTrue(first.isNotEmpty())
        val (refreshed, error) = await<Pair<RefreshResponse?, EPSError?>> { done ->
            eps.refresh.refresh(login.refreshToken!!, object : RefreshService.RefreshListener<RefreshResponse> {
                override fun onCompletion(response: RefreshResponse?, error: EPSError?) = done(response to error)
            })
        }
        assertNull(error)
        // The first assertion shows that refresh replaced the manager's token with the new one.
        // The second shows that the new token is really different from the one issued at sign-in.
        assertEquals(refreshed!!.userToken.value, EPSRequestManager.getInstance().userToken.value)
        assertNotEquals(first, refreshed.userToken.value)
    }

    @Test
    fun alertsListDecodeEachTypeAndMarkRead() {
        // Each notification type code maps to the exact model class that getData must decode it
        // into.
        val types = mapOf("104" to NonCreditAlert::class, "205" to CyberAgentAlertResponse::class, "106" to ChangeOfAddressAlert::class,
            "107" to CourtRecordsResponse::class, "208" to SexOffenderAlert::class, "109" to SSNTraceAlert::class,
            "111" to CourtRecordReportResponse::class, "112" to FinancialAccountTakeoverAlert::class, "213" to SocialMediaAlert::class,
            "302" to ServiceCloudAlert::class, "303" to ScoreVarianceAlert::class, "9102" to ServiceCloudReport::class)
        // Seeds one entry per code for the member. Codes 9102 and 111 are seeded as the "report"
        // kind and all others as "alert".
        types.keys.forEach { server.addAlert("member", if (it == "9102" || it == "111") "report" else "alert", it, "Alert $it", true) }
        signIn("member")
        val (list, error) = await<Pair<List<AlertMetadata>?, EPSError?>> { done -> eps.alert.getAlerts { a, e -> done(a to e) } }
        assertNull(error)
        // the library puts /app before every URL the list carries
        assertTrue(list!!.mapNotNull { it.contentUrl }.all { it.startsWith("/app/") })
        // For every code, fetches the full record for its metadata entry. The check compares
        // KClass equality, so a subclass of the expected model would not pass.
        for ((type, model) in types) {
            val meta = list.first { it.notificationType == type }
            val (alert, e) = await<Pair<Alert?, EPSError?>> { done -> eps.alert.getData(meta) { a, err -> done(a to err) } }
            assertNull("type $type", e)
            assertEquals("type $type", model, alert!!::class)
            // The decoded alert's id has to carry over the notificationId from the list entry.
            assertEquals("type $type", meta.notificationId, alert.alertId)
        }
        // medical alerts are not fetched; read marks the server's copy
        val medical = await<Pair<Alert?, EPSError?>> { done -> eps.alert.getData(list[0].copy(provider = "Medical")) { a, err -> done(a to err) } }
        assertEquals("Feature Not Supported", medical.second!!.message)
        // After marking the entry read, the test looks it up by notificationId in the member's
        // stored alerts array. This confirms that the flag changed on the server, not only in the
        // library.
        val target = list.first { it.notificationType == "104" }
        val read = await<Pair<Any?, EPSError?>> { done -> eps.alert.markAsRead(target) { r, err -> done(r to err) } }
        assertNull(read.second)
        assertFalse(JsonParser.parseString(server.member("member")).asJsonObject.getAsJsonArray("alerts").map { it.asJsonObject }
            .first { it["notificationId"].asString == target.notificationId }["isUnread"].asBoolean)
    }

    @Test
    fun simulatorsVantageFicoAndRunSimulation() {
        // without a signed-in token the library answers at once and sends nothing
        val (none, expired) = await<Pair<VantageSimulationData?, EPSError?>> { done ->
            eps.simulator.getVantageSimulator(object : SimulatorService.SimulatorListener<VantageSimulationData?> {
                override fun onCompletion(response: VantageSimulationData?, error: EPSError?) = done(response to error)
            })
        }
        assertNull(none)
        assertEquals("Token Expired", expired!!.message)
        // This empty request log relies on setUp having reset the server, since nothing else
        // clears it in this test.
        assertTrue(server.requests().isEmpty())
        signIn("member")
        val (vantage, e1) = await<Pair<VantageSimulationData?, EPSError?>> { done ->
            eps.simulator.getVantageSimulator(object : SimulatorService.SimulatorListener<VantageSimulationData?> {
                override fun onCompletion(response: VantageSimulationData?, error: EPSError?) = done(response to error)
            })
        }
        assertNull(e1)
        // Kept so the FICO simulator's score can be compared with it below.
        val score = vantage!!.Simulations!!.CurrentScore!!
        assertTrue(vantage.Simulations!!.BasicSimulationList!!.isNotEmpty())
        val (fico, e2) = await<Pair<FicoSimulationsResponse?, EPSError?>> { done ->
            eps.simulator.getFicoSimulator(object : SimulatorService.SimulatorListener<FicoSimulationsResponse?> {
                override fun onCompletion(response: FicoSimulationsResponse?, error: EPSError?) = done(response to error)
            })
        }
        assertNull(e2)
        // Both simulators must report the same current score for the member once the Vantage value
        // is converted with toInt.
        assertEquals(score.toInt(), fico!!.availableSimulations!!.score)
        // The first offered FICO action is run by sending its action code, parameters and account
        // type back unchanged.
        val action = fico.availableSimulations!!.simulations!!.first()
        val (run, e3) = await<Pair<RunSimulationsReturnData?, EPSError?>> { done ->
            eps.simulator.getRunSimulation(RunSimulationsRequest(action.actionCode, action.simulationParameters, action.accountType),
                object : SimulatorService.SimulatorListener<RunSimulationsReturnData?> {
                    override fun onCompletion(response: RunSimulationsReturnData?, error: EPSError?) = done(response to error)
                })
        }
        assertNull(e3)
        // A successful run must return a range whose low end does not exceed its high end.
        assertTrue(run!!.body!!.simulatedScoreLow!! <= run.body!!.simulatedScoreHigh!!)
        // an unknown simulation is refused by the server and reaches the listener as an error
        val (_, e4) = await<Pair<RunSimulationsReturnData?, EPSError?>> { done ->
            eps.simulator.getRunSimulation(RunSimulationsRequest("NOPE", emptyList(), null),
                object : SimulatorService.SimulatorListener<RunSimulationsReturnData?> {
                    override fun onCompletion(response: RunSimulationsReturnData?, error: EPSError?) = done(response to error)
                })
        }
        // Only the presence of the HTTP status 400 in the message is checked, not its exact
        // wording.
        assertTrue(e4!!.message!!.contains("400"))
    }

    @Test
    fun creditAuthenticationWrongAnswersFailAndRightAnswersVerify() {
        // The "pending" member's stored record contains PENDING_AUTH until a correct submission
        // clears it.
        signIn("pending")
        val member = JsonParser.parseString(server.member("pending")).asJsonObject
        // Answer choices equal to one of these stored values count as correct: address1, the first
        // four characters of birthdate, and city.
        val truths = listOf(member["address1"].asString, member["birthdate"].asString.take(4), member["city"].asString)
        // Each submission fetches fresh questions, so the second attempt does not reuse the first
        // attempt's question set id.
        fun submit(right: Boolean): CreditAuthResponse {
            val (questions, e1) = await<Pair<CreditAuthQuestions?, EPSError?>> { done ->
                eps.creditAuthentication.getCreditAuthQuestions(object : CreditAuthenticationService.CreditAuthenticationListener<CreditAuthQuestions> {
                    override fun onCompletion(response: CreditAuthQuestions?, error: EPSError?) = done(response to error)
                })
            }
            assertNull(e1)
            val answers = questions!!.questions!!.map { q ->
                CreditAuthenticationRequestAnswer(q.questionId, q.answers.first { (it.answer in truths) == right }.answerChoiceId)
            }
            val (result, e2) = await<Pair<CreditAuthResponse?, EPSError?>> { done ->
                eps.creditAuthentication.submit(CreditAuthenticationRequest(questions.id!!, answers),
                    object : CreditAuthenticationService.CreditAuthenticationListener<CreditAuthResponse> {
                        override fun onCompletion(response: CreditAuthResponse?, error: EPSError?) = done(response to error)
                    })
            }
            assertNull(e2)
            return result!!
        }
        // The failed attempt must leave the member unverified, and the later call shows that a
        // retry is still accepted after a failure.
        val wrong = submit(right = false)
        assertEquals("failed", wrong.status)
        assertTrue(wrong.message!!.startsWith("We could not verify your identity."))
        assertTrue(server.member("pending").contains("PENDING_AUTH"))
        val verified = submit(right = true)
        assertEquals("verified" to "Your identity is verified.", verified.status to verified.message)
        assertFalse(server.member("pending").contains("PENDING_AUTH"))
    }

    @Test
    fun creditScoresDecodeTheirRatingText() {
        signIn("member")
        val (scores, error) = await<Pair<Any?, EPSError?>> { done -> eps.credit.scores { s, e -> done(s to e) } }
        assertNull(error)
        // The result comes back typed as Any?, so it is cast to a list. Exactly one score is
        // expected, with its rating text decoded to GOOD.
        assertEquals(listOf(CreditScoreRating.GOOD), (scores as List<*>).map { (it as CreditScore).rating })
    }

    @Test
    fun tokensWithUrlSafeBase64BodiesParse() {
        // The URL-safe encoder is used deliberately, and the next assertion proves the output
        // contains '-'. That character is absent from the standard Base64 alphabet, so the parser
        // must handle URL-safe bodies.
        val body = java.util.Base64.getUrlEncoder().encodeToString("{\"sessionId\":\"s??>>~~\",\"exp\":2000000000}".toByteArray())
        assertTrue(body.contains('-'))
        // The token has the header.body.signature form, and only the middle part is decoded here.
        assertEquals("s??>>~~", EPSUserToken("h.$body.s").body!!.sessionId)
        // exp is given in seconds, so 2000000000 seconds must become 2000000000000 milliseconds in
        // the expiration Date.
        assertEquals(2000000000000L, com.zalmeto.networking.models.EPSRefreshToken("h.$body.s").body.expiration!!.time)
    }

    @Test
    fun alertRecordsKeepTheirOwnFields() {
        val keys = ("alertContentType firstName lastName dob address1 address2 city state caseType chargesFiledDate offenseDate " +
            "offenseDesc1 offenseDesc2 offenseCode disposition court idCaseNumber source sourceName sourceState arrestingAgency").split(" ")
        // Builds one JSON object with every key set to "x", then appends "zip":"01234" and an
        // empty courtDetails array.
        val court = keys.joinToString(",", "{", ",\"zip\":\"01234\",\"courtDetails\":[]}") { "\"$it\":\"x\"" }
        // The leading zero shows that zip is kept as a string field of its own.
        assertEquals("01234", CourtRecord.Deserializer().deserialize(court).zip)
        // A report's records array must decode into entries that keep their alertType.
        val report = ServiceCloudReport.Deserializer().deserialize("""{"alertId":"1","records":[{"alertType":"Dark web","provider":"Cyber"}]}""")
        assertEquals("Dark web", report.records!![0].alertType)
    }

    /** The README's "Libraries" example, as written there. */
    @Test
    fun readmeExampleSignsInAndListsAlerts() {
        // Declares its own local EPS, shadowing the field, with only authentication registered.
        // This tests the README flow without setUp's extra services.
        val printed = mutableListOf<Any?>()
        val eps = EPS(EPSUserToken.empty, "https://portal.example")
        eps.registerService(AuthenticationService("RTN1"))
        // Login, then listing, then one getData per alert are chained inside the callbacks, and
        // every decoded alert is appended to printed.
        eps.authentication!!.login(EPSCredential("member", "Passw0rd!")) { response, status, error ->
            eps.alert.getAlerts { alerts, error -> alerts?.forEach { eps.alert.getData(it) { alert, e -> printed += alert } } }
        }
        // Waiting stops as soon as the first alert arrives. The check then covers whatever has
        // arrived by that point, and a null from a failed getData would fail it.
        waitUntil("the alerts") { printed.isNotEmpty() }
        assertTrue(printed.all { it is Alert })
    }

    @Test
    fun socialOptInThenConfirm() {
        signIn("member")
        // Returns only the response part of the pair, and the !! fails the test if the status call
        // gave none.
        fun status() = await<Pair<SocialMediaResponse?, EPSError?>> { done ->
            eps.socialMedia.getAccountStatus(object : SocialMediaService.SocialMediaListener<SocialMediaResponse> {
                override fun onCompletion(response: SocialMediaResponse?, error: EPSError?) = done(response to error)
            })
        }.first!!
        val optIn = status().optInUrls.first()
        // Robolectric builds a real Activity so the library has something to start its opt-in
        // screen from.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        eps.socialMedia.optIn(activity, optIn.url, optIn.providerName)
        // Robolectric records the intent the library started for a result, and the next two checks
        // read its target class and URL extra.
        val browser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OptInActivity::class.java.name, browser.intent.component!!.className)
        assertEquals(optIn.url, browser.intent.getStringExtra(OptInActivity.URL))
        server.linkSocialAccount("member", optIn.providerName) // the member finishes the opt-in page
        // Once the server records the link, the provider appears among the active accounts that
        // confirm needs.
        val linked = status().activeAccounts.first { it.providerName == optIn.providerName }
        val (confirm, e) = await<Pair<SocialMediaConfirm?, EPSError?>> { done ->
            eps.socialMedia.confirm(linked, "100000001", object : SocialMediaService.SocialMediaListener<SocialMediaConfirm> {
                override fun onCompletion(response: SocialMediaConfirm?, error: EPSError?) = done(response to error)
            })
        }
        assertNull(e)
        assertEquals("success", confirm!!.status)
        // The stored member JSON must now contain a "confirmed" key or value.
        assertTrue(server.member("member").contains("\"confirmed\""))
    }

    @Test
    fun internalBrandingDashboardAndPartnerInformation() {
        // Branding is requested before any sign-in, so it has to work with the empty token.
        val (_, branding, e1) = await<Triple<EPSResponse, Branding?, EPSError?>> { done ->
            eps.branding!!.getBranding("RTN1", object : BrandingService.BrandingListener<Branding> {
                override fun onCompletion(response: EPSResponse, serializedObject: Branding?, error: EPSError?) = done(Triple(response, serializedObject, error))
            })
        }
        assertNull(e1)
        assertEquals("Forgot password?", branding!!.labels!!.resetPassword)
        // Confirms the branding request went to the prelogin path with the rtn query parameter.
        assertTrue(server.requests().any { it.contains("/app/prelogin?rtn=RTN1") })
        // Sign-in happens only here, because the dashboard calls that follow need a token.
        signIn("member")
        val (_, header, e2) = await<Triple<EPSResponse, DynamicHeader?, EPSError?>> { done ->
            eps.dashboard!!.refreshDynamicHeader(object : DashboardService.DashboardListener<DynamicHeader> {
                override fun onCompletion(response: EPSResponse, serializedObject: DynamicHeader?, error: EPSError?) = done(Triple(response, serializedObject, error))
            })
        }
        assertNull(e2)
        assertTrue(header!!.data!!.header!!.startsWith("Welcome back"))
        val (_, dashboard, e3) = await<Triple<EPSResponse, Dashboard?, EPSError?>> { done ->
            eps.dashboard!!.getDashboard(object : DashboardService.DashboardListener<Dashboard> {
                override fun onCompletion(response: EPSResponse, serializedObject: Dashboard?, error: EPSError?) = done(Triple(response, serializedObject, error))
            })
        }
        assertNull(e3)
        assertNotNull(dashboard)
        val partner = eps.partnerInformationService
        val (_, services, e4) = await<Triple<EPSResponse?, List<ServiceDetails>?, EPSError?>> { done ->
            partner.getServiceDetails(object : PartnerInformationService.PartnerInformationListener<List<ServiceDetails>> {
                override fun onCompletion(response: EPSResponse?, serializedObject: List<ServiceDetails>?, error: EPSError?) = done(Triple(response, serializedObject, error))
            })
        }
        assertNull(e4)
        assertTrue(services!!.isNotEmpty())
        // This await keeps only the decoded object, so any error is dropped and shows up only as a
        // null at the assertion.
        val policy = await<PrivacyPolicy?> { done ->
            partner.getPrivacyPolicy(object : PartnerInformationService.PartnerInformationListener<PrivacyPolicy> {
                override fun onCompletion(response: EPSResponse?, serializedObject: PrivacyPolicy?, error: EPSError?) = done(serializedObject)
            })
        }
        assertEquals("Privacy policy", policy!!.title)
        val terms = await<Terms?> { done ->
            partner.getTerms(object : PartnerInformationService.PartnerInformationListener<Terms> {
                override fun onCompletion(response: EPSResponse?, serializedObject: Terms?, error: EPSError?) = done(serializedObject)
            })
        }
        assertNotNull(terms!!.terms!!.title)
    }
}
