/*
 * Records microphone audio to a file with MediaRecorder as AAC in an MPEG-4 container, at 44.1
 * kHz, two channels and 128000 bit/s. m_isRecording guards both ends: a start while already
 * recording returns true without touching the recorder, and stop does nothing unless recording.
 * stop releases and nulls the recorder, so the next start builds a new one.
 */
package com.yixia.videoedit.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class YXAndroidVoiceRecorder
{
	private static final String TAG = "YXAndroidVoiceRecorder";
	
	public YXAndroidVoiceRecorder()
	{
		m_audioRecorder = null;
		m_audioFilePath = "";
		m_isRecording = false;		
	}
	
	public boolean start(String audioFilePath)
	{
		if(m_isRecording != true)
		{
			m_audioFilePath = audioFilePath;
			if(m_audioRecorder == null)
			{
				m_audioRecorder  = new MediaRecorder();
			}
			else
			{
				// A recorder kept from a failed prepare or start is reset to its idle state so the
				// setters below are accepted again.
				m_audioRecorder.reset();
			}
			
			// MediaRecorder requires this order: audio source, then output format, then encoder
			// settings and output file, all before prepare.
			m_audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			m_audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			m_audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// MediaRecorder uses the last bitrate set, so the later 128000 is the value that takes
			// effect.
			m_audioRecorder.setAudioEncodingBitRate(16);
			m_audioRecorder.setAudioChannels(2);
			
			m_audioRecorder.setAudioEncodingBitRate(128000);
			m_audioRecorder.setAudioSamplingRate(44100);
			m_audioRecorder.setOutputFile(m_audioFilePath);
		
			try 
			{
				m_audioRecorder.prepare();
			} 
			catch (IOException e) 
			{
				Log.e(TAG, "MediaRecorder prepare failed");
				e.printStackTrace();
				// m_isRecording stays false on either failure, so a later start retries and a
				// later stop does nothing.
				return false;
			}
			
			try
			{
				m_audioRecorder.start();
			}
			catch (IllegalStateException e)
			{
				Log.e(TAG, "MediaRecorder start failed");
				e.printStackTrace();
				return false;
			}
			m_isRecording = true;
		}
		return true;
	}
	
	public void stop()
	{
		if(m_isRecording)
		{
			try
			{
				// If stop throws, the recorder is still released and marked stopped.
				m_audioRecorder.stop();
			}
			catch (RuntimeException e)
			{
				Log.e(TAG, "MediaRecorder stop failed()");
				e.printStackTrace();
			}
			
			m_audioRecorder.reset();
			m_audioRecorder.release();
			m_audioRecorder = null;
			
			m_isRecording = false;
		}		
	}
	
	private MediaRecorder m_audioRecorder;
	private String m_audioFilePath;	
	private boolean m_isRecording;
}
