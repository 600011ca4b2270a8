/*
 * Callbacks a player sends its host as playback is prepared, started, stopped, playing, finished
 * or failed, and for showing loading or removing a cover.
 */
package com.yixia.sdk.view.player;

public interface PlayerCallBack {
    
    public void OnPrepared();
    
    public void onComplete();
    
    /**
     * 开始播放
     */
    public void onStart();
    
    /**
     *暂停播放
     */
    public void onStop();
    
    public void onPlaying();
    
    public void onError();
    
    /**
     * 显示加载页面
     */
    public void onShowLoadingPage();
    
    public void onDismissCover();

}
