/*
 * Replaces the inherited choices of a popup list field with a fixed table of US states,
 * territories and military mail codes, keyed by two-letter code. The table sits in the companion
 * object, so every instance reads the same map. Each read of choices turns the map into a new list
 * of name/code pairs.
 */
package com.fentara.enrollment.fields

import com.fentara.dto.EnrollmentElement

import java.util.SortedMap

open class StateListPopupFormField(element: EnrollmentElement) : ListPopupFormField(element) {

    override val choices: ArrayList<Pair<String, String>>
        get() {
            // Entries follow the map's key order, which is by two-letter code and not by name, so
            // "AK" Alaska comes before "AL" Alabama.
            val choices = ArrayList<Pair<String, String>>(states.size)
            // The name is the display text and the code is the stored value. This getter adds no
            // None entry, whatever the field's constraints.
            states.forEach { choices.add(Pair(it.value, it.key)) }
            return ArrayList(choices)
        }

    companion object {
        /**
         * sortedMapOf keeps keys in natural String order, which for these uppercase codes is
         * alphabetical.
         */
        val states: SortedMap<String, String> = sortedMapOf(
                "AA" to "Armed Forces Americas",
                "AE" to "Armed Forces Europe",
                "AK" to "Alaska",
                "AL" to "Alabama",
                "AP" to "Armed Forces Pacific",
                "AR" to "Arkansas",
                "AS" to "American Samoa",
                "AZ" to "Arizona",
                "CA" to "California",
                "CO" to "Colorado",
                "CT" to "Connecticut",
                "DC" to "District of Columbia",
                "DE" to "Delaware",
                "FL" to "Florida",
                "FM" to "Federated States of Micronesia",
                "GA" to "Georgia",
                "GU" to "Guam",
                "HI" to "Hawaii",
                "IA" to "Iowa",
                "ID" to "Idaho",
                "IL" to "Illinois",
                "IN" to "Indiana",
                "KS" to "Kansas",
                "KY" to "Kentucky",
                "LA" to "Louisiana",
                "MA" to "Massachusetts",
                "MD" to "Maryland",
                "ME" to "Maine",
                "MH" to "Marshall Islands",
                "MI" to "Michigan",
                "MN" to "Minnesota",
                "MO" to "Missouri",
                "MP" to "Northern Mariana Islands",
                "MS" to "Mississippi",
                "MT" to "Montana",
                "NC" to "North Carolina",
                "ND" to "North Dakota",
                "NE" to "Nebraska",
                "NH" to "New Hampshire",
                "NJ" to "New Jersey",
                "NM" to "New Mexico",
                "NV" to "Nevada",
                "NY" to "New York",
                "OH" to "Ohio",
                "OK" to "Oklahoma",
                "OR" to "Oregon",
                "PA" to "Pennsylvania",
                "PR" to "Puerto Rico",
                "PW" to "Palau",
                "RI" to "Rhode Island",
                "SC" to "South Carolina",
                "SD" to "South Dakota",
                "TN" to "Tennessee",
                "TX" to "Texas",
                "UM" to "U.S. Minor Outlying Islands",
                "UT" to "Utah",
                "VA" to "Virginia",
                "VI" to "Virgin Islands",
                "VT" to "Vermont",
                "WA" to "Washington",
                "WI" to "Wisconsin",
                "WV" to "West Virginia",
                "WY" to "Wyoming"
        )
    }
}
