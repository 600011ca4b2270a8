/*
 * Shows a cached splash ad image for three seconds and then sends the user home through
 * SplashActivity. onCreate asks the activity-scoped AdViewModel to fetch the ad, initViews routes
 * each result into showAd, and showAd starts the bar animation, a 3 s timer and the image load.
 * The splash ends by the timer, by a skip tap on the progress bar, by an ad tap, or by returning
 * from an opened ad link. Each of these calls reportAdShow before navigateToHome. Tracking
 * requests run on a background executor and share the disposables container, which the tap
 * handlers clear to stop the timer.
 */
package app.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;

import androidx.lifecycle.ViewModelProvider;

import app.common.BaseFragment;
import com.yixia.videoeditor.commom.log.Logger2;
import app.report.EventReporter;
import app.model.ImageCacheInfo;
import app.share2.ErrorConsumer;
import util.AndroidUtils;
import util.AppExecutors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.main.SplashActivity;
import com.yixia.videoeditor.ui.main.ad.AdViewModel;
import com.yixia.videoeditor.view.CirclePgBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashAdFragment extends BaseFragment {
    /**
     * Set by showAd. Until it is set, reportAdShow sends neither the show event nor impression
     * URLs.
     */
    public ImageCacheInfo adData;
    public SimpleDraweeView splashImage;
    public View jumpButton;
    public CirclePgBar progressBar;
    public AdViewModel adViewModel;

    /**
     * Set true before an ad link is opened, so that the countdown leaves navigation to onResume.
     * It is reset to false only if both link attempts fail.
     */
    public boolean jumped = false;
    /**
     * Wall-clock milliseconds when the ad image was shown. While it stays 0, the client show event
     * is suppressed.
     */
    public long startTime = 0;

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(@NonNull View view) {

    }

    @Override
    public void initViews(@NonNull View view) {
        // Every value the view model posts goes to showAd. A null value sends the user straight
        // home.
        adViewModel.getAdData().observe(this, adData -> showAd(view, adData));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to the activity, so the AdViewModel instance is shared with the
        // activity and outlives this fragment's views.
        ViewModelProvider vp = new ViewModelProvider(requireActivity());
        adViewModel = vp.get(AdViewModel.class);
        // fetchAd is handed the fragment's disposables, the same container that holds the timer
        // and the tracking requests.
        adViewModel.fetchAd(disposables);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash_ad_mp;
    }

    @Override
    public void findViews(@NonNull View v) {
        splashImage = v.findViewById(R.id.splash_ad_content);
        progressBar = v.findViewById(R.id.splash_ad_progress_bar);
        jumpButton = v.findViewById(R.id.btn_jump);
    }

    /**
     * Runs on the main thread when the 3 s timer fires. The tick value is not used.
     */
    private void onCountdownFinished(Long aLong) throws Throwable {
        // After a jump, navigation waits for onResume().
        if (!jumped) {
            reportAdShow(startTime);
            ((SplashActivity) requireActivity()).navigateToHome();
        }
    }

    public final void reportAdShow(long startTime) {
        // The show event needs startTime > 0 and a non-empty ad id. For example, startTime 1000
        // with a current time of 4200 reports duration 3200 ms.
        if (startTime > 0 && adData != null && !TextUtils.isEmpty(adData.cacheBean.getId())) {
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("viewTime", startTime);
            ext.put("duration", System.currentTimeMillis() - startTime);
            ext.put("adId", adData.cacheBean.getId());
            EventReporter.report(1, "event_ad_client_show", ext);
        }

        // Impression URLs are handled separately from the show event, and a request is sent for
        // each URL in the array.
        if(adData!=null && adData.cacheBean.getEvent()!=null){
            if(adData != null && adData.cacheBean!=null) {
                if(adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getImpUrls()!=null && adData.cacheBean.getEvent().getImpUrls().length>0) {
                    for (int i = 0; i < adData.cacheBean.getEvent().getImpUrls().length ; i++) {
                        // Macros are substituted in this order: the current time, then the
                        // startTime field (not the parameter), then the image view's pixel width
                        // and height. For example, "t=__TS__" with startTime 1000 becomes
                        // "t=1000".
                        String v = adData.cacheBean.getEvent().getImpUrls()[i].replace("__EVENTTIME__", String.valueOf(System.currentTimeMillis()));
                        v = v.replace("__TS__", String.valueOf(this.startTime));
                        v = v.replace("__PWIDTH__", String.valueOf(splashImage.getWidth()));
                        v = v.replace("__PHEIGHT__", String.valueOf(splashImage.getHeight()));
                        reportTrackUrl(v);
                    }
                }
            }
        }

    }

    public final void reportTrackUrl(String url) {
        // The URL is handed to the default app executor, so the blocking HTTP call in
        // requestTrackUrl stays off the main thread. Errors that escape it go to ErrorConsumer.
        Disposable disposable = Observable.just(url)
                .subscribeOn(Schedulers.from(AppExecutors.getDefaultExecutor()))
                .subscribe(
                        s -> requestTrackUrl(s),
                        new ErrorConsumer(0),
                        Functions.EMPTY_ACTION
                );
        // Because the request shares this container with the timer, clearing the container
        // disposes any request added before the clear.
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // jumped is true here only after openAdLink has launched one of its links. Coming back to
        // this fragment is then the cue to report the ad and go home.
        if (jumped) {
            reportAdShow(startTime);
            ((SplashActivity) requireActivity()).navigateToHome();
        }
    }

    /*
     * 跳转逻辑，先尝试scheme跳转，失败时使用slave跳转
     * */
    public void openAdLink(String eventData, ImageCacheInfo adData) {
        try {
            // Set before startActivity, so a timer that fires while the link is opening does not
            // also navigate home.
            jumped = true;
            Intent schemeIntent = new Intent();
            schemeIntent.setAction(Intent.ACTION_VIEW);
            schemeIntent.setData(Uri.parse(eventData));
            schemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity handles the URI, startActivity throws and control moves to the catch
            // block. The deeplink URLs below are reported only when startActivity returns
            // normally.
            startActivity(schemeIntent);
            if (adData != null && adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getDeeplinkUrls() != null && adData.cacheBean.getEvent().getDeeplinkUrls().length > 0) {
                for (int i = 0; i < adData.cacheBean.getEvent().getDeeplinkUrls().length; i++) {
                    reportTrackUrl(adData.cacheBean.getEvent().getDeeplinkUrls()[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback uses the slave scheme; if that also fails, the splash goes home.
            try {
                Intent pIntent = new Intent();
                pIntent.setAction(Intent.ACTION_VIEW);
                // A null or unhandled schemeSlave value throws here, which leads to the final
                // catch.
                pIntent.setData(Uri.parse(adData.cacheBean.getSchemeSlave()));
                pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pIntent);
                if (adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getDeeplinkFurls() != null && adData.cacheBean.getEvent().getDeeplinkFurls().length > 0) {
                    for (int i = 0; i < adData.cacheBean.getEvent().getDeeplinkFurls().length; i++) {
                        reportTrackUrl(adData.cacheBean.getEvent().getDeeplinkFurls()[i]);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // Cleared so that onResume will not navigate a second time after the direct
                // navigation below.
                jumped = false;
                reportAdShow(startTime);
                ((SplashActivity) requireActivity()).navigateToHome();
            }
        }
    }

    /*
     * 请求链接并输出结果
     * */
    public final void requestTrackUrl(String url) throws Throwable {
        // A new client is built for every request, with 5 s connect and read timeouts and a 10 s
        // write timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        OkHttpClient httpClient = builder.build();

        // The URL is first passed through ApiClient.redirect. Calling removeHeader and then
        // addHeader leaves exactly one User-Agent, set to the system WebView default.
        Request request = new Request.Builder()
                .url(com.yixia.videoeditor.commom.api.ApiClient.redirect(url))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", WebSettings.getDefaultUserAgent(requireContext()))
                .build();
        // execute() blocks the executor thread, and try-with-resources closes the response.
        // Exceptions thrown in the call are printed here and not rethrown.
        try (Response response = httpClient.newCall(request).execute()) {
            Logger2.debug("AD", String.format("success:%b", response.isSuccessful()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onAdClick(ImageCacheInfo adData, View view) {
        // Clearing first disposes the countdown timer, so onCountdownFinished cannot navigate
        // while the click is handled. Tracking requests added after this point are not affected.
        disposables.clear();
        // With no scheme there is nothing to open, so the ad counts as shown, the user goes home
        // and the activity finishes.
        if (adData.cacheBean == null || TextUtils.isEmpty(adData.cacheBean.getScheme())) {
            reportAdShow(startTime);
            ((SplashActivity) requireActivity()).navigateToHome();
            requireActivity().finish();
            return;
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("clickTime", System.currentTimeMillis());
        ext.put("adId", adData.cacheBean.getId());
        // The click event is sent before the link is opened, so it is recorded even when both link
        // attempts fail.
        EventReporter.report(1, "event_ad_client_click", ext);
        if(adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getClickUrls()!=null && adData.cacheBean.getEvent().getClickUrls().length>0) {
            for (int i = 0; i < adData.cacheBean.getEvent().getClickUrls().length ; i++) {
                // Uses the same macro substitution as the impression URLs in reportAdShow.
                String v = adData.cacheBean.getEvent().getClickUrls()[i].replace("__EVENTTIME__", String.valueOf(System.currentTimeMillis()));
                v = v.replace("__TS__", String.valueOf(startTime));
                v = v.replace("__PWIDTH__", String.valueOf(splashImage.getWidth()));
                v = v.replace("__PHEIGHT__", String.valueOf(splashImage.getHeight()));
                reportTrackUrl(v);
            }
        }
        openAdLink(adData.cacheBean.getScheme(), adData);
    }

    public final void onSkipClick(View v) {
        // Cancels the timer so that the skip and the countdown do not both navigate home.
        disposables.clear();
        reportAdShow(startTime);
        ((SplashActivity) requireActivity()).navigateToHome();
    }

    public final void showAd(View parent, ImageCacheInfo adData) {
        if (adData == null) {
            // With startTime 0 the show event is skipped. Impression URLs go out only if an
            // earlier ad is still stored in the field.
            reportAdShow(0);
            ((SplashActivity) requireActivity()).navigateToHome();
            return;
        }
        this.adData = adData;
        progressBar.animateProgress(100, 3000);

        // The 3 s timer matches the 3000 ms bar animation; it is delivered on the main thread.
        disposables.add(Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> onCountdownFinished(aLong),
                        Functions.emptyConsumer(),
                        Functions.EMPTY_ACTION
                ));
        // The image is decoded at half the screen size in each dimension. For example, a 1080×2340
        // display gives ResizeOptions of 540×1170.
        DisplayMetrics density = AndroidUtils.getDisplayMetrics2(parent.getContext());
        ImageRequest underPlaceRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForFile(new File(adData.imageLocalUrl)))
                .setResizeOptions(new ResizeOptions(density.widthPixels >> 1, density.heightPixels >> 1))
                .build();
        splashImage.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(splashImage.getController())
                .setImageRequest(underPlaceRequest)
                .build());
        // Recorded after the timer and the image request start. It becomes the base for the show
        // duration and the __TS__ macro.
        startTime = System.currentTimeMillis();
        // With no scheme the jump button is hidden and gets no listener, so only a skip or the
        // timer can end the splash.
        if (TextUtils.isEmpty(adData.cacheBean.getScheme())) {
            jumpButton.setVisibility(View.GONE);
        } else {
            jumpButton.setVisibility(View.VISIBLE);
            jumpButton.setOnClickListener(v -> onAdClick(adData, v));
        }

        progressBar.setOnClickListener(v -> onSkipClick(v));
    }
}
