/*
 * Feeds article items into a RecyclerView, inflating one card layout per row and filling its
 * image, title, subtitle and a fixed label. The adapter owns the current list, which updateData
 * swaps wholesale before refreshing every row. Each card click is reported to the supplied
 * listener with the row's position and its image view. The holder can act as the card's click
 * listener, but the adapter installs its own listener after binding, so the adapter's listener is
 * the one that stays.
 */
package com.zalmeto.epswidgetlibrary.view.articles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLRecyclerViewHolder
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

class WLArticlesRecyclerAdapter(
    private val mContext: Context,
    private var dataSource: List<WLArticlesItem> = ArrayList(),
    private var listener: OnArticlesItemClickedListener
) : RecyclerView.Adapter<WLArticlesRecyclerAdapter.ArticleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.widget_articles_list_item, parent, false)
        return ArticleViewHolder(view, listener)
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    /**
     * Keeps the caller's list reference and redraws all rows, since no per-item change is
     * computed.
     */
    fun updateData(dataSource: List<WLArticlesItem>) {
        this.dataSource = dataSource
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val articleItem = dataSource[position]
        holder.bind(articleItem)
        // Fonts are set on every bind: bold for the title and subtitle, clear for the label.
        holder.title.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.subtitle.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.readMore.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        // Set after bind, this replaces the holder as the row's click listener, so clicks report
        // the position passed to this bind call.
        holder.itemView.setOnClickListener {
            listener.onArticleClicked(
                position,
                holder.articleImage
            )
        }
    }

    /**
     * Holds one card's views, looked up by id, and can report clicks itself using the adapter
     * position at click time.
     */
    class ArticleViewHolder(itemView: View, private val listener: OnArticlesItemClickedListener) :
        WLRecyclerViewHolder<WLArticlesItem>(itemView), View.OnClickListener {

        val articleImage: ImageView by bind(itemView, R.id.article_image)
        val title: TextView by bind(itemView, R.id.title)
        val subtitle: TextView by bind(itemView, R.id.subtitle)
        val readMore: TextView by bind(itemView, R.id.readMore)

        override fun applyGlobalTheme() {
        }

        override fun bind(dataModel: WLArticlesItem) {

            itemView.setOnClickListener(this)
            articleImage.setImageDrawable(dataModel.articleImage)
            title.text = dataModel.articleCenterTitle
            subtitle.text = dataModel.articleCenterContent
            readMore.text = "Find out more"

            applyGlobalTheme()
        }

        /**
         * Not reached while the adapter's listener set in onBindViewHolder is in place.
         */
        override fun onClick(v: View) {
            listener.onArticleClicked(
                adapterPosition,
                articleImage
            )
        }
    }

    interface OnArticlesItemClickedListener {
        fun onArticleClicked(position: Int, sharedImage: ImageView)
    }
}
