/*
 * Turns a Gson-parsed enrollment payload into the matching Fentara DTO tree. Each nested class
 * converts only itself, and the top-level conversion calls those converters for the parts it
 * holds. The pages and elements lists are walked in order. Missing lists become empty lists, while
 * missing terms or privacy stay null. Constraints are converted inside their element's converter,
 * so the conversion runs top-down in one pass.
 */
package com.vellania.imc.api.dto

import com.fentara.dto.FentaraEnrollmentData
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentDataPage
import com.fentara.dto.EnrollmentElement
import com.fentara.dto.EnrollmentPrivacy
import com.fentara.dto.EnrollmentTerms
import com.google.gson.annotations.SerializedName

/**
 * Gson-bound shape of the enrollment payload. convertToFentaraEnrollmentData maps it onto the
 * Fentara DTOs field by field.
 */
data class ImcEnrollmentData(
    @SerializedName("pages") val pages: List<Page>?,
    @SerializedName("elements") val elements: List<Element>?,
    @SerializedName("terms") val terms: Terms?,
    @SerializedName("privacy") val privacy: Privacy?
) {
    /**
     * The lists are always built fresh, so the result never carries a null pages or elements list.
     * For example, a payload with pages absent and two elements gives an empty pages list and two
     * elements in source order. Terms and privacy are left null when they are absent.
     */
    fun convertToFentaraEnrollmentData(): FentaraEnrollmentData {
        val enrollmentDataPages = mutableListOf<EnrollmentDataPage>()
        val enrollmentElements = mutableListOf<EnrollmentElement>()

        // forEach keeps the JSON array order, so page N of the payload stays page N in the result.
        pages?.forEach { page ->
            enrollmentDataPages.add(page.convertToEnrollmentPage())
        }

        elements?.forEach { element ->
            enrollmentElements.add(element.convertToEnrollmentElement())
        }

        return FentaraEnrollmentData(
            pages = enrollmentDataPages,
            elements = enrollmentElements,
            terms = terms?.convertToEnrollmentTerms(),
            privacy = privacy?.convertToEnrollmentPrivacy()
        )
    }

    /**
     * The JSON key "callToAction" is bound to the property cta. That property is passed on under
     * the same name.
     */
    data class Page(
        @SerializedName("type") val type: String,
        @SerializedName("title") val title: String?,
        @SerializedName("subtitle") val subtitle: String?,
        @SerializedName("helpText") val helpText: String?,
        @SerializedName("formatExample") val formatExample: String?,
        @SerializedName("handHolding") val handHolding: String?,
        @SerializedName("callToAction") val cta: String?
    ) {
        fun convertToEnrollmentPage() = EnrollmentDataPage(
            type = type,
            title = title,
            subtitle = subtitle,
            helpText = helpText,
            formatExample = formatExample,
            handHolding = handHolding,
            cta = cta
        )
    }

    /**
     * Declaring choices as LinkedHashMap makes Gson keep the key order of the JSON object. The map
     * is handed to EnrollmentElement as is, without conversion.
     */
    data class Element(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String?,
        @SerializedName("tooltip") val tooltip: String?,
        @SerializedName("choices") val choices: LinkedHashMap<String, String>?,
        @SerializedName("constraints") val constraints: List<Constraint>?,
        @SerializedName("type") val type: String
    ) {
        /**
         * A null constraints list and an empty one both produce an empty constraint list.
         * Otherwise each constraint is converted in order.
         */
        fun convertToEnrollmentElement(): EnrollmentElement {
            val constraintList = mutableListOf<EnrollmentConstraint>()

            constraints?.let { contraintList ->
                if (contraintList.isNotEmpty()) {
                    // Items are added to the outer constraintList, not to the lambda parameter
                    // being iterated.
                    contraintList.forEach { constraint ->
                        constraintList.add(constraint.convertToConstraint())
                    }
                }
            }

            return EnrollmentElement(
                id = id,
                title = title,
                tooltip = tooltip,
                choices = choices,
                constraints = constraintList,
                type = type
            )
        }

        /**
         * Only type is declared non-null. When max, min, match or pattern are absent from the
         * JSON, they stay null and reach EnrollmentConstraint unchanged.
         */
        data class Constraint(
            @SerializedName("message") val message: String?,
            @SerializedName("pattern") val pattern: String?,
            @SerializedName("match") val match: Boolean?,
            @SerializedName("type") val type: String,
            @SerializedName("max") val max: Int?,
            @SerializedName("min") val min: Int?
        ) {
            fun convertToConstraint() = EnrollmentConstraint(
                message = message,
                pattern = pattern,
                match = match,
                type = type,
                max = max,
                min = min
            )
        }
    }

    /**
     * The JSON keys here use "subTitle" with a capital T, and the property name matches that
     * spelling.
     */
    data class Terms(
        @SerializedName("title") val title: String?,
        @SerializedName("subTitle") val subTitle: String?,
        @SerializedName("acceptanceMessage") val acceptanceMessage: String?,
        @SerializedName("agreeButtonText") val agreeButtonText: String?,
        @SerializedName("disagreeButtonText") val disagreeButtonText: String?,
        @SerializedName("content") val content: String?
    ) {
        fun convertToEnrollmentTerms() = EnrollmentTerms(
            title = title,
            subTitle = subTitle,
            acceptanceMessage = acceptanceMessage,
            agreeButtonText = agreeButtonText,
            disagreeButtonText = disagreeButtonText,
            content = content
        )
    }

    /**
     * Unlike Page, this class keeps the name callToAction for its property and passes it to
     * EnrollmentPrivacy under that name.
     */
    data class Privacy(
        @SerializedName("title") val title: String?,
        @SerializedName("subTitle") val subTitle: String?,
        @SerializedName("callToAction") val callToAction: String?,
        @SerializedName("content") val content: String?
    ) {
        fun convertToEnrollmentPrivacy() = EnrollmentPrivacy(
            title = title,
            subTitle = subTitle,
            callToAction = callToAction,
            content = content
        )
    }

}
