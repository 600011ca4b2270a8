/*
 * Provides inline helpers that run a block while holding a lock and always release it in a finally
 * block, even when the block throws. The write helper lets a thread that already holds read holds
 * take the write lock.
 */
package app.compat

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

internal inline fun <T> ReentrantReadWriteLock.withReadLock(action: () -> T): T {
    val lock = readLock()
    lock.lock()
    try {
        return action()
    } finally {
        lock.unlock()
    }
}

internal inline fun <T> Lock.withLock(action: () -> T): T {
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}

internal inline fun <T> ReentrantReadWriteLock.withWriteLock(action: () -> T): T {
    val lock = readLock()
    // 获取写锁前先释放当前线程持有的读锁，结束后再恢复
    val unlockCount = if (writeHoldCount == 0) {
        readHoldCount
    } else {
        0
    }
    for (i in 0 until unlockCount) {
        lock.unlock()
    }
    val wLock = writeLock()
    wLock.lock()
    try {
        return action()
    } finally {
        // Read holds are restored while the write lock is still held, which the lock permits; e.g.
        // two read holds are released, written, then regained before the write unlock.
        for (i in 0 until unlockCount) {
            lock.lock()
        }
        wLock.unlock()
    }
}
