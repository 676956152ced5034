/*
 * Shows a horizontal list of credit-score items inside a pressable card and reports presses and
 * icon taps to the host. A tap on the card plays a shrink animation, and when it ends,
 * processClickAction calls animationEndListener. updateData passes the model's items to the
 * adapter and hides the list when there are none. Icon taps in a row go through an anonymous
 * listener to the public listener. setMatchingFrequency rebuilds the adapter with an empty list,
 * so updateData must be called again afterwards for items to show.
 */
package com.zalmeto.epswidgetlibrary.view.creditscore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.decorations.LinearItemDecoration
import com.zalmeto.epswidgetlibrary.utils.bind
import com.zalmeto.epswidgetlibrary.utils.dpToPixel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class WLCreditScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLCreditScoreModel>(context, attrs, defStyle) {

    private val topContainer: ConstraintLayout by bind(R.id.top_container)
    private val recyclerView: RecyclerView by bind(R.id.credit_score_recycler)


    /**
     * Read only when an icon is tapped, so the host can set or replace it at any time after
     * construction.
     */
    var listener: WLCreditScoreListener? = null
    private lateinit var recyclerAdapter: WLCreditScoreRecyclerAdapter
    /**
     * processClickAction forwards to this listener. While it is null, a card press animates and
     * nothing else happens.
     */
    private var animationEndListener: AnimationEndListener? = null
    private var matchingFrequency: Boolean = false

    override fun applyGlobalTheme() {

    }

    override fun getWidgetRoot(): ViewGroup = this

    /**
     * These defaults (0.98 scale, 400 duration) apply unless the layout sets card_scale or
     * card_duration, which init reads.
     */
    internal var scale: Float = 0.98f
    internal var duration: Int = 400

    /**
     * The layout must be inflated first, because the bind-delegated views only exist after that
     * and setupRecycler needs recyclerView.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_creditscore_view, this, true)


        val typedArr = context.obtainStyledAttributes(
            attrs,
            R.styleable.PressEffectCardView, 0, 0
        )

        scale = typedArr.getFloat(R.styleable.PressEffectCardView_card_scale, scale)
        duration = typedArr.getInt(R.styleable.PressEffectCardView_card_duration, duration)

        typedArr.recycle()

        setOnClickListener {

            // An animation starts only when the card is at full size, so a tap while it is still
            // scaled down (for example scaleX 0.99) is ignored.
            if (scaleX == 1f) {
                pressAnimation {
                    scale(this@WLCreditScoreView.scale)
                    duration(this@WLCreditScoreView.duration)
                    onFinishListener { processClickAction() }
                }.animate()
            }
        }

        // Initialises the lateinit adapter so updateData can run at any time. The list starts
        // hidden because the data is empty.
        setupRecycler(context, ArrayList())
    }


    internal fun processClickAction() {
        animationEndListener?.onAnimationEnd()
    }

    override fun updateData(dataModel: WLCreditScoreModel) {

        val items = dataModel.items

        recyclerAdapter.updateData(items)
        // An empty item list hides the whole list, so a fully shrunk card shows only the top
        // container.
        recyclerView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE


    }

    private fun setupRecycler(context: Context, data: ArrayList<WLCreditScoreItem>) {

        // matchingFrequency is passed in here, so later changes to it reach the list only when
        // setupRecycler runs again; listener is read when an icon is clicked.
        recyclerAdapter =
            WLCreditScoreRecyclerAdapter(context, data, object : WLCreditScoreListener {
                override fun scoreModelIconClicked() {
                    listener?.scoreModelIconClicked()
                }
            }, matchingFrequency)
        recyclerView.adapter = recyclerAdapter
        recyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        // setupRecycler runs again on every setMatchingFrequency call. Without this check, another
        // 16dp spacing decoration would be added each time and the gaps would grow.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
            LinearItemDecoration(
                0,
                16.dpToPixel(context),
                0
            )
        )

        recyclerView.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE

    }

    fun setMatchingFrequency(matching: Boolean) {
        this.matchingFrequency = matching
        // This throws away the items currently shown and hides the list until the next updateData
        // call.
        setupRecycler(context, ArrayList())
    }


    // Number of days since the item's last update, or null when unknown
    @Throws(ParseException::class)
    private fun getLastUpdate(dataModel: WLCreditScoreItem): String? {
        // The pattern has no zone, so the time is read in the device's default time zone.
        val dateFormatSrc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // A null lastUpdated gives null, while a string that does not match the pattern throws
        // ParseException.
        val date = dataModel.lastUpdated?.let { dateFormatSrc.parse(it) }
        val diff = date?.let { Calendar.getInstance().timeInMillis - it.time }
        // Milliseconds are divided by 86,400,000 and the result is truncated. For example, 36
        // hours ago gives "1", and a future date gives a negative count.
        return diff?.div((1000 * 60 * 60 * 24))?.toString()
    }

    interface WLCreditScoreListener {
        fun scoreModelIconClicked()
    }

}
