// Stand-in for an obfuscated outside library (package com.b.a.a.a) that the app calls once on
// logout with the Application; no registry serves it and its work is not known, so it does nothing.
package com.b.a.a.a;

import android.content.Context;

public class a {

    public static void b(Context context) {
    }
}
