/*
 * Inflates a card layout with a title bar, a content area and a bottom text button, and puts any
 * later child views into that content area. The title bar and bottom text start invisible.
 * applyGlobalTheme makes both visible, and updateData fills in texts, icons and colors and hides
 * sections the model leaves empty. Because applyGlobalTheme sets both views back to VISIBLE,
 * calling it after updateData shows again what updateData hid. Clicks on the title bar and on the
 * bottom text go to the listener.
 */
package com.zalmeto.epswidgetlibrary.view.container

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

/**
 * Generic container view.
 */
class WLContainerView : WLWidget<WLContainerModel> {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflating with this as the parent calls the overridden addView while contentContainer is
        // still null, so the inflated layout becomes a direct child of this view.
        LayoutInflater.from(context).inflate(R.layout.widget_container_view, this, true)

        rlContainerViewTop.visibility = View.INVISIBLE
        txtvContainerViewBottom.visibility = View.INVISIBLE

        // The listener is read at click time, so a listener assigned after construction still
        // receives clicks.
        rlContainerViewTop.setOnClickListener {
            listener?.onTitleClicked()
        }
    }

    var listener: WLContainerViewListener? = null

    private val imgvContainerViewIcon: ImageView by bind(this, R.id.imgvContainerViewIcon)
    private val txtvContainerViewTitle: TextView by bind(this, R.id.txtvContainerViewTitle)
    private val txtvContainerViewDisclaimer: TextView by bind(this, R.id.txtvContainerViewDisclaimer)
    private val txtvContainerViewBottom: TextView by bind(this, R.id.txtvContainerViewBottom)
    private val rlContainerViewTop: RelativeLayout by bind(this, R.id.rlContainerViewTop)
    private val rootContainer: ConstraintLayout by bind(this, R.id.rootContainer)
    private val llContainerView: LinearLayout by bind(this, R.id.llContainerView)
    private val vContainerViewBottom: View by bind(this, R.id.vContainerViewBottom)
    private val llContainerViewDisclosure: LinearLayout by bind(this, R.id.llContainerViewDisclosure)
    private val txtvContainerViewDisclosureTitle: TextView by bind(this, R.id.txtvContainerViewDisclosureTitle)
    private val txtvContainerViewDisclosureDetail: TextView by bind(this, R.id.txtvContainerViewDisclosureDetail)

    /**
     * Stays null until the first child is added, then refers to llContainerView inside the
     * inflated layout.
     */
    private var contentContainer: LinearLayout? = null

    override fun getWidgetRoot(): ViewGroup = this

    // The first child is the inflated layout itself; later children go into its content area.
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Children declared inside this widget in XML are added after the constructor's inflation,
        // so they land in llContainerView rather than beside the card.
        contentContainer?.let {
            it.addView(child, index, params)
        } ?: run {
            super.addView(child, index, params)
            // If no LinearLayout with that id is found, this stays null, and the next child is
            // also attached directly and the lookup is tried again.
            contentContainer = this.findViewById<View>(R.id.llContainerView) as? LinearLayout
        }
    }

    override fun applyGlobalTheme() {
        rlContainerViewTop.visibility = View.VISIBLE
        txtvContainerViewBottom.visibility = View.VISIBLE
    }

    override fun updateData(dataModel: WLContainerModel) {
        imgvContainerViewIcon.setImageResource(resources.getIdentifier(dataModel.icon, "drawable", context.packageName))

        // getIdentifier returns 0 for an empty or unknown name, and then no compound drawable is
        // set.
        val revImg = resources.getIdentifier(dataModel.bottomButtonIcon, "drawable", context.packageName)

        txtvContainerViewBottom.setTextColor(dataModel.bottomButtonColor)

        // The disclosure shows only when both strings are non-empty; for example, title "Terms"
        // with an empty detail leaves it GONE.
        if ((dataModel.bnplTitle.isNotEmpty()) && dataModel.bnplDetail.isNotEmpty()) {
            llContainerViewDisclosure.visibility = View.VISIBLE
            txtvContainerViewDisclosureTitle.text = dataModel.bnplTitle
            txtvContainerViewDisclosureDetail.text = dataModel.bnplDetail
        } else {
            llContainerViewDisclosure.visibility = View.GONE
        }

        // compoundDrawables is ordered left, top, right, bottom, so LEFT tints index 0 and RIGHT
        // tints index 2; the safe call skips tinting when revImg was 0 and the slot is null.
        when (dataModel.bottomButtonType) {
            null -> {
                vContainerViewBottom.visibility = View.GONE
            }
            WLContainerButtonType.LEFT -> {
                vContainerViewBottom.visibility = View.VISIBLE
                txtvContainerViewBottom.setCompoundDrawablesWithIntrinsicBounds(revImg, 0, 0, 0)
                txtvContainerViewBottom.compoundDrawables[0]?.setTint(dataModel.bottomButtonColor)
            }
            WLContainerButtonType.RIGHT -> {
                vContainerViewBottom.visibility = View.VISIBLE
                txtvContainerViewBottom.setCompoundDrawablesWithIntrinsicBounds(0, 0, revImg, 0)
                txtvContainerViewBottom.compoundDrawables[2]?.setTint(dataModel.bottomButtonColor)
            }
        }

        // Without an action type the bottom text is hidden whatever the button type is; nothing in
        // updateData sets it back to VISIBLE.
        if (dataModel.bottomButtonActionType == null) {
            txtvContainerViewBottom.visibility = View.GONE
        }

        // With neither a title nor an icon, the title bar is removed and the margins and padding
        // are zeroed so the content fills the card.
        if (dataModel.title.isEmpty() && dataModel.icon.isEmpty()) {
            rlContainerViewTop.visibility = View.GONE
            (llContainerView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            rootContainer.setPadding(0, 0, 0, 0)
        }

        dataModel.bottomButtonActionType?.let { actionType ->
            txtvContainerViewBottom.setOnClickListener {
                listener?.onBottomTextClicked(actionType)
            }
        }

        txtvContainerViewTitle.text = dataModel.title
        txtvContainerViewTitle.typeface = FontsettingsTypeface.boldTypeFace(context)
        txtvContainerViewDisclaimer.text = dataModel.disclaimer
        txtvContainerViewDisclaimer.typeface = FontsettingsTypeface.clearTypeFace(context)
        txtvContainerViewBottom.text = dataModel.bottomButton
    }

    /**
     * Callbacks for the two clickable regions; the bottom one passes the model's action type.
     */
    interface WLContainerViewListener {

        fun onBottomTextClicked(buttonActionType: WLContainerActionType)

        fun onTitleClicked()
    }
}
