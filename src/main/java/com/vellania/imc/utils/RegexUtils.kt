package com.vellania.imc.utils

import java.util.Locale

object RegexUtils {
    /**
     * Removes all non-alphanumerics except spaces, replaces spaces with dashes, lowercases the result
     * and adds a slash to the front. `"Mobile Bundle 5"` -> `"/mobile-bundle-5"`
     *
     * @param name the name to turn into a slug
     * @return {String} the transformed name
     */
    fun getSlugFromServiceName(name: String): String {
        // Symbols are stripped before spaces become dashes, so "A & B" gives "/a--b". An empty
        // name gives "/".
        return "/" + name.replace("[^a-zA-Z0-9 ]".toRegex(), "").replace(" ", "-").lowercase()
    }
}
