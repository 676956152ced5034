package com.fentara.dto

/**
 * Sample data format - Object will be pasred as per this format
 * {"privacy":{"callToAction":"privacy policy", "content":"HliHGEH jHJHKhg", "title":"PRIVACY POLICY","subTitle":"BY USING THIS FEATURE, YOU HEREBY AGREE TO THE ENROLLMENT TERMS AND CONDITIONS OF USE AND PRIVACY POLICY.}
 */
data class EnrollmentPrivacy(val title: String?, val subTitle: String?, val callToAction: String?,
    val content: String?)
