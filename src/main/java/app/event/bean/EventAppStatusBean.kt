/*
 * Holds one integer app status, which defaults to 0 when omitted.
 */
package app.event.bean

data class EventAppStatusBean(
        val status: Int = 0
)
