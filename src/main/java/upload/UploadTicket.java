package upload;

/**
 * What a file may be uploaded with: the token the server gave for it.
 */
public class UploadTicket {
    public String token;

    @Override
    public String toString() {
        return token;
    }
}
