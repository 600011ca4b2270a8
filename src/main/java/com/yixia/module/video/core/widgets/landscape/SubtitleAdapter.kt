/*
 * Shows subtitle options as text rows, marks the row whose language equals the adapter's language
 * field as selected, and forwards row taps to the base adapter's onItemClick. The selection is
 * only recomputed when a row is bound.
 */
package com.yixia.module.video.core.widgets.landscape

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ui.ClickListener

import adapter.ListAdapter

import com.yixia.module.common.bean.SubtitleBean
import com.yixia.module.video.core.R

class SubtitleAdapter(var language: String)
    : ListAdapter<SubtitleBean, SubtitleAdapter.SubtitleViewHolder>() {

    /**
     * Changing language has no effect on rows already shown until they are bound again.
     */
    override fun onBindHolder(holder: SubtitleViewHolder, adapterPosition: Int, position: Int, payloads: MutableList<Any>) {
        val v = holder.itemView as TextView
        getItem(position)?.let {
            v.text = it.name
            // 标记当前选中的字幕
            val isSelected = (it.language == language)
            v.isSelected = isSelected
        }
    }

    /**
     * All rows use the night layout, whose root must be a TextView, since onBindHolder casts
     * itemView.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = SubtitleViewHolder(LayoutInflater.from(parent.context).inflate(
            /*给夜间模式使用*/
            R.layout.m_video_widget_control_landscape_pop_subtitle_item_night, parent, false))

    inner class SubtitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        init {
            v.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View?) {
                    // Each tap is forwarded with a fixed first argument of 0, along with this
                    // holder and the clicked view.
                    onItemClick(0, this@SubtitleViewHolder, v)
                }
            })
        }
    }
}
