package com.yixia.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * What a theme puts over a recording: its music and clip, the music's volume, the frames of its
 * mask (watermarks, frameDuration ms for all frameCount frames), the drawn pictures that move
 * over the video and the weather label. It is kept with the MediaObject.
 */
public class ThemeObject {

	/** Volume of the theme's music, -1 when it has none. */
	public float volumn = -1;
	public String audio;
	public String video;
	public int frameDuration;
	public int frameCount;
	public List<String> watermarkes = new ArrayList<String>();
	public List<ImageWidget> images = new ArrayList<ImageWidget>();
	public WeatherWidget weather;

	/** A picture of the theme: where it stands, when (s) and how it moves. */
	public static class ImageWidget {
		public String name;
		public int x;
		public int y;
		public int width;
		public int height;
		public int animation;
		public float begin;
		public float duration;
		public int endX;
		public int endY;
		public int repeat;
	}

	/** Where the weather label stands, and its style's version. */
	public static class WeatherWidget {
		public int version;
		public int x;
		public int y;
	}

	/** A sticker the user put on a part: its picture's name and the file drawn for the encoder. */
	public static class ThemeWidget {
		public String name;
		public String watermark;
	}
}
