/*
 * Status row for a cached video: it inflates a layout with a progress bar, an icon and a status
 * text, and turns icon clicks into StatusListener calls chosen by the current state. The private
 * progress methods set the downloading or paused state, update the bar, text and icon, and hide
 * the whole row once progress reaches 100. The state starts at 0, which matches no case, so clicks
 * do nothing until a state is set.
 */
package com.yixia.videoeditor.cachevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;

public class CacheViewStatus extends LinearLayout implements View.OnClickListener{
	private TextView statusText;
	private ImageView statusIcon;
	private CacheViewProgress progressView;
	
	
	/**
	 * These state codes decide which listener call onClick makes.
	 */
	private final int STATE_DOWNLOADING = 1;//正在下载
	private final int STATE_PAUSED = 2;//暂停下载
	private final int STATE_WAITING = 3;//等待下载
	private final int STATE_FAILED = 4;//下载失败
	private final int STATE_COMPLETE = 5;//下载完成
	/**
	 * The item index passed back to the listener on each click.
	 */
	private int position=0;
	private int state=0;
	private StatusListener statusListener;
	
	public interface StatusListener {
		void onPlayClick(int position);
		void onStartClick(int position);
		void onPauseClick(int position);
	}
	
	public void setCacheViewStatusInterface(StatusListener listener) {
		this.statusListener = listener;
	}
	
	public CacheViewStatus(Context context) {
		super(context);
		initView();
	}

	public CacheViewStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CacheViewStatus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.cachevideo_cacheview_layout, this, true);
		
		progressView = (CacheViewProgress) view.findViewById(R.id.cacheviewprogress);
		statusIcon = (ImageView) view.findViewById(R.id.cachevideo_statusfalg);
		statusText = (TextView) view.findViewById(R.id.cachevideo_status);
		// Only the status icon reacts to clicks.
		statusIcon.setOnClickListener(this);
	}
	public void setCacheVideoPosion(int postion){
		this.position = postion;
	}
	private void hideView(){
		setVisibility(GONE);
	}
	
	/**
	 * For example, 45.5 fills the cachevideo_downing string with "45.5%" and shows the pause icon;
	 * 100 or more hides the row.
	 */
	private void setCacheVideoProgress(float progress){
		state=STATE_DOWNLOADING;
		this.setVisibility(VISIBLE);
		progressView.setDowningProgress(progress);
		statusText .setText(getContext().getString(R.string.cachevideo_downing,progress+"%"));
		statusIcon.setImageResource(R.drawable.videoplay_pause_selector);
		if(progress>=100){
			hideView();
		}
	}
	/**
	 * Paused state shows the start icon and fixed text, and hides the row as well at 100 or more.
	 */
	private void setCacheVideoPro(float progress){
		state=STATE_PAUSED;
		this.setVisibility(VISIBLE);
		progressView.setDowningProgress(progress);
		statusText.setText(getContext().getString(R.string.cachevideo_pro));
		statusIcon.setImageResource(R.drawable.offline_btn_start_selector);
		if(progress>=100){
			hideView();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// A listener must be set before the icon is clicked in a known state; waiting and failed
		// both restart the download, like paused.
		switch (state) {
		case STATE_DOWNLOADING:
			statusListener.onPauseClick(position);
			break;
		case STATE_PAUSED:
			statusListener.onStartClick(position);
			break;
		case STATE_WAITING:
			statusListener.onStartClick(position);
			break;
		case STATE_FAILED:
			statusListener.onStartClick(position);
			break;
		case STATE_COMPLETE:
			statusListener.onPlayClick(position);
			break;
		}
	}
}
