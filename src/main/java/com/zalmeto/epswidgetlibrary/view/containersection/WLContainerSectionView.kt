/*
 * A custom widget that inflates its own section layout, reads an optional title from XML
 * attributes and then redirects later children into an inner LinearLayout. Until that inner
 * container has been found, addView hands views to the base class, which is how the inflated
 * layout itself gets attached. The title label starts invisible and is shown by applyGlobalTheme,
 * while updateData either hides it or replaces its text from a model.
 */
package com.zalmeto.epswidgetlibrary.view.containersection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

/**
 * This class defines View for holding the other views inside it
 */
class WLContainerSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    WLWidget<WLContainerSectionModel>(context, attrs, defStyle) {
    private val root: ConstraintLayout by bind(R.id.rootContainerSection)

    private val txtvContainerSection: TextView by bind(R.id.txtvContainerSection)
    /**
     * Stays null until the layout holding llContainerSection is attached; while null, addView
     * falls through to the base class instead of nesting.
     */
    private var contentContainer: LinearLayout? = null
    private var title: String = ""

    /**
     * In here we inflate our layout xml file and retrieve the values given in attributes.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_container_section_view, this, true)
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ContainerSection, 0, 0
        )
        try {
            // A missing attribute yields null, which becomes an empty title.
            title = array.getString(R.styleable.ContainerSection_containerSectionTitle) ?: ""
        } finally {
            // Recycling in finally returns the typed array even if reading the attribute throws.
            array.recycle()
        }
        // INVISIBLE keeps the label's space in the layout until applyGlobalTheme makes it visible.
        txtvContainerSection.visibility = View.INVISIBLE
        txtvContainerSection.text = title
        txtvContainerSection.typeface = FontsettingsTypeface.boldTypeFace(context)
    }

    override fun getWidgetRoot(): ViewGroup = this

    override fun applyGlobalTheme() {
        txtvContainerSection.visibility = VISIBLE
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The lookup runs after each base-class add, so the first call that brings in
        // llContainerSection switches all later calls to the inner container.
        if (contentContainer == null) {
            super.addView(child, index, params)
            val view = findViewById<View>(R.id.llContainerSection)
            if (view is LinearLayout) {
                contentContainer = view
            }
        } else {
            contentContainer?.addView(child, index, params)
        }
    }

    override fun updateData(dataModel: WLContainerSectionModel) {
        if (dataModel.title.isEmpty()) {
            // GONE frees the label's space, and the earlier text is left in place.
            txtvContainerSection.visibility = View.GONE
        } else {
            txtvContainerSection.visibility = View.VISIBLE
            txtvContainerSection.text = dataModel.title
        }
    }
}
