/*
 * Turns a list of score factor items into grid rows for a RecyclerView. The owning view passes a
 * new list through updateData. onCreateViewHolder inflates one row layout per holder.
 * onBindViewHolder hands the item at each position to the holder's bind, which fills in the name
 * and value and styles a rating label from isPositive.
 */
package com.zalmeto.epswidgetlibrary.view.scorefactors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLRecyclerViewHolder
import com.zalmeto.epswidgetlibrary.utils.bind

import java.util.ArrayList

class WLScoreFactorsRecyclerAdapter(private var dataSource: ArrayList<WLScoreFactorsItem> = arrayListOf()) : RecyclerView.Adapter<WLScoreFactorsRecyclerAdapter.ScoreFactorsViewHolder>() {

    fun updateData(scoreFactorsData: ArrayList<WLScoreFactorsItem>) {
        // The adapter keeps the caller's list by reference, so later changes to that list show up
        // on the next rebind. notifyDataSetChanged rebinds every visible row because no finer
        // change is computed.
        dataSource = scoreFactorsData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreFactorsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_score_factors_list_item, parent, false)
        return ScoreFactorsViewHolder(view)
    }

    /**
     * The row count follows the current list, so an empty list shows no rows.
     */
    override fun getItemCount() = dataSource.size

    override fun onBindViewHolder(holder: ScoreFactorsViewHolder, position: Int) {
        // The RecyclerView supplies positions from 0 up to getItemCount minus one, so indexing the
        // list stays within bounds.
        holder.bind(dataSource[position])
    }

    class ScoreFactorsViewHolder(itemView: View) : WLRecyclerViewHolder<WLScoreFactorsItem>(itemView) {

        /**
         * Each view is taken through the bind delegate on itemView, using its id from the row
         * layout.
         */
        private val root: ConstraintLayout by itemView.bind(R.id.root)
        private val factorName: TextView by itemView.bind(R.id.score_factor_name)
        private val factorRating: TextView by itemView.bind(R.id.score_factor_rating)
        private val factorValue: TextView by itemView.bind(R.id.score_factor_value)

        /**
         * Both branches set the rating background, the value colour and the rating text, so a
         * recycled holder keeps none of the previous item's styling. For example, isPositive true
         * gives the positive background, dark_mint value text and "Good".
         */
        override fun bind(dataModel: WLScoreFactorsItem) {
            factorName.text = dataModel.factorName
            factorValue.text = dataModel.value

            if (dataModel.isPositive){
                factorRating.background = itemView.context.getDrawable(R.drawable.score_factor_bg_positive)
                factorValue.setTextColor(itemView.context.getColor(R.color.dark_mint))
                factorRating.text = "Good"
            }
            else {
                factorRating.background = itemView.context.getDrawable(R.drawable.score_factor_bg_negative)
                factorValue.setTextColor(itemView.context.getColor(R.color.pale_red))
                factorRating.text = "Fair"
            }
        }

        override fun applyGlobalTheme() = TODO("not implemented")

    }
}
