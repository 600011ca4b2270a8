/*
 * Reports an authorization failure as a message string through authErr.
 */
package com.sensetime.stmobileapi;

public interface AuthCallback {
    void authErr(String error);
}
