package tv.garvoza.play.activity;

import android.app.Activity;

/**
 * A see-through step the room's ads start just before the page they open: it stands between the
 * room and that page, and when the member comes back to it, it closes, showing the room again.
 */
public class TransparentActivity extends Activity {

    private boolean left;

    @Override
    protected void onPause() {
        super.onPause();
        left = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (left) {
            finish();
        }
    }
}
