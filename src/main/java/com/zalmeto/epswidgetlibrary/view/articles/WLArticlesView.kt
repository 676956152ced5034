/*
 * Shows article cards in a horizontal list whose cards shrink as they move away from the center.
 * It inflates its own layout and then creates the adapter with an empty list, so the list starts
 * hidden until updateData brings items. Card clicks travel from the adapter to this view and on to
 * the optional listener. When no listener is set, clicks are dropped.
 */
package com.zalmeto.epswidgetlibrary.view.articles

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.decorations.LinearItemDecoration
import com.zalmeto.epswidgetlibrary.utils.bind
import com.zalmeto.epswidgetlibrary.utils.dpToPixel

class WLArticlesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLArticlesModel>(context, attrs, defStyle),
    WLArticlesRecyclerAdapter.OnArticlesItemClickedListener {

    var listener: WLArticlesListener? = null
    private lateinit var recyclerAdapter: WLArticlesRecyclerAdapter
    private val root: ConstraintLayout by bind(this, R.id.root)
    private val recyclerView: RecyclerView by bind(this, R.id.articles_recycler)

    override fun getWidgetRoot(): ViewGroup = root

    init {
        // Must come before setup, because recyclerView is found inside this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.widget_articles_view, this, true)
        setupRecyclerView(context, arrayListOf())
    }

    override fun applyGlobalTheme() {
        // Makes the list visible whether or not it holds items.
        recyclerView.visibility = View.VISIBLE
    }

    override fun updateData(dataModel: WLArticlesModel) {
        val dataSource = dataModel.items
        recyclerAdapter.updateData(dataSource)
        // An empty model hides the list instead of leaving blank space.
        recyclerView.visibility = if (dataSource.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setupRecyclerView(context: Context, data: ArrayList<WLArticlesItem>) {
        recyclerAdapter = WLArticlesRecyclerAdapter(context, data, this)

        recyclerView.adapter = recyclerAdapter
        // Built with no attribute set, so the horizontal orientation has to be set explicitly
        // below.
        val zoomCenterCardLayoutManager = ZoomCenterCardLayoutManager(context, null, 0, 0)
        recyclerView.layoutManager = zoomCenterCardLayoutManager
        recyclerView.addItemDecoration(LinearItemDecoration(0, 16.dpToPixel(context), 0))
        recyclerView.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE

        zoomCenterCardLayoutManager.orientation = RecyclerView.HORIZONTAL
        // Asks for item 1 to sit 96 pixels from the start edge once a layout runs.
        zoomCenterCardLayoutManager.scrollToPositionWithOffset(1, 96)
    }

    /**
     * Forwards adapter clicks, which are ignored when no listener is set.
     */
    override fun onArticleClicked(position: Int, sharedImage: ImageView) {
        listener?.onArticlesItemClicked(position, sharedImage)
    }

    interface WLArticlesListener {
        fun onArticlesItemClicked(index: Int, sharedImage: ImageView)
    }
}
