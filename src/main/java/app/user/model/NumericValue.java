/*
 * Mutable wrapper around a single int, set at construction and changeable through setValue.
 */
package app.user.model;

public class NumericValue {

    public int value;

    public NumericValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
