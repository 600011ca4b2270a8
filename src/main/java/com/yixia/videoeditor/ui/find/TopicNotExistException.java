/*
 * Throwable marking a missing topic; its message is always "403".
 */
package com.yixia.videoeditor.ui.find;

public class TopicNotExistException extends Throwable {

    private static final long serialVersionUID = 1L;

    @Override
    public String getMessage() {
        return "403";
    }
}
