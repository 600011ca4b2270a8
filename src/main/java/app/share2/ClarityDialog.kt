/*
 * Builds a bottom sheet that lists a video's sources so the user can pick one, then either saves
 * that source to the photo album or hands it to the cache server. The builder collects the media
 * bean, night mode and action, and create() inflates the layout, fills ClarityAdapter with the
 * sources and wires up the confirm button. The adapter alone holds the chosen row, and the button
 * reads it through getSelectedIndex() when tapped, so the value passed on is a position in the
 * sources list. Saving opens SaveToAlbumDialog, which then runs the download itself.
 */
package app.share2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrorel.basic.recycler.LinearLayoutManager
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.VideoSourceBean
import com.yixia.module.video.core.R
import com.yixia.module.video.core.cache.CacheServer
import adapter.ListAdapter
import util.AndroidUtils
import ui.ClickListener

/**
 *
 * 功能描述：选择清晰度弹窗
 */
class ClarityDialog(context: Context) :
    AppCompatDialog(context, R.style.DialogBottom) {

    class ClarityDialogBuilder(private val context: Context) {

        private var mediaBean: ContentMediaVideoBean? = null
        private var nightMode: Boolean = false
        /**
         * Defaults to 0. Value 1 labels the button for saving to the album and takes the save
         * path, and 2 labels it for caching. Any other value leaves the label empty, and every
         * value except 1 takes the caching path on click.
         */
        private var action: Int = 0

        fun setMediaBean(mediaBean: ContentMediaVideoBean?): ClarityDialogBuilder {
            this.mediaBean = mediaBean
            return this
        }

        fun setNightMode(nightMode: Boolean): ClarityDialogBuilder {
            this.nightMode = nightMode
            return this
        }

        fun setAction(action: Int): ClarityDialogBuilder {
            this.action = action
            return this
        }

        fun create(): ClarityDialog {
            val dialog = ClarityDialog(context)
            val view = View.inflate(
                context,
                if (nightMode) R.layout.m_video_dialog_share_save_clarity_night else R.layout.m_video_dialog_share_save_clarity_white,
                null
            )
            // The non-null assertions make create() throw if the chosen layout lacks either view.
            val listView = view.findViewById<RecyclerView>(R.id.list_view)!!
            val btnOk = view.findViewById<TextView>(R.id.btn_ok)!!


            // With no media bean or no video info, the list stays empty and the button gets
            // neither text nor a click listener, so the layout's defaults remain.
            mediaBean?.getVideoInfo()?.let {
                val source = it.pointer
                // The pointer's clarity is the starting row, with -1 mapped to row 0. In that case
                // the first source is highlighted and, if the user taps no row, it is what the
                // button passes on.
                val adapter = ClarityAdapter(
                    nightMode,
                    if (source.clarity == -1) 0 else source.clarity
                )
                adapter.addAll(it.sources)
                listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                listView.adapter = adapter
                // A tap only moves the highlight; nothing is saved or cached until the button is
                // pressed.
                adapter.setOnItemClickListener(listView) { _, _, index ->
                    adapter.selectIndex(index)
                }

                // 设置按钮信息
                btnOk.text = when (action) {
                    1 -> {
                        "保存到相册"
                    }
                    2 -> {
                        "开始缓存"
                    }
                    else -> {
                        ""
                    }
                }
                btnOk.setOnClickListener(object : ClickListener() {
                    override fun onViewClick(v: View?) {
                        if (action == 1) {
                            // The storage permission is checked only below Android Q.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                if (context is Activity && ActivityCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // The request goes out with the sum as its request code, and
                                    // the handler returns before dismiss(). The dialog stays open,
                                    // so the user must tap again once the permission is granted. A
                                    // context that is not an Activity skips the request and goes
                                    // straight to saving.
                                    ActivityCompat.requestPermissions(
                                        context,
                                        arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        ),
                                        100 + 173
                                    )
                                    return
                                }
                            }
                            // 保存到相册
                            SaveToAlbumDialog.SaveToAlbumDialogBuilder(v!!.context)
                                .setMediaBean(mediaBean?.getVideoInfo())
                                .setIndex(adapter.getSelectedIndex())
                                .create()
                                .show()
                        } else {
                            // Gets the whole bean, not just its video info, together with the
                            // selected source index.
                            CacheServer.instance.cacheMediaAsync(
                                context.applicationContext,
                                adapter.getSelectedIndex(),
                                mediaBean
                            )
                        }
                        // Reached after the save dialog is shown or caching is started; only the
                        // permission request above skips it.
                        dialog.dismiss()
                    }

                })


            }
            dialog.setContentView(view)
            // Stretches the window to the full display width and pins it to the bottom edge with
            // no vertical offset.
            val window = dialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.DialogBottom)
                val layoutParams = window.attributes
                layoutParams.y = 0
                layoutParams.width = AndroidUtils.getDisplayMetrics2(context).widthPixels
                window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                window.attributes = layoutParams
            }
            return dialog
        }
    }


    /**
     * Holds the highlighted row in selectIndex, which the builder seeds and which changes only
     * through selectIndex(index).
     */
    class ClarityAdapter(private val nightMode: Boolean, private var selectIndex: Int) :
        ListAdapter<VideoSourceBean, ClarityAdapter.ClarityHolder>() {

        inner class ClarityHolder(v: View) : RecyclerView.ViewHolder(v) {

            init {
                // Each row forwards its click to the adapter's item-click dispatch, which reaches
                // the listener set in create().
                v.setOnClickListener(object : ClickListener() {
                    override fun onViewClick(v: View?) {
                        onItemClick(0, this@ClarityHolder, v)
                    }
                })
            }

        }

        fun getSelectedIndex(): Int {
            return selectIndex
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ClarityHolder(
                LayoutInflater.from(parent.context).inflate(
                    if (nightMode) R.layout.m_video_widget_control_landscape_pop_subtitle_item_night else R.layout.m_video_widget_control_landscape_pop_subtitle_item_white,
                    parent,
                    false
                )
            )
        }

        override fun onBindHolder(
            holder: ClarityHolder,
            index: Int,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val textView = holder.itemView as TextView
            val item: VideoSourceBean = getItem(position) ?: return
            textView.text = item.name
            // A row is highlighted when it is the selected position; a selectIndex of -1
            // highlights the last row instead.
            textView.isSelected =
                (selectIndex == -1 && position == items.size - 1) || selectIndex == position
        }

        fun selectIndex(index: Int) {
            // Tapping the row that is already selected does nothing. Otherwise only the old and
            // new rows are rebound: moving from 0 to 2 refreshes rows 0 and 2 and leaves row 1
            // untouched.
            if (selectIndex == index) {
                return
            }
            val previous = selectIndex
            selectIndex = index
            notifyItemChanged(previous)
            notifyItemChanged(index)
        }
    }
}
