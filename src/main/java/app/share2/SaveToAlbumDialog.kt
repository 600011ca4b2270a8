/*
 * Builds a centred dialog, which outside taps do not close, that downloads one video source to a
 * cache file while showing progress and the file size, then copies the file into the photo album.
 * create() starts the download as soon as it runs, before the dialog is shown. The Rx chain moves
 * the work between threads: the download runs on the I/O scheduler, failure handling on the main
 * thread, the album copy on the large executor pool and the final message back on the main thread.
 * Each outcome shown ends with a toast and dismiss().
 */
package app.share2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.gallery.VideoSaver
import com.ixrorel.basic.utils.MD5
import com.yixia.module.common.bean.MediaVideoBean
import com.yixia.videoeditor.ui.view.CircularProgressBar
import com.yixia.module.video.core.R
import com.yixia.module.video.core.widgets.landscape.ByteSizeFormatter
import app.network.DownloadResult
import download.ApiClient
import java.io.File
import model.ApiResult
import download.DownloadProgressCallback
import download.DownloadRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import util.AndroidUtils
import util.AppExecutors
import util.CacheFileFactory
import util.CollectionUtils
import util.ToastUtils

/**
 * 功能描述：保存到相册弹窗
 */
class SaveToAlbumDialog(context: Context) :
    AppCompatDialog(context, R.style.Dialog) {

    class SaveToAlbumDialogBuilder(private val context: Context) {

        private var mediaBean: MediaVideoBean? = null
        /**
         * Position in the bean's sources list; it is checked against that list before use.
         */
        private var index: Int = 0

        fun setMediaBean(mediaBean: MediaVideoBean?): SaveToAlbumDialogBuilder {
            this.mediaBean = mediaBean
            return this
        }

        fun setIndex(index: Int): SaveToAlbumDialogBuilder {
            this.index = index
            return this
        }

        fun create(): SaveToAlbumDialog {
            val dialog = SaveToAlbumDialog(context)
            val view = View.inflate(context, R.layout.m_video_dialog_share_save_to_album, null)
            dialog.setContentView(view)
            dialog.setCanceledOnTouchOutside(false)

            val progressBar = view.findViewById<CircularProgressBar>(R.id.progress_bar)
            val tvSize = view.findViewById<TextView>(R.id.tv_size)

            // An out-of-range index or missing sources shows an error toast and returns the dialog
            // without starting a download.
            if (!CollectionUtils.isValidIndex(index, mediaBean?.sources)) {
                ToastUtils.show(context, "系统错误")
                return dialog
            }
            val sourceBean = mediaBean?.sources?.get(index) ?: return dialog
            // The query string is cut from the first '?' onward, so only the path supplies the
            // extension.
            val url = sourceBean.url?.replace("\\?.*".toRegex(), "")
            // The name is the MD5 of the media id and the source name joined by '|', plus the
            // URL's extension. A URL ending in /clip.mp4?t=1 gives that hash followed by .mp4, and
            // a last segment with no dot adds nothing. The same media id and source name always
            // give the same file name.
            val file = CacheFileFactory()
                .getCacheFile(
                    context, "download", MD5.encode("${mediaBean?.mediaId}|${sourceBean.name}") + url?.substringAfterLast('/')?.let { if ('.' in it) "." + it.substringAfterLast('.') else "" }
                )

            // The download uses the full URL, query included; the trimmed URL only names the file.
            ApiClient.download(
                Schedulers.io(),
                DownloadRequest(sourceBean.url, file),
                DownloadProgressListener(progressBar, tvSize)
            )
                .observeOn(AndroidSchedulers.mainThread())
                // 检查是否下载成功
                .map { t ->
                    if (t.result.code != 1) {
                        // Failures are reported here, before the filter step.
                        ToastUtils.show(context, "保存到相册失败")
                        dialog.dismiss()
                    }
                    t
                }
                // 只保留下载成功的结果
                .filter(ContentFilter())
                // 开始保存到相册
                .observeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map { t ->
                    if (!VideoSaver().saveVideo(
                            context,
                            t.result.data
                        )
                    ) {
                        // Marks the result as failed, so the subscriber shows this message instead
                        // of the success toast.
                        t.result.code = -1
                        t.result.message = "保存到相册失败"
                    }
                    t
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (t.result.code != 1) {
                        ToastUtils.show(context, t.result.message)
                        dialog.dismiss()
                    } else {
                        ToastUtils.show(context, "已为您保存到相册")
                        dialog.dismiss()
                    }
                }, { t ->
                    t.printStackTrace()
                    // Any exception raised along the chain ends up here.
                    ToastUtils.show(context, "保存到相册失败")
                    dialog.dismiss()
                })


            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                layoutParams.y = 0
                layoutParams.width = AndroidUtils.getDisplayMetrics2(context).widthPixels
                window.setGravity(Gravity.CENTER)
                window.attributes = layoutParams
            }
            return dialog
        }

        companion object {
            /** A download whose result has code 1: the file is whole. */
            @JvmStatic
            fun isSucceeded(t: DownloadResult<ApiResult<File>>): Boolean = t.result.code == 1
        }

        class DownloadProgressListener(
            private val bar: CircularProgressBar?,
            private val view: TextView?
        ) :
            DownloadProgressCallback {

            var downloadedBytes = 0f

            /**
             * bytesRead is added to a float running total, which is divided by contentLength:
             * 2,500,000 of 10,000,000 bytes gives 25. The size label shows the full length and is
             * formatted again on every call. Only that text update is moved to the main thread
             * here.
             */
            override fun onProgress(bytesRead: Long, contentLength: Long) {
                downloadedBytes += bytesRead
                val progress = (downloadedBytes / contentLength * 100).toInt()
                bar?.setProgress(progress)
                ByteSizeFormatter.format(contentLength)?.let {
                    Observable.just(it)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { v ->
                            view?.let {
                                it.text = String.format("文件大小：%s%s", v.value, v.units)
                            }
                        }
                }
            }
        }

    }
}
