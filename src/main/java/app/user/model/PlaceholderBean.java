/*
 * Holds no state; both constructors ignore their input.
 */
package app.user.model;

public class PlaceholderBean {
    public PlaceholderBean() {
    }

    public PlaceholderBean(int type) {
    }
}
