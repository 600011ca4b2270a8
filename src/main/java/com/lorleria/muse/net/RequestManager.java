package com.lorleria.muse.net;

import com.google.gson.Gson;
import com.lorleria.muse.net.data.AliYunParam;
import com.lorleria.muse.net.data.CommonParam;
import com.lorleria.muse.net.data.CommonRes;
import com.lorleria.muse.net.data.CostumelistParam;
import com.lorleria.muse.net.data.CostumelistRes;
import com.lorleria.muse.net.data.HotWordListParam;
import com.lorleria.muse.net.data.HotWordListRes;
import com.lorleria.muse.net.data.MusicGrouplistParam;
import com.lorleria.muse.net.data.MusicGrouplistRes;
import com.lorleria.muse.net.data.MusicListParam;
import com.lorleria.muse.net.data.MusicListRes;
import com.lorleria.muse.net.data.NotificationParam;
import com.lorleria.muse.net.data.NotificationRes;
import com.lorleria.muse.net.data.SearchParam;
import com.lorleria.muse.net.data.SearchRes;
import com.lorleria.muse.net.data.ThemeParam;
import com.lorleria.muse.net.data.TrackLogListParam;
import com.lorleria.muse.net.data.VideoThemeRes;
import com.lorleria.uploadlibrary.AliYunRes;
import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The MV maker's server requests: each param is URL-encoded, posted as JSON on a worker thread,
 * and the JSON answer is decoded into its response class, URL-decoded and handed to the callback
 * (result 1), or null with result 0 when the request or the decoding fails.
 */
public class RequestManager {

	private static final String BASE_URL = "http://api.muse.example/muse/";

	public static final int ACTION_MUSIC_GROUP_LIST = 101;
	public static final int ACTION_MUSIC_LIST = 102;
	public static final int ACTION_HOT_WORD_LIST = 103;
	public static final int ACTION_SEARCH = 104;
	public static final int ACTION_THEME_LIST = 105;
	public static final int ACTION_COSTUME_LIST = 106;
	public static final int ACTION_ALIYUN_TOKEN = 107;
	public static final int ACTION_ALIYUN_NOTIFICATION = 108;
	public static final int ACTION_PUT_LOG_TRACK = 109;

	private static final RequestManager sInstance = new RequestManager();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Gson gson = new Gson();

	public static RequestManager getInstance() {
		return sInstance;
	}

	public void musicGroupList(MusicGrouplistParam param, RequestCallBack callBack) {
		post("musicgrouplist.json", ACTION_MUSIC_GROUP_LIST, param, MusicGrouplistRes.class, callBack);
	}

	/** One page of a group's music; the answer's context is the token of the next page. */
	public void musicListTab(MusicListParam param, RequestCallBack callBack) {
		post("musiclist.json", ACTION_MUSIC_LIST, param, MusicListRes.class, callBack);
	}

	public void hotwordList(HotWordListParam param, RequestCallBack callBack) {
		post("hotwordlist.json", ACTION_HOT_WORD_LIST, param, HotWordListRes.class, callBack);
	}

	public void searchKeyRes(SearchParam param, RequestCallBack callBack) {
		post("search.json", ACTION_SEARCH, param, SearchRes.class, callBack);
	}

	public void getThemeList(ThemeParam param, RequestCallBack callBack) {
		post("themelist.json", ACTION_THEME_LIST, param, VideoThemeRes.class, callBack);
	}

	/** One page of the stickers (costumes) of the recorder. */
	public void costumeList(CostumelistParam param, RequestCallBack callBack) {
		post("costumelist.json", ACTION_COSTUME_LIST, param, CostumelistRes.class, callBack);
	}

	/** Upload credentials and one upload path per file of a batch. */
	public void aliYunToken(AliYunParam param, RequestCallBack callBack) {
		post("aliyuntoken.json", ACTION_ALIYUN_TOKEN, param, AliYunRes.class, callBack);
	}

	/** Registers an uploaded batch; the answer holds the files' public URLs. */
	public void aliYunNotification(NotificationParam param, RequestCallBack callBack) {
		post("notification.json", ACTION_ALIYUN_NOTIFICATION, param, NotificationRes.class, callBack);
	}

	public void putLogTrack(TrackLogListParam param, RequestCallBack callBack) {
		post("tracklog.json", ACTION_PUT_LOG_TRACK, param, CommonRes.class, callBack);
	}

	private void post(final String path, final int action, final CommonParam param,
			final Class<?> resClass, final RequestCallBack callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object res = null;
				try {
					param.URLEncode();
					res = gson.fromJson(request(path, gson.toJson(param)), resClass);
					if (res instanceof CommonRes) {
						((CommonRes) res).URLDecode();
					} else if (res instanceof AliYunRes) {
						((AliYunRes) res).URLDecode();
					}
				} catch (Exception e) {
					res = null;
				}
				if (callBack != null) {
					callBack.deliver(res == null ? 0 : 1, action, res);
				}
			}
		});
	}

	private static String request(String path, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.redirect(BASE_URL + path)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new java.io.IOException("HTTP " + conn.getResponseCode());
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		}
	}
}
