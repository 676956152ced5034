/*
 * Singleton holding the shared theme data, which can be replaced whenever needed.
 */
package com.zalmeto.epswidgetlibrary.theme

object WLGlobalTheme {

    var globalThemeData: WLGlobalThemeData = WLGlobalThemeData()

}
