package com.yixia.camera;

import com.google.gson.Gson;
import com.yixia.camera.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * A recording as the camera SDK keeps it: its parts in order (each with its picture and sound
 * files, its cut and speed), the longest it may run, the folder its files are in and the theme put
 * over it. It is kept as JSON in its object file (dir/dir-name.obj) and read back from there.
 */
public class MediaObject {

	/** Speed of a part played as recorded; 5 is half speed, 20 double. */
	public static final int SPEED_NORMAL = 10;

	public LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();
	/** Longest the video may run, in ms. */
	public int mMaxDuration;
	public String mOutputDirectory;
	public String mOutputObjectPath;
	public ThemeObject mThemeObject;
	/** The part being recorded or cut now; the last part after reading. */
	public transient MediaPart mCurrentPart;

	public MediaObject() {
	}

	public MediaObject(String outputDirectory, int maxDuration) {
		mOutputDirectory = outputDirectory;
		mMaxDuration = maxDuration;
	}

	/** Length in ms: the sum of the parts' lengths. */
	public int getDuration() {
		int duration = 0;
		for (MediaPart part : mediaList) {
			duration += part.getDuration();
		}
		return duration;
	}

	/** Length in ms once each part is cut and played at its speed. */
	public int getCutDuration() {
		int duration = 0;
		for (MediaPart part : mediaList) {
			int cut = part.cutEndTime > part.cutStartTime ? part.cutEndTime - part.cutStartTime : part.getDuration();
			duration += part.speed == SPEED_NORMAL || part.speed <= 0 ? cut : (int) (cut * (10.f / part.speed));
		}
		return duration;
	}

	public MediaPart getLastPart() {
		return mediaList.isEmpty() ? null : mediaList.getLast();
	}

	/** Number the next part gets: one more than the last part's. */
	public int getPosition() {
		MediaPart last = getLastPart();
		return last == null ? 0 : last.index + 1;
	}

	public String getObjectFilePath() {
		if (mOutputObjectPath == null && mOutputDirectory != null) {
			mOutputObjectPath = mOutputDirectory + File.separator + new File(mOutputDirectory).getName() + ".obj";
		}
		return mOutputObjectPath;
	}

	/** A new part being recorded now, with its picture, sound and thumbnail files in the folder. */
	public MediaPart buildMediaPart() {
		MediaPart part = new MediaPart();
		part.index = getPosition();
		String base = mOutputDirectory + File.separator + part.index;
		part.mediaPath = base + ".v";
		part.audioPath = base + ".a";
		part.thumbPath = base + ".jpg";
		part.startTime = System.currentTimeMillis();
		part.recording = true;
		mediaList.add(part);
		mCurrentPart = part;
		return part;
	}

	/** A new part made from a file (1 a video, 2 a picture) that lasts duration ms. */
	public MediaPart buildMediaPart(String source, int duration, int type) {
		MediaPart part = buildMediaPart();
		part.recording = false;
		part.tempPath = source;
		part.type = type;
		part.duration = duration;
		part.cutEndTime = duration;
		part.endTime = part.startTime + duration;
		return part;
	}

	/** Takes the part out; with deleteFile its files go too. */
	public void removePart(MediaPart part, boolean deleteFile) {
		if (part != null && mediaList.remove(part)) {
			part.stop();
			if (deleteFile) {
				part.delete();
			}
			if (mCurrentPart == part) {
				mCurrentPart = getLastPart();
			}
		}
	}

	/** The parts' sound files, joined for the encoder (its concat input). */
	public String getConcatPCM() {
		StringBuilder sb = new StringBuilder("concat:");
		for (MediaPart part : mediaList) {
			if (sb.length() > 7) {
				sb.append('|');
			}
			sb.append(part.audioPath);
		}
		return sb.toString();
	}

	/** Drops the theme put over the video. */
	public void cleanTheme() {
		mThemeObject = null;
	}

	/** Writes the object to its object file as JSON; false when it could not be written. */
	public static boolean writeFile(MediaObject mediaObject) {
		if (mediaObject == null || mediaObject.getObjectFilePath() == null) {
			return false;
		}
		File file = new File(mediaObject.getObjectFilePath());
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(new Gson().toJson(mediaObject));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The object kept in the file at path; null when there is none. */
	public static MediaObject readFile(String path) {
		MediaObject mediaObject = readJson(FileUtils.readFile(new File(path)));
		if (mediaObject != null) {
			mediaObject.mOutputObjectPath = path;
			preparedMediaObject(mediaObject);
		}
		return mediaObject;
	}

	public static MediaObject readJson(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return new Gson().fromJson(json, MediaObject.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Makes a read object ready to go on: no part is recording, the last one is current. */
	public static void preparedMediaObject(MediaObject mediaObject) {
		if (mediaObject == null) {
			return;
		}
		for (MediaPart part : mediaObject.mediaList) {
			part.recording = false;
		}
		mediaObject.mCurrentPart = mediaObject.getLastPart();
	}

	/** One part of the recording: one press of the record button, or one imported file. */
	public static class MediaPart {
		public int index;
		/** 0 recorded, 1 an imported video, 2 a picture, 3 cut from an online video. */
		public int type;
		/** Length in ms as recorded. */
		public int duration;
		/** The stretch kept, in ms from the part's start, and the speed it plays at. */
		public int cutStartTime;
		public int cutEndTime;
		public int speed = SPEED_NORMAL;
		/** When the part's recording started and ended (system clock, ms). */
		public long startTime;
		public long endTime;
		public boolean recording;
		/** Marked by the first tap on delete; the second tap removes it. */
		public boolean remove;
		public String mediaPath;
		public String audioPath;
		public String thumbPath;
		/** The file it was made from, and the encoder's temporary files for its cut. */
		public String tempPath;
		public String tempMediaPath;
		public String tempAudioPath;
		public List<ThemeObject.ThemeWidget> widgets;
		/** The part's sound file while it is written. */
		public transient OutputStream mCurrentOutputAudio;

		public int getDuration() {
			return duration > 0 ? duration : (int) Math.max(0, (recording ? System.currentTimeMillis() : endTime) - startTime);
		}

		/** Opens the part's sound file for writing. */
		public void prepareAudio() {
			try {
				mCurrentOutputAudio = new FileOutputStream(audioPath);
			} catch (IOException e) {
				mCurrentOutputAudio = null;
			}
		}

		/** Ends the part: its sound file is closed, a running recording stops now. */
		public void stop() {
			if (mCurrentOutputAudio != null) {
				try {
					mCurrentOutputAudio.close();
				} catch (IOException e) {
				}
				mCurrentOutputAudio = null;
			}
			if (recording) {
				recording = false;
				endTime = System.currentTimeMillis();
				duration = (int) (endTime - startTime);
			}
		}

		public void delete() {
			FileUtils.deleteFile(mediaPath);
			FileUtils.deleteFile(audioPath);
			FileUtils.deleteFile(thumbPath);
			if (tempMediaPath != null && tempMediaPath.length() > 0) {
				FileUtils.deleteFile(tempMediaPath);
			}
		}
	}
}
