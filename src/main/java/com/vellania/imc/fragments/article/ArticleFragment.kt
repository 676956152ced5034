/*
 * Shows one article page. create packs the article, its index, the total count and a tint colour
 * into the fragment arguments. onCreateView reads them back and binds them into a new ArticleView,
 * whose root view it returns.
 */
package com.vellania.imc.fragments.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vellania.imc.api.dto.Article

class ArticleFragment : Fragment() {

    companion object {
        fun create(
            article: Article, position: Int, size: Int, primaryColor: Int
        ): ArticleFragment {
            return ArticleFragment().apply {
                val args = article.toBundle(position, size, primaryColor)
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val articleView = ArticleView(layoutInflater, container)

        // If there are no arguments, or Article.fromBundle returns null, the inflated layout is
        // returned unbound, with nothing set by bind.
        arguments?.let { bundle ->
            Article.fromBundle(bundle)?.let {
                articleView.bind(
                    it,
                    bundle.getInt(Article.ARGS_POSITION),
                    bundle.getInt(Article.ARGS_SIZE),
                    bundle.getInt(Article.ARGS_COLOR)
                )
            }
        }
        return articleView.view
    }

}
