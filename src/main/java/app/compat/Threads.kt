/*
 * Provides small thread helpers: lazy per-thread values stored on first use, and a builder that
 * configures a thread before it optionally starts.
 */
package app.compat

internal inline fun <T> ThreadLocal<T>.getOrSetThreadLocal(default: () -> T): T {
    var value = get()
    // A null value counts as unset, so a default that returns null is recomputed on every call.
    if (value == null) {
        value = default()
        set(value)
    }
    return value
}

fun newThread(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread = object : Thread() {
    override fun run() {
        block()
    }
}.apply {
    if (isDaemon) this.isDaemon = true
    // The default of -1 keeps the inherited priority; only positive values are applied.
    if (priority > 0) this.priority = priority
    if (name != null) this.name = name
    if (contextClassLoader != null) this.contextClassLoader = contextClassLoader
    // Every setting is applied before start, since some cannot change once the thread runs.
    if (start) this.start()
}
