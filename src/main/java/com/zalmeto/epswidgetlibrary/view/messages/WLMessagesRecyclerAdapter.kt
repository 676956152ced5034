/*
 * Shows each message string as one row of a RecyclerView. Each holder inflates the list item
 * layout, and each bind sets the row's text, its typeface and a click handler that reports the
 * row's position to an optional listener. The owning view replaces the whole list through
 * updateData, which redraws every row.
 */
package com.zalmeto.epswidgetlibrary.view.messages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

import java.util.ArrayList

class WLMessagesRecyclerAdapter(
    private val mContext: Context,
    private var dataSource: ArrayList<String> = ArrayList(),
    private var listener: WLMessagesView.WLMessagesListener? = null

) : RecyclerView.Adapter<WLMessagesRecyclerAdapter.MessagesViewHolder>() {

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list
     * appear only after another notify.
     */
    fun updateData(dataSource: ArrayList<String>) {
        this.dataSource = dataSource
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.widget_messages_list_item, parent, false)
        return MessagesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun onBindViewHolder(holder: MessagesViewHolder, position: Int) {
        holder.bind(dataSource[position])
        // The typeface is set on every bind, so a recycled holder always gets it too.
        holder.messageText.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        holder.itemView.setOnClickListener {
            // Passes the position captured at bind time, so tapping the third row reports 2.
            listener?.onMessageItemClicked(position)
        }
    }

    class MessagesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val root: ConstraintLayout by itemView.bind(R.id.root)

        val messageText: TextView by itemView.bind(R.id.message_text)
        fun bind(message: String) {
            messageText.text = message
        }
    }

}
