package tv.garvoza.base.bean;

/**
 * A message from the director's desk: type 1 a text, type 2 a member taken off the mic.
 */
public class DirectBean {

    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
