/*
 * Shows each branding config as a list row with its partner name and a two-colour pie chart, and
 * passes a tapped row's config to the lambda given by the owner. ListAdapter uses
 * BrandingConfigDiffCallback to compare items when a new list is submitted. onCreateViewHolder
 * inflates a row, whose ViewHolder looks up its views once, and onBindViewHolder fills those views
 * and sets the click handler.
 */
package com.vellania.imc.fragments.config.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.utils.view.PieChart
import com.vellania.imc.utils.view.PieData

/*
 * This is the adapter for Brand configurations
 */
class SavedConfigsAdapter(private val listener: (BrandingConfig) -> Unit)
    : ListAdapter<BrandingConfig, SavedConfigsAdapter.ViewHolder>(BrandingConfigDiffCallback())
{
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's params apply.
        val view = inflater.inflate(
            R.layout.item_brandingconfig_list,
            viewGroup,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val config = getItem(position)
        viewHolder.bind(config)
        // The listener is set again on every bind because holders are recycled, so a reused row
        // reports its current config.
        viewHolder.itemView.setOnClickListener { listener(config) }
    }

    /*
     * View holder - caches a reference to the views of the item.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These lookups run once per holder, not on every bind.
         */
        private val textView: TextView = view.findViewById(R.id.txtvBrandingConfigListItemTitle)
        private val brandCircle: PieChart = view.findViewById(R.id.pcBrandingConfig)
        private val clBrandingConfig: ConstraintLayout = view.findViewById(R.id.clBrandingConfig)

        /*
         * Takes a config and displays its data
         */
        fun bind(config: BrandingConfig) {
            textView.text = config.partnerName
            // When either colour is empty, the chart is hidden so it shows no colours from an
            // earlier item.
            if(config.primaryColor.isNotEmpty() && config.secondaryColor.isNotEmpty()){
                brandCircle.visibility = View.VISIBLE
                val data = PieData()
                // Equal weights split the circle evenly between the primary and secondary colours.
                data.add("1", 50.0, config.primaryColor)
                data.add("2", 50.0, config.secondaryColor)

                brandCircle.setData(data)
            } else {
                // INVISIBLE rather than GONE keeps the chart's space, so the row layout stays the
                // same either way.
                brandCircle.visibility = View.INVISIBLE
            }
        }
    }
}
