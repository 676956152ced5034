package com.vellania.imc.utils

/**
 * Maps the indices of the tab container to screen types, so a screen
 * can be referred to without specifying what its index is.
 * 
 * Important to note that it is a singleton
 */
object TabHelper {
    
    private val tabMap = HashMap<Int, Screen>()

    /**
     * With a dashboard there are six tabs, otherwise four. The dashboard branch writes every key
     * 0–5, so no earlier entry survives either branch.
     */
    fun setupTabIndices(hasDashboard: Boolean) {
        if (hasDashboard) {
            tabMap[0] = Screen.DASHBOARD
            tabMap[1] = Screen.FINANCE
            tabMap[2] = Screen.FINANCIAL
            tabMap[3] = Screen.IDENTITY
            tabMap[4] = Screen.ALERTS
            tabMap[5] = Screen.MORE
        } else {
            tabMap.clear()
            tabMap[0] = Screen.ALERTS
            tabMap[1] = Screen.FINANCE
            tabMap[2] = Screen.IDENTITY
            tabMap[3] = Screen.MORE
        }
    }

    fun getTabCount(): Int {
        return tabMap.size
    }

    /**
     * True when any tab index maps to the given type.
     */
    fun shouldAddTab(screenType: Screen): Boolean {
        return tabMap.keys.any { index ->
            tabMap[index] == screenType
        }
    }

    fun getScreenNameAtIndex(itemIndex: Int): Screen? {
        return tabMap[itemIndex]
    }

    /**
     * Throws NoSuchElementException when the type has no tab, so check shouldAddTab first.
     */
    fun getIndexForType(screenType: Screen): Int {
        return tabMap.keys.first { index ->
            tabMap[index] == screenType
        }
    }

    fun doesIndexEqualType(itemIndex: Int, screenType: Screen) : Boolean {
        return tabMap[itemIndex] == screenType
    }
}
