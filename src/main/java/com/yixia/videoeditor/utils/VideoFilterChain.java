package com.yixia.videoeditor.utils;

/**
 * Builds the settings line of one filter-parser run (the "key=value; " pairs the recorder hands to
 * UtilityAdapter.FilterParserInit): the filter and common folders, the input, the music and the
 * output file.
 */
public class VideoFilterChain {

	private String input;
	private boolean inputPrepared;
	private String commonDir;
	private String filterDir;
	private String musicPath;
	private String outputPath;

	/** Forgets every part of the previous run. */
	public void reset() {
		input = null;
		inputPrepared = false;
		commonDir = null;
		filterDir = null;
		musicPath = null;
		outputPath = null;
	}

	public void setInput(String input) {
		this.input = input;
		inputPrepared = false;
	}

	/** Takes the input set last into the settings. */
	public void prepareInput() {
		inputPrepared = input != null;
	}

	public void setCommonDir(String commonDir) {
		this.commonDir = commonDir;
	}

	public void setFilterDir(String filterDir) {
		this.filterDir = filterDir;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public String getFilterString() {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotEmpty(filterDir)) {
			sb.append("filterpath=").append(filterDir).append("; ");
		}
		if (StringUtils.isNotEmpty(commonDir)) {
			sb.append("commonpath=").append(commonDir).append("; ");
		}
		if (inputPrepared) {
			sb.append("inputva=").append(input).append("; ");
		}
		if (StringUtils.isNotEmpty(musicPath)) {
			sb.append("sourcemusic=-i ").append(musicPath).append("; ");
		}
		if (StringUtils.isNotEmpty(outputPath)) {
			sb.append("outputv=\"").append(outputPath).append("\"; ");
		}
		return sb.toString();
	}
}
