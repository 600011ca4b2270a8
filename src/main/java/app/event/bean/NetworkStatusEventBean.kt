/*
 * Holds one integer network status, which defaults to -1 when omitted.
 */
package app.event.bean

data class NetworkStatusEventBean(
        val status: Int = -1
)
