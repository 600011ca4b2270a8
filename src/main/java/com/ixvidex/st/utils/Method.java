/*
 * Declares two public static methods that take no arguments and do nothing.
 */
package com.ixvidex.st.utils;

public class Method {
    public static final void test1() {
    }

    public static final void test2() {
    }
}
