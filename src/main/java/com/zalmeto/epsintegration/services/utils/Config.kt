/*
 * Builds canned responses for the demo flavor by decoding fixed JSON strings with the shared json
 * instance into the same models the real services return. Most values are lazy, so a string is
 * decoded on first read and a broken sample throws then, not when Config loads; the MarkAsRead and
 * ElementResponse values are constructed directly at load. Because the shared json skips unknown
 * keys, a misspelled key in a sample is silently dropped and the field keeps its default, while a
 * missing key for a field without a default makes decoding fail.
 */
package com.zalmeto.epsintegration.services.utils

import com.zalmeto.epsintegration.services.alerts.models.AlertMetadata
import com.zalmeto.epsintegration.services.alerts.models.ChangeOfAddressAlert
import com.zalmeto.epsintegration.services.alerts.models.CourtRecordReportResponse
import com.zalmeto.epsintegration.services.alerts.models.CourtRecordsResponse
import com.zalmeto.epsintegration.services.alerts.models.CyberAgentAlertResponse
import com.zalmeto.epsintegration.services.alerts.models.FinancialAccountTakeoverAlert
import com.zalmeto.epsintegration.services.alerts.models.GenericAlert
import com.zalmeto.epsintegration.services.alerts.models.MarkAsRead
import com.zalmeto.epsintegration.services.alerts.models.NonCreditAlert
import com.zalmeto.epsintegration.services.alerts.models.SSNTraceAlert
import com.zalmeto.epsintegration.services.alerts.models.ScoreVarianceAlert
import com.zalmeto.epsintegration.services.alerts.models.ServiceCloudAlert
import com.zalmeto.epsintegration.services.alerts.models.ServiceCloudReport
import com.zalmeto.epsintegration.services.alerts.models.SexOffenderAlert
import com.zalmeto.epsintegration.services.alerts.models.SocialMediaAlert
import com.zalmeto.epsintegration.services.credit.models.scores.fico.FicoSimulationsResponse
import com.zalmeto.epsintegration.services.credit.models.scores.vantage.VantageSimulationData
import com.zalmeto.epsintegration.services.credit.models.simulations.RunSimulationsReturnData
import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.epsintegration.services.monitoring.models.Configuration
import com.zalmeto.epsintegration.services.monitoring.models.ElementResponse
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredInformation
import com.zalmeto.epsintegration.services.monitoring.models.Subscriber
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.epsintegration.services.refresh.models.RefreshResponse
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaResponse
import kotlinx.serialization.decodeFromString

/**
 * Sample answers of the "demo" build flavor, decoded from the JSON the services would send; each
 * is parsed on first use.
 */
object Config {
    /**
     * The extra quote at each end belongs to the raw string's content, so ALERT is a brace-less
     * run of key/value pairs; each of the thirteen alert samples below splices it between commas
     * right after alertId.
     */
    private const val ALERT = """"alertCategory":"Identity","isRead":false,"isArchived":false,"date":"2024-01-15","serviceNameDisplayLabel":"Identity Monitoring","subscriberNumber":"100000001""""

    val demoNonCreditAlertResponse by lazy { json.decodeFromString<NonCreditAlert>("""{"alertId":"104-1",$ALERT,"type":"alert","totalAlerts":1,"records":[{"type":"Payday loan","amount":500,"status":"Open","date":"2024-01-10","merchant":"Quick Cash"}]}""") }
    val demoCyberAgentAlertResponse by lazy { json.decodeFromString<CyberAgentAlertResponse>("""{"alertId":"105-1",$ALERT,"type":"alert","emailAlertCount":1,"totalAlerts":1,"records":[{"email":"member@example.com","passwordFound":true,"type":"email","date":"2024-01-12","source":"Dark web forum"}]}""") }
    val demoChangeOfAddressResponse by lazy { json.decodeFromString<ChangeOfAddressAlert>("""{"alertId":"106-1",$ALERT,"typeLabel":"Change of address","totalAlerts":1,"records":[{"newAddress":{"addressLine":"1 Main St","city":"Springfield","state":"IL","zipcode":"62701"},"moveDate":"2024-01-02"}]}""") }
    /**
     * Empty record lists with zero counts; the report sample below repeats these fields with
     * another alertId and typeLabel but decodes into a different type.
     */
    val demoCourtRecordsResponse by lazy { json.decodeFromString<CourtRecordsResponse>("""{"alertId":"107-1",$ALERT,"courtRecords":[],"bookingRecords":[],"partnerNumber":"1","typeLabel":"Court records","totalAlerts":0,"bookingAlertCount":0,"courtRecordAlertCount":0,"oldestAlertDate":"2024-01-15","mostRecentAlertDate":"2024-01-15"}""") }
    val demoSexOffenderAlertResponse by lazy { json.decodeFromString<SexOffenderAlert>("""{"alertId":"108-1",$ALERT,"records":[{"name":"John Doe","city":"Springfield","state":"IL","offense":"Registered offender"}],"typeLabel":"Sex offender","totalAlerts":1}""") }
    val demoSSNTraceAlertResponse by lazy { json.decodeFromString<SSNTraceAlert>("""{"alertId":"109-1",$ALERT,"typeLabel":"SSN trace","totalAlerts":1,"aliasAlertCount":1,"records":[{"type":"alias","firstName":"Jon","lastName":"Doe"}]}""") }
    val demoCourtRecordsReportResponse by lazy { json.decodeFromString<CourtRecordReportResponse>("""{"alertId":"111-1",$ALERT,"courtRecords":[],"bookingRecords":[],"partnerNumber":"1","typeLabel":"Court records report","totalAlerts":0,"bookingAlertCount":0,"courtRecordAlertCount":0,"oldestAlertDate":"2024-01-15","mostRecentAlertDate":"2024-01-15"}""") }
    val demoFinancialAccountTakeoverAlertResponse by lazy { json.decodeFromString<FinancialAccountTakeoverAlert>("""{"alertId":"112-1",$ALERT,"typeLabel":"Account takeover","records":[{"alertType":"Change","financialInstitutionName":"Demo Bank","change":"Email changed","accountType":"Checking"}]}""") }
    val demoSocialMediaAlertResponse by lazy { json.decodeFromString<SocialMediaAlert>("""{"alertId":"113-1",$ALERT,"type":"alert","facebookAlertCount":1,"totalAlerts":1,"records":[]}""") }
    val demoServiceCloudAlertResponse by lazy { json.decodeFromString<ServiceCloudAlert>("""{"alertId":"302-1",$ALERT,"notificationType":"302","title":"Case update","serviceName":"Restoration","records":[]}""") }
    val demoScoreVarianceAlertResponse by lazy { json.decodeFromString<ScoreVarianceAlert>("""{"alertId":"303-1",$ALERT,"notificationType":"303","title":"Your score changed","records":[{"newScore":"712","previousScore":"698","bureau":"TransUnion"}]}""") }
    val demoServiceCloudReportResponse by lazy { json.decodeFromString<ServiceCloudReport>("""{"alertId":"9102-1",$ALERT,"notificationType":"9102","title":"Credit report","records":[]}""") }
    val demoGenericAlertResponse by lazy { json.decodeFromString<GenericAlert>("""{"alertId":"1",$ALERT}""") }

    /**
     * A list body, so the reified decodeFromString builds a list serializer from the type
     * argument; contentUrl and markAsReadUrl reuse this entry's subscriber number 100000001,
     * notification type 104 and id 1.
     */
    val demoListAlertMetadataResponse by lazy { json.decodeFromString<List<AlertMetadata>>("""[{"subscriberNumber":"100000001","notificationType":"104","notificationId":"1","dateTime":"2024-01-15T10:00:00","serviceName":"Non-Credit Monitoring","type":"alert","contentUrl":"/app/notification-content/alert/100000001/104/1","markAsReadUrl":"/app/notification/alert/read/100000001/104/1","isDeletable":true,"isUnread":true,"title":"New loan activity","provider":"demo"}]""") }
    /**
     * Built directly instead of parsed, so it exists as soon as Config is initialized.
     */
    val demoMarkAsReadResponse = MarkAsRead("success", "success", 0)

    /**
     * Only Simulations is given, so ScenariosSimulations and ScoreMap decode to null; the score
     * and range values are JSON strings here.
     */
    val demoVantageScoreSimulationDataResponse by lazy { json.decodeFromString<VantageSimulationData>("""{"Simulations":{"CurrentScore":"712","RiskLevel":"Low","BasicSimulationList":[{"Action":"PayDown","Name":"Pay down balances","DefaultValue":"0","MinValue":"0","MaxValue":"5000","SelectedValue":"0"}]}}""") }
    /**
     * simulation_content is absent, so simulationContent stays null.
     */
    val demoFicoScoreSimulationDataResponse by lazy { json.decodeFromString<FicoSimulationsResponse>("""{"available_simulations":{"score":712,"score_rating":"Good","simulations":[{"action_code":"PAY_DOWN","account_type":"revolving"}]}}""") }
    /**
     * body is the only field; the simulated range here is 720 to 740.
     */
    val demoRunSimulationsDataResponse by lazy { json.decodeFromString<RunSimulationsReturnData>("""{"body":{"simulated_score_low":720,"simulated_score_high":740,"score_rating":"Good"}}""") }

    /**
     * A single MonitoredInformation object with two elements, while
     * MonitoredInformation.Deserializer reads a list of them.
     */
    val demoMonitoredInformationResponse by lazy { json.decodeFromString<MonitoredInformation>("""{"elements":[{"type":"email","id":1,"value":{"email":"member@example.com"}},{"type":"telephone","id":2,"value":{"telephone":"5555550100"}}]}""") }
    /**
     * Three element types; the bank entry has maxRowsChild 0 and supportsPrimary false, unlike the
     * email and telephone entries.
     */
    val demoMonitoredElementsResponse by lazy { json.decodeFromString<Configuration>("""{"elements":[{"type":"email","title":"Email","typeGroup":"personal","maxRowsParent":10,"maxRowsChild":2,"supportsPrimary":true},{"type":"telephone","title":"Phone","typeGroup":"personal","maxRowsParent":10,"maxRowsChild":2,"supportsPrimary":true},{"type":"bank","title":"Bank account","typeGroup":"financial","maxRowsParent":10,"maxRowsChild":0,"supportsPrimary":false}]}""") }
    /**
     * A non-zero maxChildren, so minors can be added; configuration is absent and stays null.
     */
    val demoChildMonitoringResponse by lazy { json.decodeFromString<ChildConfiguration>("""{"maxChildren":2}""") }
    /**
     * Subscriber.user has no default, so this sample must keep the user key or decoding throws.
     */
    val demoSubscriberInfoResponse by lazy { json.decodeFromString<Subscriber>("""{"user":{"subscriberNumber":"100000001","name":{"firstName":"Demo","middleInitial":"","lastName":"Member"},"address1":"1 Main St","address2":"","city":"Springfield","state":"IL","zipCode":"62701","birthdate":"1980-01-01","ssn":"***-**-1234","email":"member@example.com","telephone":"5555550100"}}""") }
    /**
     * Both element answers are constructed directly, like the MarkAsRead value, and differ only in
     * their message.
     */
    val demoAddElementResponse = ElementResponse("success", "Element added")
    val demoSuccessElementResponse = ElementResponse("success", "Success")

    /**
     * One provider left to opt into and one linked account; its missing profileImage decodes to
     * null, while providerName has no default and must stay.
     */
    val demoSocialMediaResponse by lazy { json.decodeFromString<SocialMediaResponse>("""{"optInUrls":[{"providerName":"facebook","url":"https://www.facebook.com/"}],"activeAccounts":[{"providerName":"twitter","name":"@demo_member","status":"confirmed"}]}""") }

    /**
     * A function, not a lazy value, so the string is decoded again on each call; the list type is
     * inferred from the declared return type.
     */
    fun getDemoListServiceDetailsResponse(): List<ServiceDetails>? =
        json.decodeFromString("""[{"serviceName":"Cyber Agent","serviceId":"service_cyberagent","active":true},{"serviceName":"Social Media Monitoring","serviceId":"service_social_media","active":true},{"serviceName":"Score Tracker","serviceId":"service_score_tracker","active":true}]""")

    /**
     * The demo flavor has no refresh token to exchange, so it answers no new token.
     */
    fun getDemoRefreshServiceResponse(): RefreshResponse? = null
}
