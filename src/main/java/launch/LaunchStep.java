package launch;

import android.app.Activity;
import android.content.Context;

/**
 * A step of the app's launch: it starts with the application, may act on the first activity, and
 * tells whether it has something to show.
 */
public interface LaunchStep {

    LaunchStep init(Context context);

    LaunchStep onActivity(Activity activity);

    boolean isAvailable();
}
