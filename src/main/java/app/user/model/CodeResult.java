/*
 * Pairs an int code with a message string. Both fields are public and mutable, so the getters and
 * setters are not the only way to change them.
 */
package app.user.model;

public class CodeResult {

    public int code;
    public String message;

    public static final int LIMIT = 100;

    public CodeResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
