/*
 * Configures an intent to open articles, adding the list, the selected position and the branding
 * primary color as extras.
 */
package com.vellania.imc.activities

import android.content.Intent
import com.vellania.imc.api.dto.Article
import java.io.Serializable
import java.util.ArrayList

internal class MainWebActivityLaunchArticleViewLambda(private val articles: ArrayList<Article>, private val index: Int, private val activity: MainWebActivity) : Function1<Intent, Unit> {
  override fun invoke(to: Intent) {
    to.action = Intent.ACTION_VIEW
    to.putParcelableArrayListExtra("ARTICLES", articles)
    to.putExtra("ARTICLE_INDEX_ID", index)
    // The extra is null when mBranding or any link in its theme chain is null.
    to.putExtra("PRIMARY_COLOR", activity.mBranding?.theme?.colors?.primaryColor() as Serializable?)
  }
}
