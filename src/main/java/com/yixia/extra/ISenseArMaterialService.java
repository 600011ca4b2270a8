/*
 * Service contract exposing one boolean check, senseTimeCheck, for callers to query.
 */
package com.yixia.extra;

public interface ISenseArMaterialService {
    boolean senseTimeCheck();
}
