/*
 * Shows one page of a help sequence as a full-screen image, with a "next" button only on the last
 * page. The page is identified by a drawable resource id, which `newInstance` stores both in a
 * field and in the argument bundle so that `onCreate` can restore it after the system recreates
 * the fragment. `onCreateView` uses that id both as the image and as the switch for the button.
 * `onStart` and `onStop` report the fragment's start and stop to the NetworkBench state monitor.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.login.HelpActivity3;

import com.yixia.videoeditor.commom.utils.ScreenUtils;

@NBSInstrumented
public final class ImageFragment2 extends Fragment implements TraceFieldInterface{
	/**
	 * Holds a drawable resource id rather than an index: it is passed to setImageResource and
	 * compared against R.drawable.help_5.
	 */
	private int position;
	private HelpActivity3 activity;
	public ImageFragment2() {
 
	}
 
	public static int getPosition(final ImageFragment2 fragment) {
		return fragment.position;
	}
 
	public static HelpActivity3 getHostActivity(final ImageFragment2 fragment) {
		return fragment.activity;
	}
 
	/**
	 * A null pos throws NullPointerException on unboxing, and a ctx that is not a HelpActivity3
	 * throws ClassCastException.
	 */
	public static ImageFragment2 newInstance(Integer pos, Context ctx) {
		final ImageFragment2 instance = new ImageFragment2();
		instance.position = pos;
		instance.activity = (HelpActivity3) ctx;
		final Bundle args = new Bundle();
		// The bundle copy matters because a recreated fragment goes through the empty constructor
		// and loses both fields.
		args.putInt("position", pos);
		instance.setArguments(args);
		return instance;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Defaults to the current field value, so a missing key leaves position unchanged.
			position = getArguments().getInt("position", position);
		}
		// Recovers the host reference after recreation, but only when the attached activity is a
		// HelpActivity3.
		if (activity == null && getActivity() instanceof HelpActivity3) {
			activity = (HelpActivity3) getActivity();
		}
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_help_item, null);
		 ( (ImageView)rootView.findViewById(R.id.help_item_imageview)).setImageResource(position);;
		 ImageView nextImageView = (ImageView)rootView.findViewById(R.id.next_imageview);
		
		 if (position==R.drawable.help_5) {
			 // Multiplying before dividing keeps integer precision; a 1280px-high screen gives
			 // 1280*100/1920 = 66px.
			 RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) nextImageView.getLayoutParams();
			 // If getActivity() returns null, the margin is left as the layout set it.
			 if (getActivity()!=null) {
				 // bottom margin scaled from a 1920px design height
				 lp.setMargins(0, 0, 0, ScreenUtils.getScreenHeight(getActivity())*100/1920);
			}
			nextImageView.setVisibility(View.VISIBLE);
			nextImageView.setOnClickListener(new NextClickListener(this));
		} else {
			// GONE rather than INVISIBLE, so the button takes no layout space on earlier pages.
			nextImageView.setVisibility(View.GONE);
		}
		
		return  rootView;
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the fragment by its simple class name through the activity-start call.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName()); 
	}

	@Override
	public void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName()); 
	}

}
