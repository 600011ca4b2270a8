/*
 * Callbacks for a gift animation's start, its finish and a failure that carries the gift.
 */
package tv.garvoza.play.listener;

import tv.garvoza.play.bean.IMGiftBean;

public interface AnimGiftListener {
    void onStart();

    void onFinish();

    void error(IMGiftBean giftBean);
}
