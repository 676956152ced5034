package com.zalmeto.epswidgetlibrary.view.container

import com.zalmeto.epswidgetlibrary.contract.WLDataModel
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme

/**
 * Model for the `WLContainerView`.
 *
 * @param icon The drawable resource name of the icon, located inside the title bar of the view.
 * @param title The title of the view.
 * @param disclaimer An optional text field underneath the title.
 * @param bottomButton The text to be shown inside the bottom button.
 * @param bottomButtonIcon The drawable resource name of the icon, located inside the bottom button. Default is an empty string.
 * @param bottomButtonType Where the icon should appear.  Default is `null`.
 * @param bottomButtonActionType The action type of the button. Default is `null`.
 * @param bottomButtonColor The color of the button (both the text and the icon.)
 * @param bnplTitle The optional disclosure title.
 * @param bnplDetail The optional description text for `bnplTitle`.
 */
class WLContainerModel(
    val icon: String = "",
    val title: String = "",
    val disclaimer: String = "",
    val bottomButton: String = "",
    val bottomButtonIcon: String = "",
    val bottomButtonType: WLContainerButtonType? = null,
    val bottomButtonActionType: WLContainerActionType? = null,
    val bottomButtonColor: Int = WLGlobalTheme.globalThemeData.primaryColor,
    val bnplTitle: String = "",
    val bnplDetail: String = ""
) : WLDataModel
