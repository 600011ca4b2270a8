/*
 * Process-wide entry point for caching videos. cacheMediaAsync builds a record for one clarity on
 * a background pool, stores it, notifies listeners and queues a CacheTask on the shared executor;
 * deleteCache cancels matching tasks and removes the file and the row. Start, progress and
 * completion events from each task are fanned out to every listener registered at that moment.
 * Listeners are kept in insertion order without duplicates.
 */
package com.yixia.module.video.core.cache

import android.content.Context
import app.download.CacheItem
import com.ixrorel.basic.utils.MD5
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.video.core.dao.VideoDatabase
import com.yixia.module.video.core.interfaces.RemoteCacheServer
import com.alibaba.android.arouter.launcher.ARouter
import util.AppExecutors
import util.CacheFileFactory
import java.io.File

class CacheServer {

    companion object {
        val instance: CacheServer by lazy {
            CacheServer()
        }

        private fun saveCacheRecord(
            media: ContentMediaVideoBean,
            clarity: Int,
            context: Context,
            server: CacheServer
        ) {
            // A missing source for the requested clarity ends the call with no record, event or
            // task.
            val source = media.videoInfo.sources?.get(
                clarity
            )
            if (source == null) {
                // 不存在时结束
                return
            }
            // The query string is stripped before the extension is taken; e.g. .../v/a.mp4?t=1
            // gives the suffix .mp4, while a last segment with no dot gives no suffix. The file
            // name otherwise depends only on media id and source name, so the same video and
            // source always map to the same file.
            val url = source.url
                ?.replace("\\?.*".toRegex(), "")
            // A null file from the factory ends the call before any database work.
            val filePath =
                CacheFileFactory().getCacheFile(
                    context,
                    "caches",
                    "${MD5.encode("${media.mediaId}|${source.name}")}${
                        url?.substringAfterLast('/')?.substringAfterLast('.', "")
                            ?.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ""
                    }"
                ) ?: return
            val cacheItem = CacheItem(
                media.mediaId,
                source.name ?: "",
                0,
                0,
                source.url,
                filePath.path,
                0L,
                0L,
                null,
                System.currentTimeMillis()
            )
            val result = VideoDatabase.getDatabase(context).use {
                try {
                    it.auxiliaryDao.update(cacheItem)
                    // Before the insert, the row is marked status 1 and ext is filled with the
                    // cached URL that the RemoteCacheServer service returns for this id.
                    cacheItem.status = 1
                    cacheItem.ext = ARouter.getInstance().navigation(RemoteCacheServer::class.java)
                        .getCachedUrl(cacheItem.id)
                    it.auxiliaryDao.insert(cacheItem)
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            if (!result) {
                return
            }
            // 通知
            server.listeners.forEach {
                it.onComplete(cacheItem)
            }
            server.startCacheTask(context, cacheItem)
        }

        private fun deleteCacheRecord(server: CacheServer, cacheItem: CacheItem, context: Context) {
            // Pending or running tasks for the same id and clarity are cancelled before the file
            // is removed.
            server.executor.cancelTasks(cacheItem.id, cacheItem.clarity)
            cacheItem.path?.apply {
                File(this).delete()
            }
            VideoDatabase.getDatabase(context).use {
                it.auxiliaryDao.deleteById(cacheItem.id, cacheItem.clarity)
            }
        }
    }

    private val listeners = mutableListOf<CacheListener>()

    private var executor = CacheExecutor()

    /**
     * Null is ignored, and a listener already present by equals is not added again.
     */
    fun addListener(listener: CacheListener?) {
        listener ?: return
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: CacheListener?) {
        listener ?: return
        listeners.remove(listener)
    }

    fun cacheMediaAsync(context: Context, clarity: Int, media: ContentMediaVideoBean?) {
        media ?: return
        // Runs on the shared large pool, so the database and file work stays off the caller's
        // thread.
        AppExecutors.getInstance().largePool.submit {
            saveCacheRecord(media, clarity, context, this)
        }
    }

    private fun startCacheTask(context: Context, cacheItem: CacheItem) {
        executor.enqueue(
            CacheTask(context, cacheItem, object : CacheListener {
                override fun onStart(cacheModel: CacheItem) {
                    listeners.forEach { listener ->
                        listener.onStart(cacheModel)
                    }
                }

                override fun onProgress(cacheModel: CacheItem) {
                    listeners.forEach { listener ->
                        listener.onProgress(cacheModel)
                    }
                }

                override fun onComplete(cacheModel: CacheItem) {
                    listeners.forEach { listener ->
                        listener.onComplete(cacheModel)
                    }
                }

            })
        )
    }

    fun deleteCache(
        context: Context?,
        cacheModel: CacheItem
    ) {
        context ?: return
        cacheModel.path ?: return
        // Requires a context and a stored path; otherwise nothing is cancelled or deleted.
        AppExecutors.getInstance().largePool.submit {
            deleteCacheRecord(this, cacheModel, context)
        }
    }
}
