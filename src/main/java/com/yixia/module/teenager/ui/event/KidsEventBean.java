/*
 * Plain event holder whose only state is an Action telling listeners to open or close teen mode or
 * to stop or start video playback.
 */
package com.yixia.module.teenager.ui.event;

public class KidsEventBean {

    public enum Action{
        /** 打开青少年模式 **/
        ACTION_OPEN(0),

        /** 关闭青少年模式 **/
        ACTION_CLOSE(0),
        /** 停止播放--青少年模式下关闭视频播放业务 **/
        ACTION_VIDEO_STOP(0),
        /** 开始播放--青少年模式下开启视频播放业务 **/
        ACTION_VIDEO_START(0);

        Action() {
        }

        /**
         * The int argument is not stored, and every constant passes 0, so constants differ only by
         * identity and ordinal.
         */
        Action(int value) {
        }
    }
    public Action action;

    public KidsEventBean() {
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public KidsEventBean(int value) {
    }
}
