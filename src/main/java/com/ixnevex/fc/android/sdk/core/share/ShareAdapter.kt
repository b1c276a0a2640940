/*
 * Shows the share items as a RecyclerView list. The owner fills datas directly. Each bound row
 * shows its item's label and calls onItemClick with that item when tapped.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.sdk.core.R

/** The row of share items; a tap hands the item to onItemClick. */
internal class ShareAdapter(private val onItemClick: (ShareType) -> Unit) :
    RecyclerView.Adapter<ShareAdapter.Holder>() {

    /**
     * Filled by the caller. The adapter never notifies on its own, so edits made after display
     * need a notify call.
     */
    val datas: MutableList<ShareType> = ArrayList()

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.fc_share_name)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.fc_item_share, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val type = datas[position]
        holder.name.text = type.label
        // The click listener is reset on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener { onItemClick(type) }
    }

    override fun getItemCount(): Int = datas.size
}
