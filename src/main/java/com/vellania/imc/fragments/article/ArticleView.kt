/*
 * Inflates the article layout, keeps its child views, and on bind fills them from an Article: HTML
 * title, subtitle and body, an image found by resource name, and tinted prev and next buttons
 * shown or hidden by position within size. Button clicks go to the context the view was inflated
 * with. That context is cast to ArticleViewListener when the ArticleView is built, so it must
 * implement that interface.
 */
package com.vellania.imc.fragments.article

import android.content.res.Resources
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Article
import com.vellania.imc.utils.FontFamilySettings

class ArticleView(layoutInflater: LayoutInflater, container: ViewGroup?) {

    /**
     * attachToRoot is false so the view is not added to container here; ArticleFragment returns it
     * from onCreateView and the fragment system attaches it.
     */
    val view: View = layoutInflater.inflate(R.layout.item_article_layout, container, false)
    private val txtvArticleViewTitle: TextView = view.findViewById(R.id.txtvArticleViewTitle)
    private val txtvArticleViewAuthor: TextView = view.findViewById(R.id.txtvArticleViewAuthor)
    private val txtvArticleViewDate: TextView = view.findViewById(R.id.txtvArticleViewDate)
    private val imgvArticleViewMain: ImageView = view.findViewById(R.id.imgvArticleViewMain)
    private val txtvArticleViewSubtitle: TextView = view.findViewById(R.id.txtvArticleViewSubtitle)
    private val txtvArticleViewBody: TextView = view.findViewById(R.id.txtvArticleViewBody)

    private val txtvArticleViewPrev: TextView = view.findViewById(R.id.txtvArticleViewPrev)
    private val txtvArticleViewNext: TextView = view.findViewById(R.id.txtvArticleViewNext)

    /**
     * The cast runs when ArticleView is constructed, so a context that does not implement
     * ArticleViewListener throws ClassCastException at once rather than on the first click.
     */
    private var mArticleViewListener = view.context as ArticleViewListener

    fun bind(article: Article, position: Int, size: Int, primaryColor: Int) {
        txtvArticleViewTitle.setTypeface(FontFamilySettings.clearTypeFace())
        txtvArticleViewAuthor.setTypeface(FontFamilySettings.clearTypeFace())
        txtvArticleViewBody.setTypeface(FontFamilySettings.clearTypeFace())
        txtvArticleViewDate.setTypeface(FontFamilySettings.clearTypeFace())
        txtvArticleViewNext.setTypeface(FontFamilySettings.clearTypeFace())
        txtvArticleViewPrev.setTypeface(FontFamilySettings.clearTypeFace())
        txtvArticleViewSubtitle.setTypeface(FontFamilySettings.clearTypeFace())

        txtvArticleViewTitle.text = Html.fromHtml(
            article.articleDetailTitle,
            FROM_HTML_MODE_LEGACY
        )

        // A null subtitle leaves the subtitle view with whatever text the layout gave it.
        article.articleDetailSubtitle?.let {
            txtvArticleViewSubtitle.text = Html.fromHtml(it, FROM_HTML_MODE_LEGACY)
        }

        txtvArticleViewBody.text = Html.fromHtml(article.articleDetailContent, FROM_HTML_MODE_LEGACY)

        // getIdentifier returns 0 when no drawable is named articleImage, and getDrawable(0) then
        // throws Resources.NotFoundException. The catch then shows the white colour resource as a
        // plain drawable instead.
        val drawable = try {
             view.context.resources.getDrawable(
                view.context.resources.getIdentifier(
                    article.articleImage,
                    "drawable",
                    view.context.packageName
                ), null
            )
        }
        catch (exception: Resources.NotFoundException) {
            view.context.resources.getDrawable(R.color.white, null)
         }

        imgvArticleViewMain.setImageDrawable(drawable)
        txtvArticleViewPrev.setTextColor(primaryColor)
        // In compoundDrawablesRelative, index 0 is the start drawable and index 2 the end
        // drawable, so the prev and next arrows take the same tint as their text.
        txtvArticleViewPrev.compoundDrawablesRelative[0].setTint(primaryColor)
        txtvArticleViewNext.setTextColor(primaryColor)
        txtvArticleViewNext.compoundDrawablesRelative[2].setTint(primaryColor)

        // Hide prev button for first element
        if (position == 0) {
            txtvArticleViewPrev.visibility = View.GONE
        } else {
            txtvArticleViewPrev.visibility = View.VISIBLE
        }

        // Hide next button for last element
        if (position + 1 == size) {
            // With size 5, position 4 gives 4 + 1 == 5 and hides next. With size 1, position 0
            // hides both buttons.
            txtvArticleViewNext.visibility = View.GONE
        } else {
            txtvArticleViewNext.visibility = View.VISIBLE
        }

        // setOnClickListener replaces the previous listener, so binding the same view again does
        // not add extra callbacks.
        txtvArticleViewPrev.setOnClickListener {
            mArticleViewListener.onPrevPageButton()
        }

        txtvArticleViewNext.setOnClickListener {
            mArticleViewListener.onNextPageButton()
        }
    }

    /**
     * The host implements this and decides which page to show; the view only reports which button
     * was pressed.
     */
    interface ArticleViewListener {
        fun onNextPageButton()
        fun onPrevPageButton()
    }

}
