package com.yixia.module.video.core.widgets.card

import android.view.LayoutInflater
import app.video.binding.SimplePlayerBinding

internal class SimplePlayWidgetMBindingClosure2(private val widget: SimplePlayWidget) : (() -> SimplePlayerBinding) {

    /**
     * Inflates the layout attached to the widget itself, so the views become its children.
     */
    override fun invoke(): SimplePlayerBinding {
        return SimplePlayerBinding
            .inflate(LayoutInflater.from(widget.context), widget)
    }
}
