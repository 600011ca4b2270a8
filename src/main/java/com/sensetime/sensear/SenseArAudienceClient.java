/*
 * Links an audience viewer of a broadcast to an AR server. applyMaterial reads material info
 * embedded in each frame and, for a new material id, fetches its details and effect time. It then
 * starts a download or passes the material to the caller's callback, and arms or cancels a delayed
 * server request on a Looper handler. processFrame turns a tracked position into screen and image
 * points and reports them. watchBroadcastStart and watchBroadcastEnd bracket a viewing session:
 * the start resends any inline time saved in shared preferences and sends user and device info,
 * and the end reports an inline time of -1. The user id must be set before these calls, because
 * every server call is skipped while it is null.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.config.JsonKeys;
import com.sensetime.sensear.tracking.PositionCalculator;
import com.sensetime.sensear.util.Logger;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseArAudienceClient extends SenseArClient {

	private ArApiClient arApi = null;

	/**
	 * Taken from the frame's "action" flag: when true, a newly seen material schedules a server
	 * request; when false, any pending request is cancelled.
	 */
	private boolean isAction;
	boolean watching;
	boolean sendLastInlineTime = true;

	String shownMaterialId; //the last showed material id.
	/**
	 * Starts as "-1000", so the first non-empty id read from a frame differs from it and causes a
	 * material-info fetch.
	 */
	private String materialId = "-1000"; //the current material id
	String broadcastId; //current broadcast id.

	private Point screenSize = new Point();


	private Context context;

	long inlineTime;

	public String id;
	public String name;
	public String gender;
	public String birthday;
	public String area;
	public float longitude;
	public float latitude;
	public String telephone;
	public String email;
	public String postcode;

	private PositionCalculator positionCalculator = new PositionCalculator();
	/**
	 * In seconds; the initial -1 means scheduleEffect posts nothing until a material sets a value
	 * of zero or more.
	 */
	private long effectTime = -1;
	private SenseArMaterial material;

	/*
	 * calculate when need to connect to server to get the real materials.
	 */
	private ShowMaterialHandler handler;

	public SenseArAudienceClient(Context context) {
		this.context = context;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getSize(screenSize);
		// requestMaterial runs on the thread that owns this Looper, so the client has to be built
		// on a thread that has one.
		handler = new ShowMaterialHandler(Looper.myLooper());

		//set the delegate, the field can be modified in subclass.
		delegate = new ClientDelegate(this);

		if (arApi == null) {
			arApi = ArApiClient.getInstance();
		}
	}

	/**
	 * Message code 1 is posted by scheduleEffect, cancelled by refreshEffectTimer, and triggers
	 * requestMaterial.
	 */
	private class ShowMaterialHandler extends Handler {

		public ShowMaterialHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				requestMaterial();
				break;
			}
		}
	}

	/**
	 * Saved inline times are stored as strings keyed by broadcast id in the "audience_inline_time"
	 * preferences; returns null when nothing is stored for that id.
	 */
	private synchronized String getInlineTime(String broadcastId) {
		SharedPreferences sp = this.context.getApplicationContext()
				.getSharedPreferences("audience_inline_time", Context.MODE_PRIVATE);
		return sp.getString(broadcastId, null);
	}


	/**
	 * commit() writes synchronously; for example, saveInlineTime("b1", 120) stores the string
	 * "120" under the key "b1".
	 */
	final synchronized void saveInlineTime(String broadcastId, long inlineTime) {
		SharedPreferences sp = this.context.getApplicationContext()
				.getSharedPreferences("audience_inline_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(broadcastId, String.valueOf(inlineTime));
		edit.commit();
	}

	/*
	 * invoked after get the new material id and request the materials info
	 */
	private void refreshEffectTimer() {
		// isNew is true only the first time a non-null id differs from shownMaterialId, which is
		// updated at once, so repeated frames with id "A" schedule one request at most.
		boolean isNew = false;
		if (materialId != null && !materialId.equals(shownMaterialId)) {
			shownMaterialId = materialId;
			isNew = true;
		}

		// For a non-action material no new message is posted, and one already waiting is removed
		// before its delay runs out.
		if (isAction) {
			if (isNew) {
				scheduleEffect();
			}
		} else if (handler.hasMessages(1)) {
			Logger.info("SenseArAudienceClient", "did not achieve the effect time, remove the message", new Object[0]);
			handler.removeMessages(1);
		}
	}


	final synchronized void removeInlineTime(String broadcastId) {
		SharedPreferences sp = this.context.getApplicationContext()
				.getSharedPreferences("audience_inline_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(broadcastId);
		edit.commit();
	}


	/**
	 * Returns null when the user id or API client is missing, and applyMaterial then falls back to
	 * the frame's default validity time.
	 */
	private JSONObject fetchMaterialInfo(String materialId) {
		if (this.id == null || this.arApi == null)
			return null;
		return arApi.getMaterialInfo(this.id, this.broadcastId, materialId);
	}

	private void scheduleEffect() {
		// Converted to milliseconds below: an effectTime of 5 posts message 1 with a 5000 ms
		// delay, while -1 posts nothing.
		long delay = this.effectTime;

		Logger.debug("SenseArAudienceClient", "send showMaterial info to Ar Server, effect time is "
				+ delay);
		if (delay >= 0)
			this.handler.sendMessageDelayed(this.handler.obtainMessage(1),
					delay * 1000);
	}


	/*
	 * get materialInfo from server when effect time expires.
	 */
	private void requestMaterial()
	{
		// Sends whichever materialId is current when the delayed message fires, which may be newer
		// than the id that scheduled it.
		if ((this.id == null) || (this.arApi == null))
			return;
		this.arApi.requestMaterial(this.id, this.broadcastId, this.materialId,
				new RequestMaterialCallback(this));
	}

	String processFrame(String targetId, int[] trackInfo,
			int[] imageSize, Point viewSize, PointF screenPos) {
		// imagePos is an output filled by the calculator; the position is reported only when
		// calculate returns non-null, and that string is returned to the caller.
		PointF imagePos = new PointF();
		String str = this.positionCalculator.calculate(trackInfo,
				imageSize, viewSize, screenPos, imagePos);
		if (str != null)
			reportPosition(targetId, screenPos, imagePos, imageSize);
		return str;
	}


	void applyMaterial(SenseArMaterial matInfo, byte[] frameData,
			SenseArMaterialRender.MaterialCallback callback) {

		// An empty frame, or one with no embedded info, returns before the callback is called at
		// all.
		if ((frameData == null) || (frameData.length == 0))
			return;
		byte[] parseFrameInfo = SenseArJni.parseFrameInfo(frameData);
		if ((parseFrameInfo == null) || (parseFrameInfo.length == 0))
			return;
		String materialInfo = new String(parseFrameInfo);
		String materialId = null;
		double validateTime = 0.0D;

		Logger.verbose("SenseArAudienceClient", "materialInfo: " + materialInfo);
		// The keys are read in order, so an exception part-way leaves later values as before: a
		// missing defaultValidateTime keeps the previous frame's isAction and position.
		try {
			JSONObject jsonObject = new JSONObject(materialInfo);
			materialId = jsonObject.getString(JsonKeys.MATERIAL_ID);
			validateTime = jsonObject.getDouble("defaultValidateTime");
			this.isAction = jsonObject.getBoolean("action");
			this.positionCalculator.parsePosition(jsonObject
					.getString(JsonKeys.POSITION));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.info("SenseArAudienceClient", "the material id is " + materialId + ", mIsAction is "
				+ this.isAction, new Object[0]);

		/* get a new material id*/
		if ((materialId != null) && (materialId.length() != 0)
				&& (!materialId.equals(this.materialId)))
		{
			// The material is replaced as soon as a new id is seen, even if the fetch then fails.
			material = new SenseArMaterial();

			Logger.info("SenseArAudienceClient", "get current material info from server", new Object[0]);
			JSONObject materialJson = fetchMaterialInfo(materialId);
			if (materialJson != null)
				try
				{
					material.id = materialId;
					material.materials = materialJson.getString(JsonKeys.MATERIALS);
					// The colour value is read but not kept, yet a missing key still throws here
					// and skips the effectTime update.
					materialJson.getString(JsonKeys.MATERIAL_COLOR);

					long effectTime = materialJson.getLong(JsonKeys.EFFECT_TIME);
					Logger.info("SenseArAudienceClient", "the materials link is "
							+ material.materials, new Object[0]);
					this.effectTime = effectTime;
				}
			catch (Exception e)
				{
					e.printStackTrace();
				}
			else
				this.effectTime = (long)validateTime;
		}

		// A parse failure stores null here, so the next valid id counts as new and is fetched
		// again.
		this.materialId = materialId;
		boolean isDownload = false;
		if ((this.materialId != null) && (this.materialId.length() != 0))
			isDownload = !MaterialDownloader.getInstance(this.context).isDownloaded(this.materialId);

		// material is not downloaded, go to download
		if (isDownload) {
			Logger.info("SenseArAudienceClient", "showMaterial the material is not downloaded, go to download it", new Object[0]);
			// While the download runs, the callback first receives null, and
			// DownloadFinishedCallback is given the same callback.
			if (callback != null)
				callback.onLoaded(null);
			refreshEffectTimer();
			MaterialDownloader.getInstance(this.context).download(this.material,
					new DownloadFinishedCallback(this, callback));
			return;
		}

		if ((this.material != null) && (this.materialId != null)
				&& (this.materialId.length() != 0))
		{
			Logger.info("SenseArAudienceClient",
					"showMaterial the material is downloaded: " + this.material.toString(), new Object[0]);
			// The material may date from an earlier frame, so it is stamped with the current id
			// before being handed over.
			this.material.id = this.materialId;
		}
		if (callback != null)
			callback.onLoaded(this.material);
		refreshEffectTimer();
	}

	void reportPosition(String targetId, PointF screenPos,
			PointF imagePos, int[] imageSize) {
		if (this.arApi == null)
			return;

		Logger.verbose("SenseArAudienceClient", "screenSize: " + this.screenSize.toString()
				+ " imagePos: " + imagePos.toString() + " imageSize: "
				+ Arrays.toString(imageSize) + " screenPos: "
				+ screenPos.toString());
		// Sends the screen point, the image point, the screen size captured in the constructor and
		// the frame's image size, tagged with the target id.
		this.arApi.reportImagePoint(this.id, this.broadcastId, targetId, 2, new float[] {
				screenPos.x, screenPos.y }, new float[] { imagePos.x,
						imagePos.y }, this.screenSize, imageSize, new ReportPositionCallback(this, targetId));
	}

	/**
	 * represent the audience is prepared to accept effect.
	 * 
	 */
	public void watchBroadcastStart(String broadcastId) {
		// watching and broadcastId are recorded even when the user id is missing, but then nothing
		// is sent.
		this.watching = true;
		Logger.info("SenseArAudienceClient", "startWatching", new Object[0]);
		this.broadcastId = broadcastId;
		if (id == null)
			return;

		// resend the last inline time,if necessary.
		if (this.sendLastInlineTime) {
			// A stored inline time for this broadcast is sent once and then deleted, so it is not
			// resent on the next start.
			String inlineTime = this.getInlineTime(broadcastId);
			if (inlineTime != null) {
				Logger.info("SenseArAudienceClient", "send last Inline time " + inlineTime, new Object[0]);
				this.arApi.reportInlineTime(this.id, this.broadcastId,
						Long.valueOf(inlineTime), null);
				this.removeInlineTime(this.broadcastId);
			}
		}

		String phoneID = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// phoneID stays empty if this lookup throws, for example without the phone-state
			// permission.
			phoneID = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}

		String networkType = "";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Mobile is checked before Wi-Fi; if neither is connected, or a lookup returns null
			// and the call throws, networkType stays empty.
			if (mobileInfo.isConnected()) {
				networkType = "mobile";
			} else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				networkType = "wifi";
			}
		} catch (Exception e) {
		}

		// Manufacturer and model are joined with no separator: "M", "X" and release "9" give
		// "Android_MX_9".
		String osInfo = "Android" + "_" + Build.MANUFACTURER + Build.MODEL + "_" + Build.VERSION.RELEASE;

		// Profile fields that are null are left out, because JSONObject.put with a null value
		// removes the key.
		JSONObject json = new JSONObject();
		try {
			json.put(JsonKeys.BROADCAST_ID, this.broadcastId);
			json.put(JsonKeys.USER_NAME, this.name);
			json.put(JsonKeys.GENDER, this.gender);
			json.put(JsonKeys.USER_ID, id);
			json.put(JsonKeys.BIRTHDAY, this.birthday);
			json.put(JsonKeys.DEVICE_ID, phoneID);
			json.put(JsonKeys.AREA, this.area);
			json.put(JsonKeys.IP, "not-support");
			json.put(JsonKeys.OS_INFO, osInfo);
			json.put(JsonKeys.NETWORK_TYPE, networkType);
			json.put(JsonKeys.TELEPHONE, this.telephone);
			json.put(JsonKeys.EMAIL, this.email);
			json.put(JsonKeys.LATITUDE, this.latitude);
			json.put(JsonKeys.LONGITUDE, this.longitude);
			json.put(JsonKeys.POSTCODE, this.postcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonString = json.toString();
		if (this.arApi != null)
			this.arApi.sendUserInfo(jsonString, new SendUserInfoCallback(this));
	}

	/**
	 * represent the audience has ended watching the broadcast
	 */
	public void watchBroadcastEnd() {
		// watching is cleared first; with a user id and API client present, -1 is reported as the
		// inline time through EndWatchingCallback.
		watching = false;
		Logger.info("SenseArAudienceClient", "endWatching", new Object[0]);
		if (this.id == null)
			return;
		if (this.arApi == null)
			return;

		this.arApi.reportInlineTime(this.id, this.broadcastId, -1L, new EndWatchingCallback(this));
	}


}
