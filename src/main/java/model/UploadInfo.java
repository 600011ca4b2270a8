package model;

/**
 * The upload slots the server gives a publish: the video's (with the new media's id) and the
 * cover's, each with its token.
 */
public class UploadInfo {
    public Slot video;
    public Slot cover;

    public Slot getVideo() {
        return video;
    }

    public Slot getCover() {
        return cover;
    }

    public static class Slot {
        public String token;
        public String mediaId;

        public String getToken() {
            return token;
        }

        public String getMediaId() {
            return mediaId;
        }
    }
}
