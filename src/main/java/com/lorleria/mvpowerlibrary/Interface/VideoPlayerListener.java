/*
 * Callback contract with three argument-free hooks; MVVideoPlayer's event handler fires onReady
 * and onPlayStop.
 */
package com.lorleria.mvpowerlibrary.Interface;

public interface VideoPlayerListener {
	void onReady();		
	void onPlaying();	
	void onPlayStop();
}
