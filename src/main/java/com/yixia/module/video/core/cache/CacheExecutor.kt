/*
 * Runs video cache tasks one at a time. enqueue adds to a pending queue and starts a worker only
 * when no task is current; each worker polls the next task, runs it, then schedules another
 * worker. When a worker finds the queue empty, currentTask becomes null and the chain stops, which
 * lets the next enqueue restart it. Queue and field changes happen under the executor's monitor.
 */
package com.yixia.module.video.core.cache

import java.util.ArrayDeque
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CacheExecutor {

    companion object {
        fun createThread(runnable: Runnable): Thread {
            return Thread(runnable)
        }

        private fun runNextTask(executor: CacheExecutor) {
            val task = synchronized(executor) {
                // The task is taken under the lock but run outside it, so enqueue and cancelTasks
                // are not blocked while a download runs.
                executor.currentTask = executor.pendingTasks.poll()
                executor.currentTask
            }
            // run returns Unit, so also fires after every non-null task; when the queue was empty
            // the chain stops here.
            task?.run()
                ?.also {
                    executor.scheduleNext()
                }
        }
    }

    private var currentFuture: Future<*>? = null

    private var currentTask: CacheTask? = null

    private val threadFactory: ThreadFactory = ThreadFactory { createThread(it) }

    /**
     * One worker thread with a task queue bounded at 10 keeps downloads serial.
     */
    private val threadPool = ThreadPoolExecutor(
        1,  // 最少线程池中核心线程数
        1,  // 最多线程池中核心线程数
        1, // 销毁时长
        TimeUnit.SECONDS, // 时间单位
        LinkedBlockingQueue<Runnable>(10), // 任务队列
        threadFactory
    )

    private val pendingTasks = ArrayDeque<CacheTask>()

    @Synchronized
    fun enqueue(task: CacheTask) {
        pendingTasks.offer(task)
        if (currentTask == null) {
            scheduleNext()
        }
    }

    @Synchronized
    fun cancelTasks(id: String, clarity: String) {
        // 清理队列中同视频的缓存任务
        val iterator = pendingTasks.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.cacheModel.id == id && next.cacheModel.clarity == clarity) {
                iterator.remove()
            }
        }
        // 取消执行中的任务
        val future = currentFuture
        // The running task is matched by id and clarity, as queued ones are.
        // After cancelling, the next queued task is scheduled.
        if (currentTask?.cacheModel?.id == id && currentTask?.cacheModel?.clarity == clarity) {
            // cancel(true) interrupts the worker thread, and the new worker then takes the next
            // pending task.
            future?.cancel(true)
            scheduleNext()
        }
    }

    @Synchronized
    private fun scheduleNext() {
        currentFuture = threadPool.submit {
            runNextTask(this)
        }
    }
}
