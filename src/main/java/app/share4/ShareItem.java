/*
 * Mutable holder that carries share arguments from the calling thread, through the background
 * download, to the main-thread consumer in ShareHelper and ShareLauncher. All fields are public
 * and can also be reached through getters and setters; thumbnail has two getter/setter pairs that
 * read and write the same field. Which fields are filled depends on the constructor chosen, and
 * any field a constructor skips stays null until a setter fills it.
 */
package app.share4;

import android.content.Context;
import android.graphics.Bitmap;

public class ShareItem {

    public Context context;
    public String imageUrl;
    public String title;
    public String content;
    public String subject;
    public String link;
    /**
     * Filled by the pipeline's map step after construction: null until then, and still null if the
     * download failed.
     */
    public Bitmap thumbnail;
    public String note;
    public String tag;

    /**
     * Leaves every field null.
     */
    public ShareItem() {
    }

    public String getNote() {
        return note;
    }

    public String getContent() {
        return content;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Context getContext() {
        return context;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Alias of getThumbnail; both return the same field.
     */
    public Bitmap getThumbnailImage() {
        return thumbnail;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Alias of setThumbnail; both write the same field.
     */
    public void setThumbnailImage(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Leaves content, tag, note and thumbnail null.
     */
    public ShareItem(Context context, String imageUrl, String title, String subject, String link) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subject = subject;
        this.link = link;
    }

    /**
     * Also sets content; tag, note and thumbnail stay null.
     */
    public ShareItem(Context context, String imageUrl, String title, String content, String subject, String link) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.subject = subject;
        this.link = link;
    }

    /**
     * title and content stay null. The int parameter gives this overload a signature distinct from
     * the six-String constructor, and its value is not stored.
     */
    public ShareItem(Context context, String imageUrl, String subject, String link, String tag, String note, int flags) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.subject = subject;
        this.link = link;
        this.tag = tag;
        this.note = note;
    }
}
