/*
 * Builds a bottom sheet that lists a video's subtitle tracks, followed by a last entry that turns
 * subtitles off. The adapter highlights each row whose language equals the pointer's current
 * language. A tap writes the chosen language back into the pointer, passes it to the VideoControl
 * callback and closes the dialog. The off entry carries an empty language, so an empty current
 * language highlights it.
 */
package app.share2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.VideoControl
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.SubtitleBean
import com.yixia.module.video.core.R
import adapter.ListAdapter
import ui.ClickListener
import util.AndroidUtils

/**
 * 功能描述：选择字幕
 */
class SubtitleDialog(context: Context) :
    AppCompatDialog(context, R.style.DialogBottom) {

    class SubtitleDialogBuilder(private val context: Context) {

        private var mediaBean: ContentMediaVideoBean? = null
        private var nightMode: Boolean = false
        /**
         * Optional; when it is null, the choice is still stored in the pointer but no player is
         * told.
         */
        private var callback: VideoControl? = null

        fun setCallback(callback: VideoControl?): SubtitleDialogBuilder {
            this.callback = callback
            return this
        }

        fun setMediaBean(mediaBean: ContentMediaVideoBean?): SubtitleDialogBuilder {
            this.mediaBean = mediaBean
            return this
        }

        fun setNightMode(nightMode: Boolean): SubtitleDialogBuilder {
            this.nightMode = nightMode
            return this
        }

        fun create(): SubtitleDialog {
            val dialog = SubtitleDialog(context)
            val view = View.inflate(
                context,
                if (nightMode) R.layout.m_video_dialog_share_subtitle_night else R.layout.m_video_dialog_share_subtitle_white,
                null
            )
            val listView: RecyclerView? = view.findViewById(R.id.list_view)

            mediaBean?.getVideoInfo()?.let {
                val source = it.pointer
                val adapter = SubtitleAdapter(nightMode, source.language)

                adapter.addAll(it.subtitles)
                // Appended after the real subtitles, so every row above this last one has the same
                // index in it.subtitles.
                adapter.items.add(SubtitleBean().apply { name = "关闭字幕"; language = ""; url = "" })
                listView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                listView?.adapter = adapter
                adapter.setOnItemClickListener(listView) { _, _, index ->
                    val lastIndex = adapter.getItemCount() - 1
                    // The last row is the off entry and sets an empty language. Any other index
                    // reads that subtitle's language and falls back to an empty string if the
                    // entry or its language is null.
                    if (index == lastIndex) {
                        // 无字幕
                        it.pointer.setLanguage("")
                    } else {
                        it.pointer.setLanguage(it.subtitles?.get(index)?.language ?: "")
                    }

                    // The callback reads the language back from the pointer, so it receives
                    // exactly what was stored.
                    callback?.setLanguage(it.pointer.language)
                    dialog.dismiss()
                }

            }
            dialog.setContentView(view)
            val window = dialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.DialogBottom)
                val layoutParams = window.attributes
                layoutParams.y = 0
                layoutParams.width = AndroidUtils.getDisplayMetrics2(context).widthPixels
                window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                window.attributes = layoutParams
                // In day mode the window draws its own system bar backgrounds and paints the
                // navigation bar white.
                if (!nightMode) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.navigationBarColor = Color.WHITE
                }
            }
            return dialog
        }
    }


    /**
     * language is the current choice; setting it does not rebind any rows.
     */
    class SubtitleAdapter(private val nightMode: Boolean, private var language: String) :
        ListAdapter<SubtitleBean, SubtitleAdapter.SubtitleHolder>() {

        inner class SubtitleHolder(v: View) : RecyclerView.ViewHolder(v) {

            init {
                v.setOnClickListener(object : ClickListener() {
                    override fun onViewClick(v: View?) {
                        onItemClick(0, this@SubtitleHolder, v)
                    }
                })
            }

        }

        fun getLanguage(): String {
            return language
        }

        fun setLanguage(language: String) {
            this.language = language
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SubtitleHolder(
                LayoutInflater.from(parent.context).inflate(
                    if (nightMode) R.layout.m_video_widget_control_landscape_pop_subtitle_item_night else R.layout.m_video_widget_control_landscape_pop_subtitle_item_white,
                    parent,
                    false
                )
            )
        }

        override fun onBindHolder(
            holder: SubtitleHolder,
            index: Int,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val textView = holder.itemView as TextView
            getItem(position)?.let {
                textView.text = it.name
                // Rows are matched by value, so if two subtitles are both tagged en and the
                // current language is en, both rows show as selected.
                textView.isSelected = it.language == language
            }
        }
    }
}
