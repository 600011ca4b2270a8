/*
 * Receives JSON parameter objects for shop-top and shop-buy events.
 */
package tv.garvoza.play.util.js;

import org.json.JSONObject;

public interface JSListener {
    void shopTopListener(JSONObject params);

    void shopBuyListener(JSONObject params);
}
