/*
 * Shows an alerts summary card. The card has a title whose text and icon depend on how many alerts
 * there are, and a horizontal list of alert items that is filled through WLAlertsRecyclerAdapter.
 * Init inflates the layout and then builds the adapter with an empty list, so updateData can be
 * called at any time after construction. The adapter's item clicks and launch requests are relayed
 * to whichever listener is set when they happen. The title views stay invisible until
 * applyGlobalTheme colours them, and a tap on the card plays a press animation that ends in
 * processClickAction.
 */
package com.zalmeto.epswidgetlibrary.view.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.decorations.LinearItemDecoration
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind
import com.zalmeto.epswidgetlibrary.utils.dpToPixel
import com.zalmeto.epswidgetlibrary.utils.srcTint

class WLAlertsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLAlertsModel>(context, attrs, defStyle) {

    private var animationEndListener: AnimationEndListener? = null
    private val root by bind<ConstraintLayout>(this, R.id.root)
    private val widgetTopContainer by bind<ConstraintLayout>(this,
        R.id.top_container
    )
    private val widgetTitleText by bind<TextView>(this, R.id.title_text)
    private val widgetTitleImage by bind<ImageView>(this, R.id.title_image)
    private val widgetDirectionImage by bind<ImageView>(this, R.id.image_chevron)
    private val widgetRecycler by bind<RecyclerView>(this, R.id.alerts_recycler)

    private lateinit var recyclerAdapter: WLAlertsRecyclerAdapter
    var listener: WLAlertsListener? = null
    /**
     * Scale that the press animation shrinks to: 0.98 unless the card_scale attribute of
     * PressEffectCardView is given in XML.
     */
    internal var scale: Float = 0.9800f
    /**
     * Press animation duration, 400 unless the card_duration attribute overrides it.
     */
    internal var duration: Int = 400

    init {
        // Inflation has to come before anything else, because the bound views and
        // setupRecyclerView look up children of this layout.
        LayoutInflater.from(context).inflate(
            R.layout.widget_alerts_view,
            this,
            true
        )
        val alertViewStyledAttrs = context.obtainStyledAttributes(
            attrs, R.styleable.PressEffectCardView, 0, 0
        )
        scale = alertViewStyledAttrs.getFloat(
            R.styleable.PressEffectCardView_card_scale, scale
        )
        duration = alertViewStyledAttrs.getInt(
            R.styleable.PressEffectCardView_card_duration, duration
        )
        // The typed array is recycled only after both values have been copied into scale and
        // duration.
        alertViewStyledAttrs.recycle()

        // Initialises the lateinit recyclerAdapter at construction, so updateData never reaches it
        // uninitialised.
        setupRecyclerView(context, arrayListOf())

        setOnClickListener {
            // A new press animation starts only when the view is at full size, so taps made while
            // it is still scaled down are ignored rather than stacking animations.
            if (this.scaleX == 1f) {
                pressAnimation {
                    scale(this@WLAlertsView.scale)
                    duration(this@WLAlertsView.duration)
                    onFinishListener { processClickAction() }
                }.animate()
            }
        }

        // These stay hidden until applyGlobalTheme tints them and sets the bold typeface, so they
        // never appear with unthemed colours.
        widgetTitleText.visibility = View.INVISIBLE
        widgetTitleImage.visibility = View.INVISIBLE
        widgetDirectionImage.visibility = View.INVISIBLE
    }

    /**
     * Runs when the press animation finishes: it fires the end callback first, then asks the
     * listener to launch alerts.
     */
    fun processClickAction(){
        animationEndListener?.onAnimationEnd()
        listener?.launchAlerts()
    }

    override fun getWidgetRoot(): ViewGroup = root

    override fun applyGlobalTheme() {
        widgetTitleImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)
        widgetTitleText.setTextColor(WLGlobalTheme.globalThemeData.primaryTextColor)
        widgetDirectionImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)
        widgetTitleText.visibility = View.VISIBLE
        widgetTitleText.typeface = FontsettingsTypeface.boldTypeFace(this.context)
        widgetTitleImage.visibility = View.VISIBLE
        widgetDirectionImage.visibility = View.VISIBLE
    }

    override fun updateData(dataModel: WLAlertsModel) {
        // Picks the title and icon by count. 0 items gives no_critical_alerts with ic_alert, 1
        // gives one_critical_alert with the red-dot icon, and 5 items gives n_critical_alerts
        // formatted with 5, also with the red-dot icon.
        when (dataModel.items.size) {
            0 -> {
                widgetTitleText.text = context.getString(R.string.no_critical_alerts)
                widgetTitleImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.zalmeto.epswidgetlibrary.R.drawable.ic_alert
                    )
                )
            }
            1 -> {
                widgetTitleText.text = context.getString(R.string.one_critical_alert)
                widgetTitleImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.zalmeto.epswidgetlibrary.R.drawable.ic_alert_red_dot
                    )
                )
            }
            else -> {
                widgetTitleText.text =
                    context.getString(R.string.n_critical_alerts, dataModel.items.size)
                widgetTitleImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.zalmeto.epswidgetlibrary.R.drawable.ic_alert_red_dot
                    )
                )
            }
        }

        // Item content reaches the list only through the adapter; the title above reflects only
        // the size.
        recyclerAdapter.updateData(dataModel.items)
        // An empty list is set to GONE, so the recycler takes no layout space when there are no
        // alerts.
        widgetRecycler.visibility = if (dataModel.items.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setupRecyclerView(context: Context, data: ArrayList<WLAlertsItem>) {
        recyclerAdapter = WLAlertsRecyclerAdapter(
            context,
           data,
            object : WLAlertsListener {
                override fun onAlertItemClicked(index: Int) {
                    listener?.onAlertItemClicked(index)
                }

                override fun launchAlerts() {
                    listener?.launchAlerts()
                }
            }
        )
        widgetRecycler.adapter = recyclerAdapter
        widgetRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // 16dp converted to pixels for the current density, used as the middle argument of the
        // item decoration.
        val space = 16.dpToPixel(context)
        widgetRecycler.addItemDecoration(LinearItemDecoration(0, space, 0))
        // With the empty list passed from init, this starts the recycler as GONE until updateData
        // supplies items.
        widgetRecycler.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Host callbacks: an item's index when it is tapped in the list, and a launch request from
     * either the card tap or the adapter.
     */
    interface WLAlertsListener {
        fun onAlertItemClicked(index: Int)
        fun launchAlerts()
    }
}
