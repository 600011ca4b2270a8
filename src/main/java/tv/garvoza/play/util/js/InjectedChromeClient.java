package tv.garvoza.play.util.js;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The page's bridge to a Java class: once the page has loaded, a JS object of the injected name is
 * put into it; each call it makes comes back as a prompt holding {"method", "args"}, and the public
 * static method of that name of the injected class runs with the WebView and the args (a JSON
 * object arg is passed as JSONObject); what it returns answers the prompt.
 */
public class InjectedChromeClient extends WebChromeClient {

    private final String injectedName;
    private final Class injectedCls;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        this.injectedCls = injectedCls;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl("javascript:(function(){window." + injectedName + "={};window." + injectedName
                    + ".postMessage=function(p){return prompt(JSON.stringify({method:'postMessage',args:[p]}));};})()");
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.confirm(call(view, message));
        return true;
    }

    /** Runs the call a prompt holds; an unknown method or a failed call answers "". */
    public String call(WebView view, String message) {
        try {
            JSONObject call = new JSONObject(message);
            JSONArray args = call.optJSONArray("args");
            int n = args == null ? 0 : args.length();
            for (Method m : injectedCls.getMethods()) {
                if (!m.getName().equals(call.getString("method")) || m.getParameterTypes().length != n + 1) {
                    continue;
                }
                Object[] values = new Object[n + 1];
                values[0] = view;
                for (int i = 0; i < n; i++) {
                    Object arg = args.get(i);
                    values[i + 1] = m.getParameterTypes()[i + 1] == JSONObject.class && arg instanceof String
                            ? new JSONObject((String) arg) : arg;
                }
                Object out = m.invoke(null, values);
                return out == null ? "" : String.valueOf(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
