// Stand-in for the new layer's wallet endpoints (/miaopai/account/...): the account's income and
// cash withdrawals; a withdrawal leaves the amount, more than the amount is refused.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class WalletApi {
    private double amount = 12.5;

    public synchronized Object answer(String path, Map<String, String> params) {
        switch (path) {
            case "/miaopai/account/getAccountInfo":
                return ok(income());
            case "/miaopai/account/applyDrawCash": {
                double want;
                try {
                    want = Double.parseDouble(params.get("amount"));
                } catch (RuntimeException e) {
                    want = -1;
                }
                if (want <= 0 || want > amount) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("code", 403);
                    m.put("msg", "not enough income");
                    return m;
                }
                amount -= want;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("amount", (int) want);
                info.put("transferredAmount", want);
                return ok(info);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> income() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", "a1");
        m.put("amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "");
        m.put("data", data);
        return m;
    }
}
