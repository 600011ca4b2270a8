package app.network;

/**
 * One name/value pair of a request: a header or a form parameter.
 */
public class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
