package com.yixia.ad.data;

import java.io.Serializable;

/**
 * The advertiser a feed ad shows (FeedAD.poADuser); nothing in the tree reads its fields.
 */
public class PoADuser implements Serializable {
}
