/*
 * Captures microphone PCM on the calling thread and hands it to native code one frame at a time.
 * startRecording accepts 1–2 channels and 2- or 4-byte samples, opens an AudioRecord and does a
 * trial read. It then blocks in a loop, passing every positive read to audioBufferReady. The loop
 * ends when stopRecording clears the volatile m_bIsRecording from another thread, or when a read
 * returns a bad-value or invalid-operation error. The recorder is then stopped and released, and
 * notifyAudioStoppedRecording is called only if no failure occurred.
 */
package com.yixia.videoedit.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class YXAndroidAudioRecorder
{
	private static final String TAG = "AudioRecorder";
	/**
	 * Each frame holds 1024 samples per channel.
	 */
	private final int AUDIO_FRAME_SAMPLES_COUNT = 1024; 
	public YXAndroidAudioRecorder()
	{
		m_nSampleRate 		= 0;
		m_nChannelCount 	= 0;
		m_nAudioFormat 		= 0;
		m_nBufferSize 		= 0;
		m_bIsRecording 		= false;
		m_audioRecorder		= null;
	}
		
	public boolean startRecording(int samplerate,int nchannelcount,int bytespersample)
	{
		boolean result = true;
		
		Log.e(TAG,"jdoe java startRecording begin samplerate:"+samplerate+"nchannelcount:"+nchannelcount+"bytespersample:"+bytespersample);
		
		//check the channel count
		if(nchannelcount < 1 || nchannelcount > 2)
		{
			Log.e(TAG, "invalid channel count. 1(mono) or 2(stereo) supported only");
			result = false;
			return result;
		}
		
		//check the bytes per sample
		if(bytespersample != 2 && bytespersample != 4)
		{
			Log.e(TAG, "invalid bytes per sample, 2(16 bit) or 4(float) supported only");
		
			result = false;
			return result;
		}
		
		if(nchannelcount == 1)
			m_nChannelCount = AudioFormat.CHANNEL_IN_MONO;
		else if(nchannelcount == 2)
			m_nChannelCount = AudioFormat.CHANNEL_IN_STEREO;
		
		m_nSampleRate = samplerate;
		
		if(bytespersample == 2)
			m_nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
		else if(bytespersample == 4)
			m_nAudioFormat = AudioFormat.ENCODING_PCM_FLOAT;
		
		//caculate the buffer size
		int minbuffersize = AudioRecord.getMinBufferSize(m_nSampleRate, m_nChannelCount, m_nAudioFormat);
		//just 1024 pcm data needed
		m_nBufferSize = AUDIO_FRAME_SAMPLES_COUNT * nchannelcount * bytespersample; 
		// Frame size in bytes is 1024 × channels × bytes per sample; for example, stereo 16-bit
		// gives 1024 × 2 × 2 = 4096.
		byte[] audioBuffer = new byte[m_nBufferSize];
		// For 4-byte samples the recorder is read as floats, one per 4 bytes (2048 for stereo),
		// and copied into audioBuffer; 16-bit reads go straight into the byte array.
		float[] floatBuffer = (bytespersample == 4) ? new float[m_nBufferSize / 4] : null;
		
		// The recorder's internal buffer holds at least one frame; a smaller system minimum is
		// raised to the frame size.
		if(minbuffersize < m_nBufferSize)
			minbuffersize = m_nBufferSize;
		
		Log.e(TAG, "jdoe java startRecording : m_nBuufferSize: " + m_nBufferSize + "minbuffersize: " + minbuffersize);
		
		m_audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, m_nSampleRate, m_nChannelCount, m_nAudioFormat, minbuffersize);
		
		int flag = 0;
		
		try
		{
			// Set before starting so that isRecording reports true during the trial read; it is
			// cleared again below if startup fails.
			m_bIsRecording = true;
			m_audioRecorder.startRecording();
			
			// The trial frame only checks that reading works; its data is overwritten by the first
			// loop read and never passed to native code.
			flag = readFrame(audioBuffer, floatBuffer);
			
			// Only these two codes, or an exception from startRecording, fail startup; a zero
			// count or a generic ERROR still lets the loop begin.
			if(flag == AudioRecord.ERROR_BAD_VALUE || flag == AudioRecord.ERROR_INVALID_OPERATION)
			{
				throw new Exception();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = false;
			Log.e(TAG, "jdoe m_audioRecorder.startRecording() failed");
		}
		
		if(!result)
		{
			m_bIsRecording = false;
		}
		
		while(m_bIsRecording)
		{	
			int bufferReadResult = readFrame(audioBuffer, floatBuffer);
			if(bufferReadResult > 0)
			{
				audioBufferReady(audioBuffer,bufferReadResult);
				
			}
			else 
			{
				// Bad-value and invalid-operation errors end the loop as failures, which skips the
				// stop notification; other non-positive results, including ERROR, only sleep 5 ms
				// and retry.
				if(bufferReadResult == AudioRecord.ERROR_BAD_VALUE)
				{
					Log.e(TAG, "jdoe1 the parameters don't resolve to valid data and indexes");
					result = false;
					break;
				}
				
				if(bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION)
				{
					Log.e(TAG, "jdoe1 recorder isn't properly initialized");
					result = false;
					break;
				}
				
				if(bufferReadResult == AudioRecord.ERROR)
				{
					Log.e(TAG, "jdoe1 other error");
				}
				
				try
				{
					Thread.sleep(5);
	            }
				catch (Exception e)
				{
	            	e.printStackTrace();
	            }					
			}
			
		}
		
		if(m_audioRecorder != null)
		{
			
			// Cleared here as well because the loop can exit through break while the flag is still
			// true.
			m_bIsRecording = false;
			
			try
			{
				m_audioRecorder.stop();
				m_audioRecorder.release();
			}
			catch (Exception e)
			{
				Log.e(TAG, "jdoe recorder stop failed");
				e.printStackTrace();
			}
			
			m_audioRecorder = null;
		}
		
		if(result)
			notifyAudioStoppedRecording();
		
		return result;
	}
	
	public void stopRecording()
	{
		m_bIsRecording = false;
	}
	
	public boolean isRecording()
	{
		return m_bIsRecording;
	}
	
	/**
	 * Returns a byte count in both modes: a blocking float read is copied into buffer in native
	 * byte order and multiplied by 4 (for example, 2048 floats become 8192 bytes); error codes
	 * pass through unchanged.
	 */
	private int readFrame(byte[] buffer, float[] floatBuffer)
	{
		if(floatBuffer == null)
			return m_audioRecorder.read(buffer, 0, m_nBufferSize);
		int count = m_audioRecorder.read(floatBuffer, 0, floatBuffer.length, AudioRecord.READ_BLOCKING);
		if(count > 0)
		{
			ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()).asFloatBuffer().put(floatBuffer, 0, count);
			count *= 4;
		}
		return count;
	}
	
	/**
	 * Native callback that receives the shared frame array together with the number of valid bytes
	 * from each positive read.
	 */
	private native void audioBufferReady(byte[] buffer,int length);
	private native void notifyAudioStoppedRecording();
	
	//member variablie
	private AudioRecord m_audioRecorder;
	private int  m_nSampleRate;
	private int  m_nChannelCount;
	private int  m_nAudioFormat;
	private int  m_nBufferSize;
	private volatile boolean m_bIsRecording;
}
