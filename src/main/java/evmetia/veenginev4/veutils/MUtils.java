/*
 * Static helpers that reject unusable arguments in Java before calling native code for file
 * inspection, audio and video merging, wave volume changes, key-frame lookup and raw ffmpeg
 * commands. A null or whitespace-only path never reaches native code. Rejected calls return false,
 * null or -1, depending on the method's return type. Native results are returned unchanged.
 */
package evmetia.veenginev4.veutils;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.session.MContext;

public class MUtils
{
	/**
	 * The check types are bit flags combined with OR. For example, CHECK_AUDIO | CHECK_VIDEO is
	 * 0x10001. CHECK_BASE adds no bits. The combined value goes to native code as is.
	 */
	public static final int CHECK_BASE 					= 0;
	public static final int CHECK_AUDIO 				= 0x1;
	public static final int CHECK_NO_AUDIO_TRACK 		= 0x2;
	public static final int CHECK_VIDEO 				= 0x10000;
	public static final int CHECK_ALLOW_UNSEEKABLE 	= 0x20000;
	public static boolean isFileEditable(MContext mContext, String fileName, int checkType)
	{
		// The path is trimmed, so "  " counts as empty and returns false without calling native
		// code.
		if (null == mContext || null == fileName || "".equals(fileName.trim())){
			return false;
		}
		
		return nativeIsFileEditable(mContext, fileName, checkType);
	}
	
	public static MFileInfo getFileInfo(MContext mContext, String videoFile)
	{
		// Same blank-path rule as isFileEditable, but a rejected call returns null here.
		if (null == mContext || null == videoFile || "".equals(videoFile.trim())){
			return null;
		}
	
		return nativeGetFileInfo(mContext, videoFile);
	}
	
	public static int MergeAudioFile(String dstFile, 
									  String audioFile, 	
									  String bgFile, 
									  int audioVolume, 
									  int audioReverbMix, 
									  int audioReverbRoomSize,
									  int audioEcho, 
									  int bgfileVolume,
									  int bgfileReverbMix,
									  int bgfileRevertRoomSize,
									  int bgfileEcho
									)
	{
		// Only the destination and the main audio file are checked. bgFile may be null or blank
		// and is forwarded as given.
		if (null == dstFile || null == audioFile || "".equals(dstFile.trim()) || "".equals(audioFile.trim())){
			return -1;
		}

		return nativeMergeAudioFile(dstFile, audioFile, bgFile, audioVolume, audioReverbMix, audioReverbRoomSize, audioEcho, bgfileVolume, bgfileReverbMix, bgfileRevertRoomSize, bgfileEcho);
	}
	
	public static int ChangeWaveFileVolume(String srcfile, String dstfile, int VolumeChanged)
	{
		// Only the destination is validated; srcfile goes to native code even if it is null.
		if (null == dstfile || "".equals(dstfile.trim())){
			return -1;
		}
		int ret = nativeChangeWaveVolume(srcfile, dstfile, VolumeChanged);
		return ret;
	}
	
	public static int RunFFMpegCmd(int nArray, String szArray[])
	{
		// No validation is done; the count and the argument array are forwarded exactly as given.
		return nativeRunFFMpegCmd(nArray, szArray);
	}
	
	public static long[] GetVideoKeyFrames(String szVideoFile, int nStart, int nLen)
	{
		// A blank path returns null. nStart and nLen are not checked.
		if (null == szVideoFile || "".equals(szVideoFile.trim())){
			return null;
		}

		return nativeGetVideoKeyFrames(szVideoFile, nStart, nLen);
	}
	
	public static int MergeVideoFiles(String dstFile, int nSrcFileCount, String[] szSrcFiles)
	{
		// A count below 1 gives -1. The array itself is not compared with the count or checked for
		// null.
		if (null == dstFile || "".equals(dstFile.trim()) || nSrcFileCount < 1)
			return -1;
		
		return nativeMergeVideoFiles(dstFile, nSrcFileCount, szSrcFiles);
	}
	
	private static native boolean nativeIsFileEditable(MContext veContext, String videoFile, int nCheckType);
	private static native MFileInfo nativeGetFileInfo(MContext mContext, String videoFile);
	private static native int nativeMergeAudioFile(String dstFile,   
												   String audioFile, 
												   String bgFile, 
												   int audioVolume, 
												   int audioReverbMix, 
												   int audioReverbRoomSize,
												   int audioEcho, 
												   int bgfileVolume,
												   int bgfileReverbMix,
												   int bgfileRevertRoomSize,
												   int bgfileEcho);
	private static native int nativeChangeWaveVolume(String srcfile, String dstfile, int VolumeChanged);
	private static native int nativeRunFFMpegCmd(int nArray, String szArray[]);
	private static native long[] nativeGetVideoKeyFrames(String videoFile, int nStart, int nLen);
	private static native int nativeMergeVideoFiles(String dstFile, int nSrcFileCount, String[] szSrcFiles);
}
