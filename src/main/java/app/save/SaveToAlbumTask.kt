/*
 * Downloads one chosen video source of a media item into a cache file, then saves that file to the
 * device album. run picks the source by index and quits silently if there is no video info, no
 * source list, or the index is out of range. The download runs on the IO scheduler and its result
 * passes through FileResultMapper, then VideoSaver. The save status is logged by SaveStatusLogger,
 * and errors are printed by ErrorPrinter.
 */
package app.save

import android.content.Context
import android.util.Log
import app.gallery.VideoSaver
import com.ixrorel.basic.utils.MD5
import com.yixia.module.common.bean.ContentMediaVideoBean
import download.ApiClient
import download.DownloadProgressCallback
import download.DownloadRequest
import app.network.DownloadResult
import io.reactivex.rxjava3.functions.Consumer
import functions.ResponseMapper
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import model.ApiResult
import util.CacheFileFactory
import wrapper.Result2
import java.io.File

class SaveToAlbumTask(
    private val context: Context,
    private val index: Int,
    private val mediaBean: ContentMediaVideoBean,
) : Runnable {

    private var bytesDone: Long = 0
    private var bytesTotal: Long = 0

    override fun run() {
        val callback = object : DownloadProgressCallback {
            override fun onProgress(done: Long, size: Long) {
                // Each reported done value is added to the running total, while size replaces the
                // stored total.
                bytesDone += done
                bytesTotal = size
            }
        }
        val resource = mediaBean.videoInfo ?: return
        val sources = resource.sources ?: return
        val source = if (index in sources.indices) {
            sources[index]
        } else null
        if (source != null) {
            // 去掉 URL 中的查询参数
            val path = source.url?.replace("\\?.*".toRegex(), "")
            // The name is the MD5 of media id and source url, so one source always maps to the
            // same cache file.
            val file = CacheFileFactory().getCacheFile(
                context,
                "download",
                MD5.encode("${mediaBean.mediaId}|${source.url}")
                        + path?.substringAfterLast('/')?.let { if ('.' in it) "." + it.substringAfterLast('.') else "" }
            )
            // The same callback is set on the request and also passed to the call.
            ApiClient.download(
                Schedulers.io(), DownloadRequest(source.url, file).apply { this.progressCallback = callback }, callback
            )
                .map(FileResultMapper)
                .map(ResponseMapper { result ->
                    return@ResponseMapper VideoSaver().saveVideo(context, result.get())
                })
                .subscribe(SaveStatusLogger, ErrorPrinter, Functions.EMPTY_ACTION)
        }
    }

    object FileResultMapper : ResponseMapper<DownloadResult<ApiResult<File>>, Result2<File>> {
        override fun apply(response: DownloadResult<ApiResult<File>>): Result2<File> {
            // Only result code 1 yields the downloaded file; any other code wraps null.
            return Result2(
                if (response.result.code != 1) {
                    null
                } else {
                    response.result.data
                }
            )
        }
    }

    object SaveStatusLogger : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            Log.e("SaveToAlbumTask", "保存相册:  保存状态 $t ")
        }
    }

    object ErrorPrinter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
