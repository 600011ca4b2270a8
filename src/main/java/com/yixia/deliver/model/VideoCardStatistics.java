package com.yixia.deliver.model;

import java.io.Serializable;

/**
 * The play report of one video card, carried with the card's player data (POPlayer).
 */
public class VideoCardStatistics implements Serializable {
}
