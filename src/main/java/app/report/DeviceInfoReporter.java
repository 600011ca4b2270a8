/*
 * Buffers analytics events and uploads them, each wrapped with a snapshot of device and user data.
 * Callers pass events to log(). Until Builder.build() has run collectDeviceInfo(), which gathers
 * the static device fields and creates the EventUploader, events wait in pendingEvents and are
 * then replayed. After that, each event becomes a ReportTask on a shared thread pool. The task
 * refreshes the per-event fields of the one shared DeviceInfo, turns the payload into JSON tagged
 * with its eventId, and hands a single-event batch to the uploader. Debug flags come from local
 * config at setup and later from EventBus DebugConfig posts.
 */
package app.report;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.module.common.core.interfaces.IdsService;

import config.AppConfig;
import ad.paster.DebugConfig;
import device.DeviceInfoHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.json.adapter.GsonHolder;
import logging.Logger;
import model.DeviceInfo;
import model.EventBatch;
import report.model.PendingEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import app.store.SettingsHub;
import upload.EventUploader;
import util.AndroidUtils;
import util.AppExecutors;
import utils.AppIdProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class DeviceInfoReporter implements Logger {

    /**
     * Lazily created by getInstance() and shared by every caller and by Builder.
     */
    public static DeviceInfoReporter instance;
    /**
     * Null until collectDeviceInfo() runs. log() treats null as the signal to buffer instead of
     * upload, and build() treats non-null as the signal to skip setup.
     */
    public EventUploader uploader;
    /**
     * Built once in collectDeviceInfo(). Every ReportTask mutates and sends this same object,
     * since batch.device is assigned the reference.
     */
    public DeviceInfo deviceInfo;
    /**
     * Events logged before the uploader exists, kept in arrival order until collectDeviceInfo()
     * drains them.
     */
    public final List<PendingEvent> pendingEvents = new ArrayList<>();
    public final Gson gson = GsonHolder.gson;
    public final IdsService idsService;
    /**
     * Counter stamped only onto batches of type 1. It is incremented inside ReportTask.run() on
     * pool threads.
     */
    public int sequence = 0;

    public static DeviceInfoReporter getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (instance == null) {
                    instance = new DeviceInfoReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Registering here lets the singleton receive DebugConfig posts from first use. IdsService is
     * resolved through ARouter for the ids that each task reads.
     */
    public DeviceInfoReporter() {
        idsService = ARouter.getInstance().navigation(IdsService.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public <T> void log(int level, String eventId, T event) {
        // 上传器未初始化前先缓存事件
        if (uploader == null) {
            try {
                // The level, id and payload are kept so the replay can rebuild the same
                // ReportTask.
                pendingEvents.add(new PendingEvent(level, eventId, event));
            } catch (Exception ignore) {

            }
            return;
        }
        // Serialization and upload run off the caller's thread, on the large pool.
        AppExecutors.getInstance().largePool.submit(new ReportTask<>(level, eventId, event));
    }

    /**
     * Only valid after setup. uploader is null until collectDeviceInfo() runs, so an earlier call
     * throws NullPointerException.
     */
    public void stopUploader() {
        this.uploader.stop();
    }

    /**
     * setSecret writes straight to a static field on EventUploader. Region and channel are applied
     * only when build() runs.
     */
    public static class Builder {
        public final Context context;
        public String region;
        public String channel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSecret(String secret) {
            EventUploader.secret = secret;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Returns early once an uploader exists, so only the first build() sets region and device
         * data. Later calls are ignored, although setSecret has already changed the static secret.
         */
        public void build() {
            if (DeviceInfoReporter.getInstance().uploader != null) {
                return;
            }
            EventUploader.region = region;
            DeviceInfoReporter.getInstance().collectDeviceInfo(context, channel);
        }
    }

    /**
     * Fills the fields that stay fixed for the session, then creates the uploader and flushes
     * buffered events. Per-event fields are filled later in ReportTask.run().
     */
    public final void collectDeviceInfo(Context context, String channel) {
        DeviceUtils du = new DeviceUtils(0);
        DeviceInfo info = new DeviceInfo(0);
        info.os = ("android");
        info.osVersion = (Build.VERSION.RELEASE);
        info.sdkVersion = (String.valueOf(Build.VERSION.SDK_INT));
        info.appId = (new AppIdProvider(0).getAppId(context));
        info.installId = (new AppIdProvider(0).getInstallId(context));
        info.appVersion = (AppConfig.appVersion);
        info.appBuild = (AppConfig.appBuild);
        info.channel = (channel);
        info.packageName = (context.getPackageName());
        info.network = (AndroidUtils.getNetworkType(context));
        info.imei = (du.getImei(context, 1));
        // Trimmed, with spaces turned into underscores, e.g. a model "Pixel 7 Pro" is sent as
        // Pixel_7_Pro.
        info.manufacturer = (Build.MANUFACTURER.trim().replace(" ", "_"));
        info.brand = (Build.BRAND.trim().replace(" ", "_"));
        info.model = (Build.MODEL.trim().replace(" ", "_"));
        DisplayMetrics dm = AndroidUtils.getDisplayMetrics2(context);
        // Width then height in pixels, e.g. 1080 by 2340 gives 1080x2340.
        info.resolution = (String.format(Locale.CHINA, "%dx%d", dm.widthPixels, dm.heightPixels));
        info.density = (String.valueOf(dm.density));
        info.densityDpi = (String.valueOf(dm.densityDpi));
        info.carrier = (du.getOperatorName(context));
        info.extra = ("-1");
        // A new checker is made here, so its cached answer is not reused across calls.
        info.virtualEnv = (new VirtualEnvChecker().isVirtualEnv(context) ? "1" : "0");
        info.cpuAbi = (android.os.Build.CPU_ABI);
        info.hardware = (du.readCpuInfo("Hardware"));
        info.mac = AndroidUtils.getMacAddress(context);
        info.oaid = idsService.getOaid();
        info.userAgent = AndroidUtils.getUserAgent(context);
        info.androidId = idsService.getAndroidId();
        deviceInfo = info;

        // Assigned only after deviceInfo is set, because once uploader is non-null log() starts
        // submitting tasks that read deviceInfo.
        uploader = new EventUploader(context);
        uploader.setDebugFlags(SettingsHub.getLocalConfigStore().getConfig().getBigDate().getDebugFlags());

        // 补发初始化前缓存的事件
        try {
            // Each buffered event is submitted and then removed. An exception during replay is
            // swallowed, and any events not yet reached stay in the list.
            Iterator<PendingEvent> iterator = pendingEvents.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    PendingEvent pendingEvent = iterator.next();
                    AppExecutors.getInstance().largePool.submit(new ReportTask<>(
                            pendingEvent.getCode(), pendingEvent.getLabel(), pendingEvent.getPayload()));
                    iterator.remove();
                }
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Delivered on the posting thread. Posts that arrive before setup have no uploader to update
     * and are dropped.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(DebugConfig event) {
        if (this.uploader != null) {
            this.uploader.setDebugFlags(event.getDebugFlags());
        }
    }

    /**
     * A non-static inner class, so it reads the reporter's shared deviceInfo, sequence, gson and
     * uploader.
     */
    public class ReportTask<T> implements Runnable {

        public final int type;
        public final String eventId;
        public final T payload;

        public ReportTask(int type, String eventId, T payload) {
            this.type = type;
            this.eventId = eventId;
            this.payload = payload;
        }

        @Override
        public void run() {
            // Time, location, login state and ids can change between events, so these fields are
            // rewritten on every run.
            deviceInfo.setSdkName(SdkInfo.sdkName);
            deviceInfo.setSdkVersion(SdkInfo.sdkVersion);
            deviceInfo.setLaunchTime(String.valueOf(DeviceInfoHolder.launchTime));
            deviceInfo.setDeviceId(idsService.getDeviceId());
            deviceInfo.setChannelId(idsService.getChannelId());
            deviceInfo.setLatitude(String.valueOf(DeviceInfoHolder.Location.latitude));
            deviceInfo.setLongitude(String.valueOf(DeviceInfoHolder.Location.longitude));
            deviceInfo.setKidMode(String.valueOf(SettingsHub.getKidModeStore().hasPassword() ? 1 : 0));
            deviceInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (SettingsHub.getMemberStore().isLoggedIn()) {
                deviceInfo.setUserId(SettingsHub.getMemberStore().getUser().getUserId());
            } else {
                deviceInfo.setUserId(null);
            }
            JsonElement json;
            // A null payload still yields an object, so that eventId can be added to it.
            if (payload == null) {
                json = new JsonObject();
            } else {
                json = gson.toJsonTree(payload);
            }
            // getAsJsonObject() needs the payload to serialize as a JSON object. A primitive or
            // array payload makes it throw.
            json.getAsJsonObject()
                    .addProperty("eventId", eventId);

            EventBatch batch = new EventBatch();
            // Only type 1 batches are numbered, e.g. three type-1 events get 0, 1 and 2. Other
            // types are left unnumbered here.
            if (type == 1) {
                batch.sequence = sequence++;
            }
            batch.device = deviceInfo;
            batch.events
                    .getItems()
                    .add(json);

            if (uploader != null) {
                uploader.upload(type, batch);
            }
        }
    }

}
