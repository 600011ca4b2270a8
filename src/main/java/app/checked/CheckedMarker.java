/*
 * Empty marker interface carrying TypeMarker and CheckReturnValue; it declares no members.
 */
package app.checked;

import checks.TypeMarker;

import com.google.errorprone.annotations.CheckReturnValue;

@TypeMarker
@CheckReturnValue
public interface CheckedMarker {}
