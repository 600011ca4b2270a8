/*
 * View binding for a single Lottie speed animation. Here inflate attaches the layout straight into
 * the caller's parent, and that parent, not the inflated layout, becomes the binding's root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.library.R;

public final class GestureSpeedBinding implements ViewBinding {
    /**
     * Holds whatever view bind received, so after inflate this is the parent container.
     */
    public final View rootLayout;

    public final LottieAnimationView speedAnim;

    public GestureSpeedBinding(View rootView, LottieAnimationView speedAnim) {
        this.rootLayout = rootView;
        this.speedAnim = speedAnim;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static GestureSpeedBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check turns a null parent into a NullPointerException with the message
        // "parent", before inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // The two-argument inflate attaches the result to parent, so bind then searches the
            // whole parent and returns the first speed_anim it finds.
            inflater.inflate(R.layout.m_video_widget_gesture_speed_small, parent);
            return bind(parent);
        }
    }

    @NonNull
    public static GestureSpeedBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view
        int id;
        missingId: {
            id = R.id.speed_anim;
            LottieAnimationView speedAnim = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (speedAnim == null) {
                break missingId;
            }

            return new GestureSpeedBinding(rootView, speedAnim);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
