/*
 * Describes each stage of the passive authentication progress display as a constant that bundles a
 * Lottie animation asset name, a short title, a description line and three sets of Lottie
 * KeyPaths. Callers pick a state and read its properties. Every property except rawValue is
 * computed by a when over the constant, so nothing is stored or shared between calls. The KeyPath
 * sets select layers and groups inside the state's own animation file, split into primary,
 * secondary and tertiary sets so each set can be handled separately.
 */
package com.vellania.imc.api.dto

import com.airbnb.lottie.model.KeyPath

/**
 * rawValue holds the JSON asset file name of the state's animation; the KeyPath names below refer
 * to layers inside that same file.
 */
enum class AuthStepState(val rawValue: String) {
    CHECKING_DEVICE("Passive_Auth_Animation_DeviceData.json"),
    VERIFYING_PERSONAL("Passive_Auth_Animation_Verify_ID.json"),
    FINALIZING_APPLICATION("Passive_Auth_Animation_ID_Authenticate.json"),
    DIRECTING_TO_QUESTIONS("Passive_Auth_Animation_Questions.json"),
    VERIFICATION_TAKING_LONG_TIME("Passive_Auth_Animation_Time.json"),
    APPLICATION_COMPLETE("Passive_Auth_Animation_Verification_Complete.json");

    /**
     * Only the first three states are numbered, and STEP 1 to 3 OF 3 count just those stages. The
     * slow-verification state shows ONE MOMENT, and the two remaining states return an empty
     * title.
     */
    val stepTitle: String
        get() {
            // The when has no else branch, so adding a constant stops compilation until every
            // getter here gives it a case.
            return when (this) {
                CHECKING_DEVICE -> "STEP 1 OF 3"
                VERIFYING_PERSONAL -> "STEP 2 OF 3"
                FINALIZING_APPLICATION -> "STEP 3 OF 3"
                DIRECTING_TO_QUESTIONS -> ""
                VERIFICATION_TAKING_LONG_TIME -> "ONE MOMENT"
                APPLICATION_COMPLETE -> ""
            }
        }
    val stepDescription: String
        get() {
            return when (this) {
                CHECKING_DEVICE -> "Checking your device for signs of fraud..."
                VERIFYING_PERSONAL -> "Verifying your personal information..."
                FINALIZING_APPLICATION -> "Finalizing your application..."
                DIRECTING_TO_QUESTIONS -> "You will be directed to security question verification..."
                VERIFICATION_TAKING_LONG_TIME -> "Verification is taking longer than expected..."
                APPLICATION_COMPLETE -> "Your application is complete."
            }
        }

    /**
     * Each access builds a new list. Every state's list starts with the same four "N Shapes
     * Outlines" paths, followed by layers of that state's own artwork. In Lottie, "**" matches any
     * number of levels, so KeyPath("**", "Person Outlines", "Group 1", "**") selects Group 1 of a
     * layer named Person Outlines at any depth and everything inside it.
     */
    val animationPrimaryKeys: List<KeyPath>
        get() {
            return when (this) {
                // Card Background Outlines Groups 1 to 4 are primary here, and its Group 5 is in
                // the secondary list, so one layer's groups are split between the two sets.
                CHECKING_DEVICE -> listOf(
                    KeyPath("**", "4 Shapes Outlines", "**"),
                    KeyPath("**", "3 Shapes Outlines", "**"),
                    KeyPath("**", "2 Shapes Outlines", "**"),
                    KeyPath("**", "1 Shapes Outlines", "**"),
                    KeyPath("**", "Id Check 1 Outlines", "**"),
                    KeyPath("**", "Id Check 2 Outlines", "**"),
                    KeyPath("**", "ID Check 3 Outlines", "**"),
                    KeyPath("**", "Card Background Outlines", "Group 1", "**"),
                    KeyPath("**", "Card Background Outlines", "Group 2", "**"),
                    KeyPath("**", "Card Background Outlines", "Group 3", "**"),
                    KeyPath("**", "Card Background Outlines", "Group 4", "**"),
                )
                // Person Outlines Groups 1 and 2 are primary, and Groups 3 and 4 are secondary.
                VERIFYING_PERSONAL -> listOf(
                    KeyPath("**", "4 Shapes Outlines", "**"),
                    KeyPath("**", "3 Shapes Outlines", "**"),
                    KeyPath("**", "2 Shapes Outlines", "**"),
                    KeyPath("**", "1 Shapes Outlines", "**"),
                    KeyPath("**", "Check 3 Outlines", "**"),
                    KeyPath("**", "Check 2 Outlines", "**"),
                    KeyPath("**", "Check 1 Outlines", "**"),
                    KeyPath("**", "ID Lines 3 Outlines", "**"),
                    KeyPath("**", "ID Lines 2 Outlines", "**"),
                    KeyPath("**", "ID Lines 1 Outlines", "**"),
                    KeyPath("**", "Person Outlines", "Group 1", "**"),
                    KeyPath("**", "Person Outlines", "Group 2", "**"),
                    KeyPath("**", "Card Background Outlines", "Group 1", "**"),
                    KeyPath("**", "Card Background Outlines", "Group 2", "**"),
                )
                // Mg Glass Outlines Groups 1, 3 and 4 are primary, and Group 2 appears in neither
                // set. Card Background Outlines 2 Group 2 is primary, while its Group 1 is
                // secondary.
                FINALIZING_APPLICATION -> listOf(
                    KeyPath("**", "4 Shapes Outlines", "**"),
                    KeyPath("**", "3 Shapes Outlines", "**"),
                    KeyPath("**", "2 Shapes Outlines", "**"),
                    KeyPath("**", "1 Shapes Outlines", "**"),
                    KeyPath("**", "Check Markj Outlines", "**"),
                    KeyPath("**", "Mg Glass Outlines", "Group 1", "**"),
                    KeyPath("**", "Mg Glass Outlines", "Group 3", "**"),
                    KeyPath("**", "Mg Glass Outlines", "Group 4", "**"),
                    KeyPath("**", "Line 4 Outlines", "Group 1", "**"),
                    KeyPath("**", "ID Lines 3 Outlines", "**"),
                    KeyPath("**", "ID Lines 2 Outlines", "**"),
                    KeyPath("**", "ID Lines 1 Outlines", "**"),
                    KeyPath("**", "Card Background Outlines 2", "Group 2", "**"),
                )
                DIRECTING_TO_QUESTIONS -> listOf(
                    KeyPath("**", "4 Shapes Outlines", "**"),
                    KeyPath("**", "3 Shapes Outlines", "**"),
                    KeyPath("**", "2 Shapes Outlines", "**"),
                    KeyPath("**", "1 Shapes Outlines", "**"),
                    KeyPath("**", "Question mark Outlines", "**"),
                    KeyPath("**", "Circle Outlines 2", "Group 1", "**"),
                    KeyPath("**", "Circle Outlines 2", "Group 6", "**"),
                    KeyPath("**", "Person Outlines 2", "Group 1", "**"),
                    KeyPath("**", "Person Outlines 2", "Group 2", "**"),
                    KeyPath("**", "Triangle background Outlines 2", "Group 1", "**"),
                )
                VERIFICATION_TAKING_LONG_TIME -> listOf(
                    KeyPath("**", "4 Shapes Outlines", "**"),
                    KeyPath("**", "3 Shapes Outlines", "**"),
                    KeyPath("**", "2 Shapes Outlines", "**"),
                    KeyPath("**", "1 Shapes Outlines", "**"),
                    KeyPath("**", "Clock hands Outlines", "**"),
                    KeyPath("**", "Clock face Outlines", "**"),
                    KeyPath("**", "Clcok background Outlines 2", "Group 1", "**")
                )
                APPLICATION_COMPLETE -> listOf(
                    KeyPath("**", "4 Shapes Outlines", "**"),
                    KeyPath("**", "3 Shapes Outlines", "**"),
                    KeyPath("**", "2 Shapes Outlines", "**"),
                    KeyPath("**", "1 Shapes Outlines", "**"),
                    KeyPath("**", "Check mark Outlines", "**"),
                    KeyPath("**", "shield Background Outlines", "Group 3", "**")
                )
            }
        }

    /**
     * Secondary keys are another slice of the same animation, mostly the remaining groups of
     * layers whose other groups are primary. Each state lists at least one path.
     */
    val animationSecondaryKeys: List<KeyPath>
        get() {
            return when (this) {
                CHECKING_DEVICE -> listOf(
                    KeyPath("**", "Card Background Outlines", "Group 5", "**")
                )
                VERIFYING_PERSONAL -> listOf(
                    KeyPath("**", "Person Outlines", "Group 3", "**"),
                    KeyPath("**", "Person Outlines", "Group 4", "**"),
                )
                FINALIZING_APPLICATION -> listOf(
                    KeyPath("**", "Mg Glass Outlines.Shadow", "**"),
                    KeyPath("**", "Card Background Outlines 2", "Group 1", "**")
                )
                DIRECTING_TO_QUESTIONS -> listOf(
                    KeyPath("**", "Person Outlines 2", "Group 3", "**"),
                    KeyPath("**", "Person Outlines 2", "Group 4", "**"),
                    KeyPath("**", "Shadow Outlines 2", "**"),
                )
                // The last path ends at Group 2 with no trailing "**", so it matches that group
                // itself rather than each element nested under it.
                VERIFICATION_TAKING_LONG_TIME -> listOf(
                    KeyPath("**", "Time Arrow Outlines", "**"),
                    KeyPath("**", "Time", "**"),
                    KeyPath("**", "Clcok background Outlines 2", "Group 2")
                )
                APPLICATION_COMPLETE -> listOf(
                    KeyPath("**", "shield Background Outlines", "Group 2", "**"),
                    KeyPath("**", "Lines Outlines", "**")
                )
            }
        }

    /**
     * This list is identical for every state. Starting with "Circles" instead of "**" anchors the
     * match to a top-level layer named Circles, and the trailing "**" takes in everything below
     * it.
     */
    val animationTertiaryKeys: List<KeyPath>
        get() {
            return listOf(
                KeyPath("Circles", "**")
            )
        }
}
