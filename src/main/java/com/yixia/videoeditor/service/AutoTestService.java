/*
 * Runs a device self-test that renders the same generated clip twice, once with the software
 * encoder and once with MediaCodec forced, then diffs the two files and scores how many pixels
 * match. onCreate installs the service as the process-wide crash handler, initialises FFmpeg and
 * opens the report file. onStartCommand reads the "getconfig mc" setting and either broadcasts a
 * fixed result at once or starts the tests on an AsyncTask. For each resolution, transcode(false),
 * transcode(true) and diffOutputs must run in that order, since they share width, height,
 * resultText, rightPercent and one filterChain; the final score goes out through sendResult.
 */
package com.yixia.videoeditor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.yixia.camera.util.DeviceUtils;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.utils.VideoFilterChain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AutoTestService extends Service implements Thread.UncaughtExceptionHandler {

	/**
	 * Accumulates every line passed to log, with its timestamp or tab prefix; log is the only
	 * place that appends to it.
	 */
	private String logText="";

	/**
	 * Shared by transcode and diffOutputs; transcode resets it before each encode, while
	 * diffOutputs reuses it without a reset.
	 */
	VideoFilterChain filterChain=new VideoFilterChain();

	public class AutoTestBinder extends Binder {
	}

	/**
	 * Each entry is "width:height"; runTests splits it at the colon, so "480:480" gives width 480
	 * and height 480.
	 */
	String[] resolutions = { "480:480" };
	/**
	 * Built up across the run: runTests seeds it, analyzeResult appends one line per resolution,
	 * and the end or crash path wraps it in leading blank lines and a closing marker.
	 */
	String resultText = null;
	/**
	 * Current resolution, set in runTests and read by transcode, diffOutputs and analyzeResult for
	 * file names and the pixel total; colonIndex is reused as scratch by runTests and
	 * analyzeResult.
	 */
	int width = 0, height = 0, colonIndex = 0;

	FileOutputStream outputStream = null;
	File outputFile = null;
	String outputPath;
	/**
	 * Set to 1 when any resolution scores under 90 percent; runTests then calls
	 * PostAutoTestParams.
	 */
	int resultFlag = 0;
	/**
	 * Score of the most recently analysed resolution, which is the value broadcast at the end.
	 */
	float rightPercent = 0;

	// UncaughtExceptionHandler：线程未捕获异常控制器是用来处理未捕获异常的。 如果程序出现了未捕获异常默认情况下则会出现强行关闭对话框
	// 实现该接口并注册为程序中的默认未捕获异常处理 这样当未捕获异常发生时，就可以做些异常处理操作 例如：收集异常信息，发送错误报告 等。
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Because onCreate makes this the default handler, a crash on any thread lands here: the
		// stack trace goes to logcat, a crash line and closing marker go to the report, the stream
		// is closed and the process is killed, so no result broadcast is sent.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		Log.e("yixia", "service uncaughtException errorReport="
				+ writer.toString());

		resultText += width + "x" + height + ": AutoTest crash!!!\n\t";
		resultText = "\n\n" + resultText + "\nMediacodec AutoTest end!";
		String info = resultText;
		log(false, info);

		try {
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Process.killProcess(Process.myPid());
	}

	@Override
	public void onCreate() {
		Log.i("yixia", "service onCreate() executed");
		super.onCreate();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);

		UtilityAdapter.FFmpegInit(this, "");

		// The report file is removed and reopened each time the service is created, so it holds
		// only the current run.
		outputPath = VideoApplication.getCachePath() + "/OutAutoTestInfo.txt";
		outputFile = new File(outputPath);
		if (outputFile.exists()) {
			outputFile.delete();
			outputFile = null;
		}
		try {
			outputStream = new FileOutputStream(outputPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("yixia", "service onStartCommand() executed");

		// A config value of "4" or "5" skips the tests and broadcasts 0 or 200 straight away,
		// together with whatever resultText holds at that point.
		String mc=UtilityAdapter.FilterParserStringInfo("getconfig mc");

		if("4".equals(mc)){
			sendResult(AutoTestService.this, 0, resultText);
		}else if("5".equals(mc)){
			sendResult(AutoTestService.this, 200, resultText);
		}else{
			startTests();
		}
		
		super.onStartCommand(intent, flags, startId);
		// Not sticky: if the process is killed, the system does not restart the service with a
		// null intent.
		return START_NOT_STICKY;
	}

	private void startTests() {
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] params) {
				return runTests((Void[]) params);
			}

			protected Boolean runTests(Void... paramas) {
				// 为当前线程准备 Looper
				Looper.prepare();

				logDeviceInfo();

				resultText = "MediaCodec Final Test Result:\n\t";
				resultFlag = 0;

				// Both encodes run before the diff, because diffOutputs compares the testff and
				// testmc files named from the current width and height.
				for (int k = 0; k < resolutions.length; k++) {
					colonIndex = resolutions[k].indexOf(":");
					// A malformed entry leaves width and height at their previous values, which
					// are 0 on the first pass.
					try {
					  width = Integer.valueOf(resolutions[k].substring(0,
								colonIndex));
					  height = Integer.valueOf(resolutions[k].substring(
								colonIndex + 1, resolutions[k].length()));
					} catch (NumberFormatException e) {
					}

					log(true, "MediaCodec Resolution " + width + "x" + height + " Test Start:");
					transcode(false, resolutions[k]);
					transcode(true, resolutions[k]);
					diffOutputs();
				}
				Log.i("yixia", "TestResult ResultFlag = " + resultFlag);
				// PostAutoTestParams is reached only when some resolution scored below 90 percent.
				if (resultFlag == 1) {
					Log.i("yixia",
							"PostAutoTestParams ret = "+UtilityAdapter.PostAutoTestParams());
				}

				resultText = "\n\n" + resultText + "\nMediacodec AutoTest end!";
				String info = resultText;
				log(false, info);
				// Broadcasts the last resolution's rightPercent; with one entry in resolutions,
				// that is the only score.
				sendResult(AutoTestService.this, rightPercent, resultText);
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("yixia", "testAsync TestResult: " + resultText);
				return true;
			}
		}.execute(new Void[0]);
	}

	/**
	 * The action and the extra keys must match what AutoTestReceiver checks and reads.
	 */
	private void sendResult(Context context, float output, String result) {
		Intent intent = new Intent("com.yixia.videoeditor.autotest");
		intent.putExtra("res", output);
		intent.putExtra("testResult", result);
		context.sendBroadcast(intent);
	}

	private void logDeviceInfo() {
		log(true, "DeviceInfo:");
		log(false, "Model: " + DeviceUtils.getDeviceModel());
		log(false, "Manufacturer: " + DeviceUtils.getManufacturer());
		log(false, "SDKVer: " + DeviceUtils.getSdkVersion());
		log(false, "ReleaseVersion: " + DeviceUtils.getReleaseVersion());
		log(false, "CpuInfo: " + DeviceUtils.getCpuInfo());
	}

	private void diffOutputs() {
		String inputva2;
		String filterString;
		String diffFile;
		// The software-encoded file is the main input and the MediaCodec file is appended as
		// inputva2, so transcode must already have written both.
		String inputva1 = VideoApplication.getCachePath() + "/testff" + width + "x"
				+ height + ".mp4";
		filterChain.setInput(inputva1);
		filterChain.prepareInput();
		filterChain.setCommonDir(VideoApplication.getCachePath() + "/Common");
		filterChain.setFilterDir(VideoApplication.getCachePath() + "/AutoDiff");
		diffFile = VideoApplication.getCachePath() + "/output" + width + "x" + height
				+ ".diff";

		// Deleting the old diff means analyzeResult cannot read a previous run's numbers; if no
		// new file appears, its exception path skips scoring.
		File file = new File(diffFile);
		if (file.exists())
			file.delete();
		filterChain.setOutputPath(diffFile);
		inputva2 = VideoApplication.getCachePath() + "/testmc" + width + "x" + height
				+ ".mp4";
		filterString = filterChain.getFilterString();
		filterString = filterString + "inputva2=" + inputva2 + ";";
		long curApi = System.currentTimeMillis();
		log(true, "Exam outputfile " + inputva1);
		UtilityAdapter.FilterParserInit(filterString, null);

		// Polls every 100 ms until FilterParserInfo(4) reports 100, with no timeout, and unlike
		// transcode it logs no progress while waiting.
		while (UtilityAdapter.FilterParserInfo(4) != 100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		log(false, "UseTime: " + (System.currentTimeMillis() - curApi) + " ms");
		UtilityAdapter.FilterParserInfo(6);

		analyzeResult(diffFile);
	}

	private void transcode(boolean useMediaCodec, String res) {
		filterChain.reset();
		// The source is generated from the resolution string res rather than read from disk.
		filterChain.setInput("testsrc://moviebox:" + res + ":ffffffff:00ff00ff:16:16:500");
		filterChain.prepareInput();
		filterChain.setCommonDir(VideoApplication.getCachePath() + "/Common");
		filterChain.setFilterDir(VideoApplication.getCachePath() + "/AutoDiff");
		filterChain.setMusicPath(VideoApplication.getCachePath() + "/band.mp3");
		// The MediaCodec run writes testmc and the software run writes testff, for example
		// /testmc480x480.mp4 and /testff480x480.mp4.
		String outputFile = VideoApplication.getCachePath()
				+ (useMediaCodec ? "/testmc" + width + "x" + height + ".mp4"
						: "/testff" + width + "x" + height + ".mp4");

		File file = new File(outputFile);
		if (file.exists())
			file.delete();
		filterChain.setOutputPath(outputFile);
		String filterString = filterChain.getFilterString();
		// Both runs use length=2 and differ only in the mediacodec setting, force or none, so the
		// diff isolates the encoder.
		filterString = filterString + "length=2;";
		filterString = filterString + "mediacodec=";
		filterString = filterString + (useMediaCodec ? "force;" : "none;");
		long curApi = System.currentTimeMillis();
		log(true, "Transcode with " + (useMediaCodec ? "mediacodec" : "softcodec") + ": " + filterString);
		UtilityAdapter.FilterParserInit(filterString, null);
		int count = 0;
		while (true) {
			int progress = UtilityAdapter.FilterParserInfo(4);
			if (progress == 100) {
				break;
			}

			// On every tenth poll, about once a second at 100 ms per sleep, logs the progress and
			// free memory.
			if (++count >= 10) {
				log(false, "Progress:" + progress + "%,mem:"
						+ UtilityAdapter.FilterParserStringInfo("getfreemem"));
				count = 0;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		log(false, "UseTime: " + (System.currentTimeMillis() - curApi) + " ms");
		UtilityAdapter.FilterParserInfo(6);
	}

	private void analyzeResult(String inputFile) {
		try {
			FileReader fileReader = new FileReader(inputFile);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			int wrongNum = 0;

			// skip the first character of the diff file
			bufferedReader.read();

			// If several lines contain "TestResult:", the last one wins; the count is the text
			// after that line's first colon and must parse as a bare integer, or the handler below
			// skips the rest.
			while ((line = bufferedReader.readLine()) != null) {
				if (line.indexOf("TestResult:") >= 0) {
					colonIndex = line.indexOf(":");
					wrongNum = Integer.valueOf(line.substring(colonIndex + 1,
							line.length()));
				}
			}

			bufferedReader.close();
			fileReader.close();

			// Wrong pixels are divided by width*height*2*25. At 480x480 that is 11,520,000, so
			// 115,200 wrong pixels give 1 percent wrong and a rightPercent of 99, while 2,304,000
			// give 80 and set resultFlag.
			rightPercent = (float) wrongNum
					/ (width * height * 2 * 25);
			rightPercent = (1.0f - rightPercent) * 100;
			if (rightPercent < 90) {
				resultFlag = 1;
			}
			resultText += width + "x" + height + ": Right Pixels percent is "
					+ rightPercent + "%.\n\t";
			String info = "MediaCodec Resolution " + width + "x" + height + " Test Result: "
					+ "\n\tTotal Wrong Pixels Num is " + wrongNum
					+ ".\n\tRight Pixels percent is " + rightPercent + "%.";
			log(false, info);

		} catch (Exception e) {
		}
	}

	/**
	 * With timestamp true the line gets a "[yyyy-MM-dd HH:mm:ss.S] " prefix and starts a section;
	 * with false it gets a tab indent as a detail under it; each line goes to the file, logcat and
	 * logText.
	 */
	private void log(boolean timestamp, String message) {
		String time;
		if (timestamp) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"[yyyy-MM-dd HH:mm:ss.S]", Locale.getDefault());
			time = sDateFormat.format(new Date());
			message = time + " " + message;
		} else {
			message = "\t" + message;
		}

		writeToFile(message + "\n");
		Log.e("autorun", message);
		logText += message + "\n";
	}

	/**
	 * Encodes with the platform default charset; any write failure only prints a stack trace.
	 */
	public void writeToFile(String string) {

		try {
			byte[] buff = string.getBytes();
			outputStream.write(buff);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		Log.i("yixia", "service onDestroy() executed");
		super.onDestroy();
		// Stopping the service ends the whole process.
		Process.killProcess(Process.myPid());
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("yixia", "service onBind() executed");
		// The returned binder exposes no methods.
		return new AutoTestBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("yixia", "service onUnbind() executed");
		super.onUnbind(intent);
		return false;
	}

}
