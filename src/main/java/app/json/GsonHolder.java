package app.json;

/**
 * The shared Gson, as {@link app.json.adapter.GsonHolder}.
 */
public class GsonHolder extends app.json.adapter.GsonHolder {
}
