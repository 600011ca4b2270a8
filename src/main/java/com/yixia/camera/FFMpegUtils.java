package com.yixia.camera;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.util.Locale;

/**
 * The camera SDK's encoder commands: each builds an ffmpeg command line and runs it in the native
 * engine (UtilityAdapter.FFmpegRun); true when the run answers 0.
 */
public class FFMpegUtils {

	/** How much the engine logs: all in debug mode, errors otherwise. */
	public static String getLogCommand() {
		return VCamera.isLog() ? "-loglevel verbose" : "-loglevel error";
	}

	public static String getVCodecCommand() {
		return "-vcodec libx264 -preset ultrafast -pix_fmt yuv420p";
	}

	/** One frame of the video, scaled to size (WxH), as a picture. */
	public static boolean captureThumbnails(String videoPath, String outputPath, String size) {
		return captureThumbnails(videoPath, outputPath, size, null);
	}

	/** The frame at seek seconds (null: the first). */
	public static boolean captureThumbnails(String videoPath, String outputPath, String size, String seek) {
		return run(String.format("ffmpeg %s%s -i \"%s\" -vframes 1 -s %s -y \"%s\"", getLogCommand(),
				seek == null ? "" : " -ss " + seek, videoPath, size, outputPath));
	}

	public static boolean videoTranscoding(MediaObject mediaObject, String outputPath, int width, boolean withTheme) {
		return videoTranscoding(mediaObject, outputPath, width, withTheme, null);
	}

	/**
	 * Joins the parts (raw 480x480 frames at 15 fps and raw 16-bit 44.1 kHz mono sound) into one
	 * video of outputPath; with withTheme the theme's music goes under it, audioPath (if given)
	 * takes the place of the recorded sound.
	 */
	public static boolean videoTranscoding(MediaObject mediaObject, String outputPath, int width, boolean withTheme, String audioPath) {
		if (mediaObject == null || mediaObject.mediaList.isEmpty()) {
			return false;
		}
		StringBuilder video = new StringBuilder("concat:");
		for (MediaObject.MediaPart part : mediaObject.mediaList) {
			video.append(video.length() > 7 ? "|" : "").append(part.mediaPath);
		}
		StringBuilder cmd = new StringBuilder("ffmpeg ").append(getLogCommand())
				.append(" -f rawvideo -pix_fmt yuv420p -s 480x480 -r 15 -i \"").append(video).append('"');
		if (audioPath != null) {
			cmd.append(" -i \"").append(audioPath).append('"');
		} else {
			cmd.append(" -f s16le -ar 44100 -ac 1 -i \"").append(mediaObject.getConcatPCM()).append('"');
		}
		ThemeObject theme = mediaObject.mThemeObject;
		if (withTheme && theme != null && theme.audio != null && theme.audio.length() > 0) {
			float volume = theme.volumn < 0 ? 1f : theme.volumn;
			cmd.append(" -i \"").append(theme.audio).append('"')
					.append(String.format(Locale.US, " -filter_complex \"[2:a]volume=%.2f[m];[1:a][m]amix=inputs=2:duration=first\"", volume));
		}
		int size = Math.min(width, 480);
		cmd.append(" -s ").append(size).append('x').append(size).append(' ').append(getVCodecCommand())
				.append(" -t ").append(String.format(Locale.US, "%.1f", Math.min(mediaObject.getCutDuration(),
						mediaObject.mMaxDuration > 0 ? mediaObject.mMaxDuration : Integer.MAX_VALUE) / 1000f))
				.append(" -y \"").append(outputPath).append('"');
		return run(cmd.toString());
	}

	static boolean run(String command) {
		boolean ok = UtilityAdapter.FFmpegRun("", command) == 0;
		if (!ok) {
			LogHelper.copyFFmpegLog(command);
		}
		return ok;
	}
}
