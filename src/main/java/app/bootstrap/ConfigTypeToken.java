/*
 * Named Gson TypeToken capturing ApiResult<SwitchConfig>, used when SwitchConfigRequest parses its
 * response.
 */
package app.bootstrap;

import model.SwitchConfig;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

public final class ConfigTypeToken extends TypeToken<ApiResult<SwitchConfig>> {
}
