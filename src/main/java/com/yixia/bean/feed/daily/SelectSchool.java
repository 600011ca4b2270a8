/*
 * Serializable holder for one school string that starts empty rather than null.
 */
package com.yixia.bean.feed.daily;

import java.io.Serializable;

public class SelectSchool implements Serializable{
    public String schoolStr =  "";
}
