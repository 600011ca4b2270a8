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
import app.log.AppLogger;
import app.log.EventReporter;
import app.model.ImageCacheInfo;
import app.rx.ErrorConsumer;
import util.AndroidUtils;
import app.util.AppExecutors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.main.SplashActivity;
import com.yixia.videoeditor.ui.main.ad.AdViewModel;
import com.yixia.videoeditor.view.CirclePgBar;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Splash ad screen: shows a cached image for 3 s, reports show and click tracking, and goes home
 * on timeout, skip or click.
 */
public class SplashAdFragment extends BaseFragment {
    public ImageCacheInfo adData;
    public SimpleDraweeView splashImage;
    public View jumpButton;
    public CirclePgBar progressBar;
    public AdViewModel adViewModel;

    /**
     * Set once the ad link is opened, so timeout does not navigate and resume does instead.
     */
    public boolean jumped = false;
    /**
     * Set when the image is shown; 0 means never shown, and reportAdShow then skips the client
     * show event.
     */
    public long startTime = 0;

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(@NonNull View view) {

    }

    @Override
    public void observeAd(@NonNull View view) {
        // The LiveData observer is tied to this fragment's lifecycle.
        adViewModel.getAdData().k(this, adData -> showAd(view, adData));
    }


    @Override
    public void N0(@Nullable Bundle savedInstanceState) {
        super.N0(savedInstanceState);
        ViewModelProvider vp = new ViewModelProvider(v());
        adViewModel = vp.get(AdViewModel.class);
        // Fetch subscriptions go into the fragment's disposables, so clearing them drops a pending
        // fetch too.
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

    private void onCountdownFinished(Long aLong) throws Throwable {
        // After a jump, navigation waits for resume in i1().
        if (!jumped) {
            reportAdShow(startTime);
            ((SplashActivity) v()).navigateToHome();
        }
    }

    public final void reportAdShow(long startTime) {
        // Also needs a non-empty ad id. adData.cacheBean is used with no null check, so a null
        // cacheBean throws here.
        if (startTime > 0 && adData != null && !TextUtils.isEmpty(adData.cacheBean.getId())) {
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("viewTime", startTime);
            ext.put("duration", System.currentTimeMillis() - startTime);
            ext.put("adId", adData.cacheBean.getId());
            EventReporter.report(1, "event_ad_client_show", ext);
        }

        if(adData!=null && adData.cacheBean.getEvent()!=null){
            if(adData != null && adData.cacheBean!=null) {
                if(adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getShowUrls()!=null && adData.cacheBean.getEvent().getShowUrls().length>0) {
                    for (int i = 0; i < adData.cacheBean.getEvent().getShowUrls().length ; i++) {
                        // Fills the macros: event time is now, __TS__ is the show start, and the
                        // sizes are the image view's in pixels.
                        String v = adData.cacheBean.getEvent().getShowUrls()[i].replace("__EVENTTIME__", String.valueOf(System.currentTimeMillis()));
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
        // Each tracking request runs on the shared executor; errors go to ErrorConsumer so a
        // failure does not end the splash.
        Disposable disposable = ki.m0_2.A3(url)
                .s4(Schedulers.from(AppExecutors.getInstance().getExecutor()))
                .f6(
                        s -> requestTrackUrl(s),
                        new ErrorConsumer(0),
                        Functions.c
                );
        disposables.b(disposable);
    }

    @Override
    public void i1() {
        // If the ad link was opened, coming back navigates home and reports the show once.
        O0 = true;
        if (jumped) {
            reportAdShow(startTime);
            ((SplashActivity) v()).navigateToHome();
        }
    }

    /*
     * 跳转逻辑，先尝试scheme跳转，失败时使用slave跳转
     * */
    public void openAdLink(String eventData, ImageCacheInfo adData) {
        try {
            // Set before the intent starts so a later timeout does not also navigate.
            jumped = true;
            Intent schemeIntent = new Intent();
            schemeIntent.setAction(Intent.ACTION_VIEW);
            schemeIntent.setData(Uri.parse(eventData));
            schemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Success URLs are reported only when starting the activity did not throw.
            A2(schemeIntent);
            if (adData != null && adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getDeeplinkSuccessUrls() != null && adData.cacheBean.getEvent().getDeeplinkSuccessUrls().length > 0) {
                for (int i = 0; i < adData.cacheBean.getEvent().getDeeplinkSuccessUrls().length; i++) {
                    reportTrackUrl(adData.cacheBean.getEvent().getDeeplinkSuccessUrls()[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent pIntent = new Intent();
            pIntent.setAction(Intent.ACTION_VIEW);
            // Fallback uses the slave scheme; if that also fails, the exception leaves this
            // method.
            pIntent.setData(Uri.parse(adData.cacheBean.getSchemeSlave()));
            pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            A2(pIntent);
            if (adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getDeeplinkFailUrls() != null && adData.cacheBean.getEvent().getDeeplinkFailUrls().length > 0) {
                for (int i = 0; i < adData.cacheBean.getEvent().getDeeplinkFailUrls().length; i++) {
                    reportTrackUrl(adData.cacheBean.getEvent().getDeeplinkFailUrls()[i]);
                }
            }
        }
    }

    /*
     * 请求链接并输出结果
     * */
    public final void requestTrackUrl(String url) throws Throwable {
        // Each request gets a new client with 5 s, 5 s and 10 s timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .k(5, TimeUnit.SECONDS)
                .R0(5, TimeUnit.SECONDS)
                .j0(10, TimeUnit.SECONDS);
        OkHttpClient httpClient = new OkHttpClient(builder);

        Request request = new Request.Builder()
                .B(url)
                .t("User-Agent")
                .a("User-Agent", WebSettings.getDefaultUserAgent(B()))
                .b();
        // try-with-resources closes the body; failures are only logged.
        try (Response response = httpClient.newCall(request).execute()) {
            AppLogger.debug("AD", String.format("success:%b", response.o1()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onAdClick(ImageCacheInfo adData, View view) {
        // Clearing stops the countdown so it cannot navigate during the click handling.
        disposables.f();
        // Without a scheme the click acts as a skip and also finishes the activity.
        if (adData.cacheBean == null || TextUtils.isEmpty(adData.cacheBean.getScheme())) {
            reportAdShow(startTime);
            ((SplashActivity) v()).navigateToHome();
            v().finish();
            return;
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("clickTime", System.currentTimeMillis());
        ext.put("adId", adData.cacheBean.getId());
        EventReporter.report(1, "event_ad_client_click", ext);
        if(adData.cacheBean != null && adData.cacheBean.getEvent() != null && adData.cacheBean.getEvent().getClickUrls()!=null && adData.cacheBean.getEvent().getClickUrls().length>0) {
            for (int i = 0; i < adData.cacheBean.getEvent().getClickUrls().length ; i++) {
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
        disposables.f();
        reportAdShow(startTime);
        ((SplashActivity) v()).navigateToHome();
    }

    public final void showAd(View parent, ImageCacheInfo adData) {
        if (adData == null) {
            reportAdShow(0);
            ((SplashActivity) v()).navigateToHome();
            return;
        }
        this.adData = adData;
        progressBar.animateProgress(100, 3000);

        // The 3 s timer matches the 3000 ms bar animation; it is delivered on the scheduler from
        // ii.b_2.e().
        disposables.b(ki.m0_2.o7(3000, TimeUnit.MILLISECONDS)
                .s4(ii.b_2.e())
                .f6(
                        aLong -> onCountdownFinished(aLong),
                        Functions.h(),
                        Functions.c
                ));
        DisplayMetrics density = AndroidUtils.getDisplayMetrics2(parent.getContext());
        // The local file is decoded at half screen width and height to save memory.
        ImageRequest underPlaceRequest = ImageRequestBuilder.x(j6.f_2.d(new File(adData.imageLocalUrl)))
                .L(new n7.e_2(density.widthPixels >> 1, density.heightPixels >> 1))
                .a();
        splashImage.setController(n6.d_2.j()
                .b(splashImage.getController())
                .Q(underPlaceRequest)
                .a());
        // Taken after the image request is set, so show time counts from here.
        startTime = System.currentTimeMillis();
        // The jump button only shows when a scheme exists, so onAdClick never gets an empty scheme
        // from this path.
        if (TextUtils.isEmpty(adData.cacheBean.getScheme())) {
            jumpButton.setVisibility(View.GONE);
        } else {
            jumpButton.setVisibility(View.VISIBLE);
            jumpButton.setOnClickListener(v -> onAdClick(adData, v));
        }

        // Tapping the progress ring skips the ad.
        progressBar.setOnClickListener(v -> onSkipClick(v));
    }
}
