/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.yixia.bean.feed.home;

import java.io.Serializable;

public class MediaLikeBean implements Serializable {

}
