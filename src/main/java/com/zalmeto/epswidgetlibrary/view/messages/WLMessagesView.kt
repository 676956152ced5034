/*
 * A card widget that shows a message count title with an icon, and a list of messages below it.
 * During construction it inflates its layout, reads the press scale and duration attributes,
 * builds the adapter and hides the title parts. applyGlobalTheme tints and reveals those parts,
 * and updateData picks the icon and text from the message count and hands the list to the adapter.
 * A tap on the card plays a press animation and then calls launchMessages on the listener. Row
 * taps reach the same listener through a wrapper object given to the adapter.
 */
package com.zalmeto.epswidgetlibrary.view.messages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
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

import java.util.ArrayList

/**
 * A single view for use in WL Views
 */
class WLMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLMessagesModel>(context, attrs, defStyle) {

    private val root: ConstraintLayout by bind(R.id.root)
    private val topContainer: ConstraintLayout by bind(R.id.top_container)
    private val titleText: TextView by bind(R.id.title_text)
    private val titleImage: ImageView by bind(R.id.title_image)
    private val chevronImage: ImageView by bind(R.id.image_chevron)
    private val recyclerView: RecyclerView by bind(R.id.messages_recycler)
    /**
     * May be null, in which case both card and row clicks do nothing beyond the animation.
     */
    private var listener : WLMessagesListener? =null
    fun getListener(): WLMessagesListener? = listener
    fun setListener(listener: WLMessagesListener?) { this.listener = listener }
    /**
     * Assigned in setupRecyclerView during init, and updateData relies on it already being set.
     */
    private lateinit var recyclerAdapter: WLMessagesRecyclerAdapter
    override fun getWidgetRoot(): ViewGroup {
        return root
    }

    private var animationEndListener: AnimationEndListener? = null

    /**
     * Defaults for the press animation, replaced by card_scale and card_duration when the XML sets
     * them.
     */
    internal var scale = 0.98f
    internal var duration = 400

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_messages_view, this, true)

        // The typed array must be recycled once the values are read, as done below.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PressEffectCardView, 0, 0)
        scale = ta.getFloat(R.styleable.PressEffectCardView_card_scale, scale)
        duration = ta.getInt(R.styleable.PressEffectCardView_card_duration, duration)
        ta.recycle()

        // Starts with an empty list, so the recycler stays GONE until updateData supplies
        // messages.
        setupRecyclerView(context, ArrayList())

        setOnClickListener {
            // A tap is ignored unless scaleX is exactly 1, so no second press starts while the
            // card is scaled.
            if(scaleX == 1F){
                pressAnimation {
                    scale(scale)
                    duration(duration)
                    onFinishListener {
                        // The click action runs only after the animation finishes, not at the
                        // moment of the tap.
                        processClickAction()
                    }
                }.animate()
            }
        }

        // The title parts stay hidden until applyGlobalTheme colours them and makes them visible.
        titleText.visibility = INVISIBLE
        titleText.typeface = FontsettingsTypeface.boldTypeFace(context)
        titleImage.visibility = INVISIBLE
        chevronImage.visibility = INVISIBLE
    }

    interface WLMessagesListener {
        fun launchMessages()
        fun onMessageItemClicked(index:Int)
    }

    override fun applyGlobalTheme() {
        titleImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)
        chevronImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)
        titleText.setTextColor(WLGlobalTheme.globalThemeData.primaryTextColor)
        titleText.visibility = VISIBLE
        titleImage.visibility = VISIBLE
        chevronImage.visibility = VISIBLE
    }
    private fun processClickAction() {
        // The animation end listener is notified first, then the widget listener.
        animationEndListener?.onAnimationEnd()
        listener?.launchMessages()
    }

    override fun updateData(dataModel: WLMessagesModel) {

        // Only an empty list gets the plain icon, and both one and several messages get the
        // red-dot icon. For 3 messages this picks ic_messages_red_dot.
        val imageId: Int = when  {
            (dataModel.messages.size == 0) -> R.drawable.ic_messages
            (dataModel.messages.size == 1) -> R.drawable.ic_messages_red_dot
            else -> R.drawable.ic_messages_red_dot
        }
        // For 5 messages the text is n_new_messages formatted with 5, and a single message uses
        // the fixed one_new_message string.
        titleText.text = when  {
            (dataModel.messages.size == 0) -> context.getString(R.string.no_messages)
            (dataModel.messages.size == 1) -> context.getString(R.string.one_new_message)
            else -> context.getString(R.string.n_new_messages, dataModel.messages.size)
        }
        titleImage.setImageDrawable(ContextCompat.getDrawable(context, imageId))

        // The adapter keeps this same list object, not a copy.
        recyclerAdapter.updateData(dataModel.messages)
        // Hides the list when there are no messages and shows it otherwise, following the same
        // rule as setup.
        recyclerView.visibility = if(dataModel.messages.isEmpty()) GONE else VISIBLE
    }

    private fun setupRecyclerView(context: Context, data: ArrayList<String>) {
        // The adapter gets a wrapper instead of the listener itself, so each click reads the
        // current listener field, and a listener set after init still receives row clicks.
        recyclerAdapter = WLMessagesRecyclerAdapter(context, data, object : WLMessagesListener {
            override fun launchMessages() { listener?.launchMessages() }
            override fun onMessageItemClicked(index: Int) { listener?.onMessageItemClicked(index) }
        })
        recyclerView.adapter = recyclerAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(LinearItemDecoration(0, 8.dpToPixel(context), 1))
        // With the empty list passed from init, this makes the recycler GONE.
        recyclerView.visibility = if(data.isEmpty()) GONE else VISIBLE
    }

}
