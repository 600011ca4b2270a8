/*
 * Builds share actions: a plain-text chooser, a clipboard copy, and several card variants that
 * each fetch a cover image off the main thread before handing a filled ShareItem back on it. Every
 * card method follows one order: wrap the arguments in a new ShareItem, run downloadBitmap on the
 * largePool executor through subscribeOn, store the result with setThumbnail, switch to the main
 * thread with observeOn, then read the item's fields. Failures anywhere in that chain reach the
 * error consumer and are only printed. Each card method returns its Disposable, so the caller can
 * dispose it to stop delivery.
 */
package app.share4;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import util.AppExecutors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.yixia.widget.toast.ToastUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public class ShareHelper {

    /**
     * Static entry that blocks on the given helper's downloadBitmap. Call it off the main thread:
     * on the main thread, Android's network-on-main-thread check throws inside the try, and the
     * result is null.
     */
    public static Bitmap loadBitmap(ShareHelper helper, Context context, String urlString) throws ExecutionException, InterruptedException {
        return helper.downloadBitmap(context, urlString);
    }

    public void shareText(Context context, String subject, String body) {
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            // When labelRes is 0, the app label is a literal held in nonLocalizedLabel, so that
            // literal is used; otherwise the fixed label is used and the resource is not resolved.
            // If nonLocalizedLabel is null here, toString throws, the catch below absorbs it, and
            // no chooser is shown.
            CharSequence title = ai.labelRes == 0 ? ai.nonLocalizedLabel.toString() : "趣影";
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            // Any exception from building or starting the chooser, such as
            // ActivityNotFoundException, is printed by the catch below and never reaches the
            // caller.
            context.startActivity(Intent.createChooser(sendIntent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL, lets URLConnection choose a content handler, and decodes the resulting
     * stream. A malformed or null URL, an I/O error, content that is not an InputStream
     * (ClassCastException) or any other exception returns null, and BitmapFactory also returns
     * null for bytes it cannot decode. This is a blocking network call, so run it only off the
     * main thread.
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
     * Uses the six-argument ShareItem, so content is set along with title, subject and link.
     * Disposing the returned Disposable before the download finishes stops delivery to the success
     * consumer.
     */
    public Disposable shareWithThumbnail(Context context, String imageUrl, String title, String content, String subject, String link) {
        // The ShareItem is built here on the calling thread. subscribeOn moves the emission, and
        // with it the map step below, onto the largePool executor.
        return Observable.just(new ShareItem(context, imageUrl, title, content, subject, link))
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        // getContext() must be non-null: a null context throws
                        // NullPointerException here, and that goes to the error consumer instead
                        // of the success path. A null imageUrl does not throw; it just produces a
                        // null bitmap.
                        Bitmap result = downloadBitmap(shareItem.getContext().getApplicationContext(),
                                shareItem.getImageUrl());
                        // The bitmap may be null when the download fails. Carrying it inside
                        // ShareItem keeps map's return value non-null, which matters because
                        // RxJava 3 turns a null from map into a NullPointerException error.
                        shareItem.setThumbnail(result);
                        return shareItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareItem>() {
                    @Override
                    public void accept(ShareItem item) {
                        // Runs on the main thread after observeOn. The thumbnail written on the
                        // pool thread is visible here because observeOn hands the item across
                        // threads through its internal queue.
                        Context context = item.getContext();
                        Bitmap thumbnail = item.getThumbnail();
                        String title = item.getTitle();
                        String content = item.getContent();
                        String subject = item.getSubject();
                        String link = item.getLink();
                        // TextUtils.isEmpty treats null and "" alike. For example, link null with
                        // subject "abc" leaves link as "abc"; a non-empty link is kept as it is.
                        if (TextUtils.isEmpty(link)) {
                            link = item.getSubject();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Receives errors from any earlier stage, such as a null context in the
                        // map step. The stack trace is printed and nothing else is signalled to
                        // the caller.
                        throwable.printStackTrace();
                    }
                }, Functions.EMPTY_ACTION);
    }

    /**
     * Same stages and threading as shareWithThumbnail, again with the six-argument ShareItem, so
     * the success consumer can read content as well as title, subject and link.
     */
    public Disposable shareWithPreview(Context context, String imageUrl, String title, String content, String subject, String link) {
        return Observable.just(new ShareItem(context, imageUrl, title, content, subject, link))
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        Bitmap result = downloadBitmap(shareItem.getContext().getApplicationContext(),
                                shareItem.getImageUrl());
                        // Stored even when null, so the main-thread step always receives the item
                        // and must allow a missing preview.
                        shareItem.setThumbnail(result); // 设置分享内的预览图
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
                        String content = item.getContent();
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
     * Uses the five-argument ShareItem, so content, tag and note stay null; the title, subject and
     * link arguments map in order to those fields.
     */
    public Disposable shareSimpleCard(Context context, String imageUrl, String title, String subject, String link) {
        return Observable.just(new ShareItem(context, imageUrl, title, subject, link))
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new Function<ShareItem, ShareItem>() {
                    @Override
                    public ShareItem apply(ShareItem shareItem) throws ExecutionException, InterruptedException {
                        Bitmap result = downloadBitmap(shareItem.getContext().getApplicationContext(),
                                shareItem.getImageUrl());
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

                        // With subject "s" and link "", the local link becomes "s"; when both are
                        // empty, link stays empty.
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
     * Uses the constructor ending in an int (passed 0). It sets subject, link, tag and note but
     * leaves title and content null, which is why the consumer below reads tag and note instead of
     * a title.
     */
    public Disposable shareFullCard(Context context, String imageUrl, String subject, String link, String tag,
                                         String note) {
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
                        // No link fallback is applied in this variant: an empty link reaches this
                        // step unchanged.
                        Context context = item.getContext();
                        String keyword = item.getTag();
                        String notes = item.getNote();
                        // This may be null if the download failed, so anything that draws it has
                        // to handle that case.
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
     * The five-argument ShareItem takes (context, imageUrl, title, subject, link), so url lands in
     * subject and s lands in link. For url "u" and s "", the fallback below sets link to "u".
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
                        // Runs on the main thread; title comes straight from the caller, while
                        // thumbnail depends on the background download's outcome.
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

    public Disposable shareDetailedCard(Context context, String imageUrl, String title, String url, String s) {
        // Same slot mapping as shareCompactCard: url becomes the subject and s the link, so an
        // empty s falls back to url.
        return Observable.just(new ShareItem(context, imageUrl, title, url, s))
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
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareItem>() {
                    @Override
                    public void accept(ShareItem item) {

                        // Delivered on the main thread after the download step has finished,
                        // whether it succeeded or returned null.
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

    public void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Labels the clip with the app's package name and stores the text as plain text.
        ClipData clip = ClipData.newPlainText(context.getPackageName(), text);
        if (cm != null) cm.setPrimaryClip(clip);
        // Sits outside the null check, so it runs whether or not cm was null.
        ToastUtils.show(context, "复制成功");
    }

    public void skipShare(Context activity, String title, String content, String desc, String imagePath) {
    }

    public void validateShareFields(Context activity, String title, String content, String desc, String imagePath) {
        TextUtils.isEmpty(imagePath);
    }
}
