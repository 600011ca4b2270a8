/*
 * Downloads one cache item and keeps its database row and a listener in step. run marks the row as
 * downloading, streams the file to the item's path while storing progress, then stores 100 or -1
 * and calls onComplete. The download pipeline has no subscribeOn, so it runs on the thread that
 * calls run, and run returns only after the download and the result write; this keeps the
 * executor's single thread busy for the whole download. Result toasts are posted to the main
 * thread.
 */
package com.yixia.module.video.core.cache

import android.content.Context
import app.download.CacheItem
import com.yixia.module.video.core.dao.VideoDatabase
import download.DownloadProgressCallback
import download.DownloadRequest
import app.network.DownloadResult
import app.http.HttpExecutor
import model.ApiResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import util.ToastUtils
import java.io.File

class CacheTask(
    private val context: Context,
    val cacheModel: CacheItem,
    private val listener: CacheListener
) : Runnable {

    companion object {
        fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        /**
         * Stored status is 100 when the result code is 1, otherwise -1. A failed write is only
         * printed; listeners are still told through onComplete.
         */
        fun saveResult(task: CacheTask, res: DownloadResult<ApiResult<File>>): DownloadResult<ApiResult<File>> {
            // 更新数据库
            task.cacheModel.status = if (res.result.code == 1) {
                100
            } else {
                -1
            }
            VideoDatabase.getDatabase(task.context).use {
                try {
                    it.auxiliaryDao.updateStatus(
                        task.cacheModel.id,
                        task.cacheModel.clarity,
                        task.cacheModel.status
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            task.listener.onComplete(task.cacheModel)
            return res
        }

        /**
         * The toast follows isSuccess, which is checked separately from the result code that
         * decides the stored status.
         */
        fun showResultToast(task: CacheTask, res: DownloadResult<ApiResult<File>>) {
            if (res.result.isSuccess) {
                ToastUtils.show(task.context, "缓存成功")
            } else {
                ToastUtils.show(task.context, "缓存失败")
            }
        }
    }

    /**
     * Failure path for pipeline errors: it stores -1, prints any write error and still tells the
     * listener.
     */
    private fun markFailed() {
        cacheModel.status = -1
        VideoDatabase.getDatabase(context).use {
            try {
                it.auxiliaryDao.updateStatus(cacheModel.id, cacheModel.clarity, cacheModel.status)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        listener.onComplete(cacheModel)
    }

    override fun run() {
        // Status 2 marks the item as downloading. The listener's onStart is called only if this
        // write succeeds.
        cacheModel.status = 2
        // 更新数据库
        VideoDatabase.getDatabase(context).use {
            try {
                it.auxiliaryDao.updateStatus(cacheModel.id, cacheModel.clarity, cacheModel.status)
                listener.onStart(cacheModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 开启缓存任务
        val request = DownloadRequest(
            cacheModel.url,
            File(cacheModel.path ?: "")
        )
        request.progressCallback = object : DownloadProgressCallback {
            override fun onProgress(current: Long, total: Long) {
                // size follows the latest total, and progress adds each reported amount, capped at
                // total; e.g. progress 800, current 300 and total 1000 stores 1000.
                cacheModel.size = total
                cacheModel.progress += current
                if (cacheModel.progress > total) {
                    cacheModel.progress = total
                }
                // 保存进度
                VideoDatabase.getDatabase(context).use {
                    // Every callback writes progress and total to the row before notifying the
                    // listener, on whatever thread delivers the callback.
                    it.auxiliaryDao.updateProgress(
                        cacheModel.id,
                        cacheModel.clarity,
                        cacheModel.progress,
                        total
                    )
                }
                listener.onProgress(cacheModel)
            }
        }
        // Download errors mark the row as failed (-1) and are logged.
        Observable.just(request)
            .map(HttpExecutor<ApiResult<File>, DownloadRequest>(0))
            .map {
                saveResult(this, it)
            }
            .doOnError {
                // markFailed also calls onComplete, so listeners hear of failures as well as of
                // results.
                markFailed()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showResultToast(this, it)
            },
            {
                logError(it)
            })
    }
}
