/*
 * A SurfaceView that plays a sequence of clips through the shared YXVideoEditInterface instance
 * and reports readiness, progress and completion to a PlayListener. setupScene must be called
 * first: it stores the clips, listener and render size, creates the progress handler, registers
 * this view as both surface callback and playback callback, builds the scene and caches its
 * duration. When the surface appears the native renderer is bound to it; when it goes away
 * playback pauses and the renderer is destroyed. play starts a 40 ms polling loop in
 * ProgressHandler that ends when progress reaches the cached duration or when pause or surface
 * destruction removes its message.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;

import java.lang.ref.WeakReference;

public class EditPlayView extends SurfaceView implements SurfaceHolder.Callback, YXVideoEditInterface.IYXPlayCallback{

	private SurfaceHolder holder;
	
	private String[] clipPaths;
	
	private Context context;

	private YXVideoEditInterface videoEditor;
	
	private float duration;
	
	private float volume;
	
	private PlayListener playListener;
	
	private ProgressHandler progressHandler;
	
	private int renderWidth;
	
	private int renderHeight;
	
	public EditPlayView(Context context) {
		super(context);
		this.context = context;
	}
	
	public EditPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public EditPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// This callback is added only in setupScene, so holder, videoEditor and the render size
		// are already set whenever it runs.
		Surface surface = holder.getSurface();
		videoEditor.renderInit(surface, renderWidth, renderHeight);
		if(playListener != null){
			playListener.onSurfaceReady();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		videoEditor.pause();	
		videoEditor.renderDestroy();
		// Dropping message 0 ends the progress polling loop, so the handler stops reading progress
		// from the paused, torn-down renderer.
		progressHandler.removeMessages(0);
	}
	
	public void setupScene(String[] clips, PlayListener listener, int width, int height, int mode){
		this.clipPaths = clips;
		this.playListener = listener;
		this.renderWidth = width;
		this.renderHeight = height;
		
		progressHandler = new ProgressHandler(this);
		
		videoEditor = YXVideoEditInterface.getInstance();
		videoEditor.setPlaybackCallback(this);
		
		holder = this.getHolder();
		holder.addCallback(this);
		
		
		String[] audioList = {"",""};
		String[][] effectList = {{""}, {""}, {""}};
		Log.i("scene", "---->createScene");
		videoEditor.createScene(clipPaths, audioList, effectList, mode);
		
		// get duration
		duration = videoEditor.getSequenceDuration();
		
	}
	
	public void play(float startTime, float endTime, int timebase, int pause){
		videoEditor.play(startTime, endTime, timebase, pause);
		// Sends the first poll at once; each handled message schedules the next one itself, so one
		// send starts the whole loop.
		progressHandler.sendEmptyMessage(0);
	}
	
	public void pause(){
		videoEditor.pause();
		progressHandler.removeMessages(0);
	}

	@Override
	public void notifyPlayCompleted() {
		if(playListener != null){
			playListener.onPlayCompleted();
		}
	}

	
	
	/**
	 * Muting saves the current volume before setting it to 0, and unmuting restores that saved
	 * value; unmuting before any mute restores the field's default of 0.
	 */
	public void setVolume(boolean open){
		if(open){
			videoEditor.setVideoVolume(volume);
		}else{
			volume = videoEditor.getVideoVolume();
			videoEditor.setVideoVolume(0);
		}
	}
	
	
	/**
	 * The theme's display name is compared with localized resource strings to choose a filter
	 * string; the empty theme or an unmatched name leaves v empty, and v is still sent to
	 * changeAudioFilter for index 0 in every case.
	 */
	public void applyVoiceTheme(POThemeSingle voiceTheme){
		
		String v="";
		if(!voiceTheme.themeDisplayName.equals(context.getString(R.string.empty_theme_displayname))){
			if(voiceTheme.themeDisplayName.equals(context.getString(R.string.voicechange_goddess))){
				v = "audio sound touch goddess";
			}else if(voiceTheme.themeDisplayName.equals(context.getString(R.string.voicechange_loli))){
				v = "audio sound touch lolita";
			}else if(voiceTheme.themeDisplayName.equals(context.getString(R.string.voicechange_men))){
				v = "audio sound touch uncle";
			}else if(voiceTheme.themeDisplayName.equals(context.getString(R.string.voicechange_monster))){
				v ="audio sound touch monster";
			}
			
		}
		videoEditor.changeAudioFilter(0, v);
	}
	
	public void addBackgroundMusic(String bgMusicPath){
		videoEditor.addSingleBackGroundMusic(bgMusicPath,-1,-1);
	}
	
	public void removeBackgroundMusic(){
		videoEditor.deleteBackGroundMusic();
	}
	
	public void seekTo(float startTime, int timebase, int pause){
		videoEditor.seek(startTime, 0, timebase, pause);
	}
	
	/**
	 * Holds the view only through a WeakReference, so a pending message keeps no strong reference
	 * to the view; if the view has been collected the loop simply ends. While progress is below
	 * duration it reschedules itself 40 ms later and reports the value; with duration 10.0 a
	 * reading of 10.0 neither reschedules nor reports, so the final value is not delivered through
	 * onPlayProgress.
	 */
	static class ProgressHandler extends Handler{

		WeakReference<EditPlayView> viewRef;

		ProgressHandler(EditPlayView ref){
			this.viewRef = new WeakReference<EditPlayView>(ref);
		}

		@Override
		public void handleMessage(Message msg) {
			EditPlayView ref = viewRef.get();
			if(ref != null){
				float progress = ref.videoEditor.getCurrentPlayProgress();
				if(progress < ref.duration){
					sendEmptyMessageDelayed(0, 40);
					if(ref.playListener != null){
						ref.playListener.onPlayProgress(progress);
					}
				}
			}

		}
	}
	
	/**
	 * Callbacks from this view to its owner: progress comes from the polling loop, readiness from
	 * surfaceCreated, and completion from the editor's playback callback.
	 */
	public interface PlayListener{
		
		void onPlayProgress(float progress);
		
		void onSurfaceReady();
		
		void onPlayCompleted();
	}

}
