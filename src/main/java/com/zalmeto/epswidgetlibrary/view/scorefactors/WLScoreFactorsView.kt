/*
 * A card widget that shows a titled two-column grid of score factors with a press effect. The init
 * block inflates the layout, reads scale and duration from PressEffectCardView attributes,
 * installs the click handler and builds an adapter over an empty list while the title views stay
 * hidden. applyGlobalTheme later tints the title views and reveals them. updateData passes each
 * new item list to the adapter. setupRecycler runs inside init, before any updateData call can
 * reach the lateinit adapter.
 */
package com.zalmeto.epswidgetlibrary.view.scorefactors

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme
import com.zalmeto.epswidgetlibrary.utils.bind
import com.zalmeto.epswidgetlibrary.utils.srcTint

class WLScoreFactorsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WLWidget<WLScoreFactorsModel>(context, attrs, defStyle) {
    private val root: ConstraintLayout by bind(R.id.root)
    private val recyclerView: RecyclerView by bind(R.id.score_factors_recycler)
    private val titleImage: ImageView by bind(R.id.title_image)
    private val titleText: TextView by bind(R.id.title_text)
    private val chevronImage: ImageView by bind(R.id.image_chevron)

    /**
     * This is assigned once, in setupRecycler during init; reading it before that throws.
     */
    private lateinit var recyclerAdapter: WLScoreFactorsRecyclerAdapter

    var listener: WLScoreFactorsListener? = null
    private var animationEndListener: AnimationEndListener? = null

    /**
     * These defaults apply when the XML does not set card_scale or card_duration.
     */
    private var scale = 0.98f
    private var duration = 400

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_score_factors_view, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.PressEffectCardView, 0, 0).apply {
            scale = getFloat(R.styleable.PressEffectCardView_card_scale, scale)
            duration = getInt(R.styleable.PressEffectCardView_card_duration, duration)
            // The typed array is recycled right after both values are read, as
            // obtainStyledAttributes requires.
            recycle()
        }
        setOnClickListener {
            // Start the press animation only when the card is at rest
            if (scaleX == 1F) {
                pressAnimation {
                    scale(scale)
                    duration(duration)
                    // When the animation finishes, the click is forwarded through
                    // processClickAction.
                    onFinishListener { processClickAction() }
                }.animate()
            }
        }

        // The grid starts with an empty list, so setupRecycler leaves it GONE until data arrives.
        setupRecycler(context, arrayListOf())
        // The title views stay hidden until applyGlobalTheme has tinted them, so they are not
        // shown in an unthemed colour.
        titleText.visibility = INVISIBLE
        titleImage.visibility = INVISIBLE
        chevronImage.visibility = INVISIBLE

    }

    fun processClickAction() {
        // This does nothing when no animation end listener is set.
        animationEndListener?.onAnimationEnd()
    }

    override fun getWidgetRoot(): ViewGroup = root

    /**
     * All three title views get the primary text colour before they are made visible.
     */
    override fun applyGlobalTheme() {
        titleText.setTextColor(WLGlobalTheme.globalThemeData.primaryTextColor)
        titleImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)
        chevronImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)

        titleText.visibility = VISIBLE
        titleImage.visibility = VISIBLE
        chevronImage.visibility = VISIBLE
    }

    override fun updateData(dataModel: WLScoreFactorsModel) {
        dataModel.items.apply {
            // The adapter keeps this same list. An empty list sets the grid to GONE, so it takes
            // no layout space.
            recyclerAdapter.updateData(this)
            recyclerView.visibility = if (isEmpty()) GONE else VISIBLE
        }
    }

    private fun setupRecycler(context: Context, data: ArrayList<WLScoreFactorsItem>) {
        recyclerAdapter = WLScoreFactorsRecyclerAdapter(data)
        recyclerView.apply {
            adapter = recyclerAdapter
            // Items fill two columns per row; five items give rows of 2, 2 and 1.
            layoutManager = GridLayoutManager(context, 2)
            visibility = if (data.isEmpty()) GONE else VISIBLE
        }
    }

    interface WLScoreFactorsListener {
        fun onScoreFactorItemClicked(index: Int)
    }

}
