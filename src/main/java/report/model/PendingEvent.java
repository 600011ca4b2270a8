/*
 * Holds an int code, a string label and an untyped payload in final fields. The constructor takes
 * code before label.
 */
package report.model;

public class PendingEvent {
    public final String label;
    public final int code;
    public final Object payload;

    public PendingEvent(int code, String label, Object payload){
        this.code = code;
        this.label = label;
        this.payload = payload;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }
}
