/*
 * Supplies the popup's choices from a bundled Countries.json asset, turning each array entry into
 * a pair of its country and iso2code strings.
 */
package com.fentara.enrollment.fields

import com.fentara.dto.EnrollmentElement

import java.io.IOException

import org.json.JSONArray
import org.json.JSONException

open class CountryListPopupFormField(element: EnrollmentElement) : ListPopupFormField(element) {
    /**
     * The getter rereads and reparses the asset on every access instead of caching the list.
     */
    override val choices: ArrayList<Pair<String, String>>
        get() = populateMap()

    fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val inputFile = mContext.assets.open("Countries.json")
            val size = inputFile.available()
            val buffer = ByteArray(size)
            inputFile.read(buffer)
            inputFile.close()
            // The bytes are decoded as UTF-8, so the asset has to be stored in that encoding.
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    fun populateMap(): ArrayList<Pair<String, String>> {
        val countryArray = ArrayList<Pair<String, String>>()
        try {
            val obj = JSONArray(loadJSONFromAsset())
            for (i in 0 until obj.length()) {
                val name = obj.getJSONObject(i).getString("country")
                val code = obj.getJSONObject(i).getString("iso2code")
                countryArray.add(Pair(name, code))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return countryArray
    }
}
