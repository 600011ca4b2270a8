/*
 * Runs site-specific parsing scripts in the Rhino JavaScript engine, with the script text taken
 * from Umeng online configuration. parseVideoSite first runs the "parse_umeng" script to choose
 * which config key holds the parser for an address. It then runs that parser with RHINO_REFLECT
 * prepended and wraps the returned object in a ParseVideo. The prefix gives scripts readUrl,
 * getHTML, log and getTitle, which reach the static requestUrl and log methods through reflection.
 * runScript builds a fresh scope for every run, so nothing carries over between scripts.
 */
package com.yixia.vine.ui.record.parse;

import com.umeng.analytics.MobclickAgent;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.StringUtils;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * 视频地址解析
 *
 */
public class ParseScript {
    /**
     * 视频解析插件
     */
    private static final String RHINO_REFLECT = "" +
            "var ParseScript = java.lang.Class.forName(\""
            + ParseScript.class.getName()
            + "\", true, javaLoader);"
            + "var methodRequest = ParseScript.getMethod(\"requestUrl\", [java.lang.String]);"
            + "var methodLog = ParseScript.getMethod(\"log\", [java.lang.String]);"
            + "var video = {"
            + "uri: null,"
            + "title: null,"
            + "video_uri: null,"
            + "video_uri_sd: null,"
            + "video_uri_ed: null,"
            + "video_uri_hd720: null,"
            + "video_uri_hd1080: null,"
            + "header: null,"
            + "};"
            + "function readUrl(uri) { return methodRequest.invoke(null, uri); };"
            + " function log(info) { methodLog.invoke(null, info); };"
            + " function getHTML(uri) {"
            + " if (typeof XMLHttpRequest != \"undefined\") {"
            + " var request = new XMLHttpRequest();"
            + "request.open(\"GET\", uri, false);"
            + "request.send();" +
            "return request.responseText;"
            + " } else {"
            + " return readUrl(uri) + ''"
            + " }"
            + " };"
            + " function getTitle(html){"
            + " try { return /<title>(\\r|\\n|.*)<\\/title>/i.exec(html)[1]; }"
            + " catch(error) {"
            + " try { return /<title>(.*)(\\r|\\n|.)*<\\/title>/i.exec(html)[1]; }"
            + " catch(e) { return ''; }"
            + " }"
            + " };"
            + " ";

    /**
     * Script code reaches this through getMethod("requestUrl", String) in RHINO_REFLECT, so
     * renaming it or changing its parameter breaks every parser. On failure it returns "" because
     * getRequestString does.
     */
    public static String requestUrl(String uri) {
        String value = getRequestString(uri);
        Logger.e("[ParseScript]requestUrl:" + uri);
        return value;
    }

    /**
     * Bound by name and String parameter in the same way as requestUrl; a script's log(info) lands
     * here.
     */
    public static void log(String info) {
        Logger.e("[ParseScript]log:" + info);
    }

    /**
     * Evaluating jsCode defines its top-level functions in a fresh standard scope, and then the
     * named one is called with args. A script error or a missing function is caught and gives
     * null; when the name is not found, the cast to Function throws ClassCastException.
     */
    public Object runScript(String jsCode, String functionName, Object[] args) {
        Context rhino = Context.enter();
        // Level -1 selects Rhino's interpreted mode, which Android needs because it cannot load
        // generated JVM bytecode.
        rhino.setOptimizationLevel(-1);
        try {
            Scriptable scope = rhino.initStandardObjects();
            // 将当前环境放到全局空间中
            ScriptableObject.putProperty(scope, "javaContext", Context.javaToJS(this, scope));
            // 将该类加载器放置在全局空间中
            ScriptableObject.putProperty(scope, "javaLoader",
                    Context.javaToJS(ParseScript.class.getClassLoader(), scope));
            rhino.evaluateString(scope, jsCode, "ParseScript", 1, null);
            Function function = (Function) scope.get(functionName, scope);
            return function.call(rhino, scope, scope, args);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // exit pairs with the enter above, so the thread's context is released even when the
            // script throws.
            Context.exit();
        }
        return null;
    }

    /**
     * 解析视频地址
     *
     * @param url
     * @return
     */
    public ParseVideo parseVideoSite(String url) {
        // The lookup has two stages: "parse_umeng" maps the address to a config key, and that
        // key's value holds a parser whose function has the same name as the key. For example, if
        // parse_umeng returns "foo", the value stored under "foo" is run and foo(url) is called.
        MobclickAgent.updateOnlineConfig(VineApplication.getContext());
        String jsCode = MobclickAgent.getConfigParams(VineApplication.getContext(), "parse_umeng");
        if (!StringUtils.isEmpty(jsCode)) {
            Object func = runScript(jsCode, "parse_umeng", new String[]{url});
            if (func != null) {
                String value = (String) func;
                // A null or empty selector result means no parser exists for this address, and the
                // method returns null.
                if (!StringUtils.isEmpty(value)) {

                    jsCode = MobclickAgent.getConfigParams(VineApplication.getContext(), value);
                    Logger.e("[ParseScript]jsCode2:" + jsCode);
                    if (!StringUtils.isEmpty(jsCode)) {
                        // The prefix is prepended so the helper functions share the parser's
                        // scope. The parser must return a JavaScript object, because the result is
                        // cast to NativeObject.
                        func = runScript(RHINO_REFLECT + jsCode, value, new String[]{url});
                        if (func != null) {
                            return new ParseVideo((NativeObject) func);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 去请求一个URI
     *
     * @param uri
     * @return
     */
    public static String postRequestString(String uri) {
        // POST counterpart of getRequestString with the same 5-second connect and read timeouts;
        // any exception leaves the result as "".
        String result = "";
        try {
            result = HttpRequest.post(uri).acceptGzipEncoding().uncompress(true)
                    .connectTimeout(5 * 1000).readTimeout(5 * 1000).body();
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return result;
    }

    /**
     * 请求一个URI
     *
     * @param uri
     * @return
     */
    public static String getRequestString(String uri) {
        // The result starts as "", so any failure, including an OutOfMemoryError on a large body,
        // hands scripts an empty string rather than null. Gzip bodies are decompressed before
        // being read.
        String result = "";
        try {
            result = HttpRequest.get(uri).acceptGzipEncoding().uncompress(true)
                    .connectTimeout(5 * 1000).readTimeout(5 * 1000).body();
        } catch (Exception ex) {
            Logger.e(ex);
        } catch (OutOfMemoryError err) {
            Logger.e(err);
        }
        return result;
    }
}
