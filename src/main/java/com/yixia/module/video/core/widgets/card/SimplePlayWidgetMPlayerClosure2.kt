package com.yixia.module.video.core.widgets.card

import com.yixia.module.video.core.media.DefaultPlayer

internal class SimplePlayWidgetMPlayerClosure2(private val widget: SimplePlayWidget) : (() -> DefaultPlayer) {

    /**
     * Creates a new player bound to the widget's context each time it is invoked.
     */
    override fun invoke(): DefaultPlayer {
        return DefaultPlayer(widget.context)
    }
}
