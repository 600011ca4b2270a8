// Stands in for appcompat-v7 28.0.0's own layouts: the build compiles only androidx appcompat's
// resources, whose layouts name androidx.appcompat.* views; a support AppCompatActivity inflates
// the support class of the same name instead (set as viewInflaterClass in AppTheme; androidx
// activities ignore it and keep their own inflater).
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SupportViewInflater extends AppCompatViewInflater {

    private static final String ANDROIDX = "androidx.appcompat.";

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (!name.startsWith(ANDROIDX)) {
            return null;
        }
        try {
            Class<? extends View> c = Class.forName("android.support.v7." + name.substring(ANDROIDX.length()), false,
                    context.getClassLoader()).asSubclass(View.class);
            return c.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
