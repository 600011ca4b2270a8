// Stand-in for the GrowingIO touch SDK's banner click listener (not served by any registry).
package listener;

import android.view.View;

public interface BannerClickListener {
    void onClick(View view, Object item, String targetUrl);
}
