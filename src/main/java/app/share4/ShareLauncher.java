/*
 * Runs the same pipeline as ShareHelper, downloading in the background and delivering on the main
 * thread, using its own downloadBitmap for several card layouts plus a reporting variant. Each
 * share method wraps its arguments in a ShareItem, downloads the cover on the largePool executor,
 * stores it as the thumbnail, and delivers the item on the main thread; errors are printed.
 * shareWithReport is the one variant whose success step calls anything besides getters and
 * TextUtils: it passes the item's context to a new ShareReporter. shareToWechat, shareToGroup and
 * shareToWeibo all route to shareSimpleCard with the same argument reordering.
 */
package app.share4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import util.AppExecutors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import o5.ShareReporter;

public class ShareLauncher {

    public ShareLauncher() {
    }

    /**
     * Static shortcut to the given launcher's downloadBitmap. It blocks, so call it off the main
     * thread, where the network call would throw inside the try and yield null.
     */
    public static Bitmap loadBitmap(ShareLauncher launcher, Context context, String urlString) throws ExecutionException, InterruptedException {
        return launcher.downloadBitmap(context, urlString);
    }

    /**
     * A null urlString makes the URL constructor throw; like an I/O or decode failure, that
     * returns null instead of propagating. A stream BitmapFactory cannot decode also yields null.
     */
    public final Bitmap downloadBitmap(final Context context, String urlString) throws ExecutionException, InterruptedException {
        try {
            URL url = new URL(urlString);
            InputStream is = (InputStream) url.getContent();
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the arguments with the five-argument constructor, so content, tag and note are null
     * when the reporter step runs.
     */
    public Disposable shareWithReport(Context context, String imageUrl, String title, String subject, String link) {
        return Observable.just(new ShareItem(context, imageUrl, title, subject, link))
                // 图片下载异步执行
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        // A null context fails here as a NullPointerException and goes to the
                        // error consumer; a null imageUrl instead produces a null thumbnail and
                        // still reaches the reporter.
                        Bitmap result = downloadBitmap(shareItem.getContext().getApplicationContext(),
                                shareItem.getImageUrl());
                        shareItem.setThumbnail(result); // 设置分享内的预览图
                        return shareItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())  // 回到主线程
                .subscribe(new Consumer<ShareItem>() {
                    @Override
                    public void accept(ShareItem item) {
                        // A fresh reporter is built for each delivery, with argument 0. report
                        // receives the context the caller passed, not the application context used
                        // for the download.
                        ShareReporter reporter = new ShareReporter(0);
                        Context context = item.getContext();
                        Bitmap thumbnail = item.getThumbnail();
                        String subject = item.getSubject();
                        reporter.report(context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, Functions.EMPTY_ACTION);
    }

    public Disposable shareSimpleCard(Context context, String imageUrl, String title, String subject, String link) {
        // Target of the three shareTo methods. A failed download still reaches the success
        // consumer with a null thumbnail, because downloadBitmap returns null instead of throwing.
        return Observable.just(new ShareItem(context, imageUrl, title, subject, link))
                // 图片下载异步执行
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        Bitmap result = downloadBitmap(shareItem.getContext().getApplicationContext(), shareItem.getImageUrl());
                        shareItem.setThumbnail(result); // 设置分享内的预览图
                        return shareItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 回到主线程
                .subscribe(new Consumer<ShareItem>() {
                    @Override
                    public void accept(ShareItem item) {
                        Context context = item.getContext();
                        Bitmap thumbnail = item.getThumbnail();
                        String title = item.getTitle();

                        String subject = item.getSubject();
                        String link = item.getLink();

                        // Example: from shareToWechat with url "" and desc "d", subject is "d" and
                        // link becomes "d".
                        if (TextUtils.isEmpty(link)) {
                            link = item.getSubject();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, Functions.EMPTY_ACTION);
    }

    public Disposable shareFullCard(Context context, String imageUrl, String subject, String link, String tag,
                                         String note) {
        // The trailing 0 selects the constructor that stores tag and note. title stays null, and
        // this variant applies no link fallback.
        return Observable.just(new ShareItem(context, imageUrl, subject, link, tag, note, 0))
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        Bitmap result = downloadBitmap(
                                shareItem.getContext().getApplicationContext(), shareItem.getImageUrl());
                        shareItem.setThumbnail(result);
                        return shareItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareItem>() {
                    @Override
                    public void accept(ShareItem item) {
                        Context context = item.getContext();
                        String keyword = item.getTag();
                        String notes = item.getNote();
                        Bitmap thumbnail = item.getThumbnail();
                        String desc = item.getSubject();
                        String link = item.getLink();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, Functions.EMPTY_ACTION);
    }

    /**
     * url fills the subject slot and s the link slot of the five-argument constructor; when s is
     * empty, the link falls back to url.
     */
    public Disposable shareCompactCard(Context context, String imageUrl, String title, String url, String s) {
        return Observable.just(new ShareItem(context, imageUrl, title, url, s))
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool)).
                map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        Bitmap result = downloadBitmap(
                                shareItem.getContext().getApplicationContext(), shareItem.getImageUrl());
                        shareItem.setThumbnail(result);
                        return shareItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareItem>() {
                    @Override
                    public void accept(ShareItem item) {
                        Context context = item.getContext();
                        Bitmap thumbnail = item.getThumbnail();
                        String title = item.getTitle();

                        String subject = item.getSubject();
                        String link = item.getLink();

                        if (TextUtils.isEmpty(link)) {
                            link = item.getSubject();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, Functions.EMPTY_ACTION);
    }

    /**
     * Same slot mapping as shareCompactCard: url becomes the subject and s the link.
     */
    public Disposable shareDetailedCard(Context context, String imageUrl, String title, String url, String s) {
        return Observable.just(new ShareItem(context, imageUrl, title, url, s))
                // 图片下载异步执行
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        Bitmap result = downloadBitmap(shareItem.getContext().getApplicationContext(),
                                shareItem.getImageUrl());
                        shareItem.setThumbnail(result); // 设置分享内的预览图
                        return shareItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())  // 回到主线程
                .subscribe(new Consumer<ShareItem>() {
                    @Override
                    public void accept(ShareItem item) {
                        Context context = item.getContext();
                        String subject = item.getSubject();
                        String link = item.getLink();
                        // For url "u" and s null, link becomes "u"; the title read afterwards is
                        // unaffected by this substitution.
                        if (TextUtils.isEmpty(link)) {
                            link = item.getSubject();
                        }
                        String title = item.getTitle();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, Functions.EMPTY_ACTION);
    }

    /**
     * The share buttons' calls (cover, url, title, desc): each runs shareSimpleCard's
     * download-then-deliver step with desc as the subject and url as the link.
     */
    public Disposable shareToWechat(Context context, String cover, String url, String title, String desc) {
        return shareSimpleCard(context, cover, title, desc, url);
    }

    /**
     * Routes to shareSimpleCard exactly as shareToWechat does, so its Disposable, threading and
     * link fallback are identical.
     */
    public Disposable shareToGroup(Context context, String cover, String url, String title, String desc) {
        return shareSimpleCard(context, cover, title, desc, url);
    }

    /**
     * Same route and argument order as the two methods above: cover becomes imageUrl, desc becomes
     * subject and url becomes link.
     */
    public Disposable shareToWeibo(Context context, String cover, String url, String title, String desc) {
        return shareSimpleCard(context, cover, title, desc, url);
    }

    public void skipShare(Context activity, String title, String content, String desc, String imagePath) {
    }

    public void validateShareFields(Context activity, String title, String content, String desc, String imagePath) {
        TextUtils.isEmpty(imagePath);
    }

    /**
     * The int is not stored and the class has no fields, so this yields an instance equivalent to
     * one from the no-argument constructor.
     */
    public ShareLauncher(int flags) {
    }
}
