/*
 * Wraps the inflated feedback layout: inflate builds the view tree from
 * R.layout.activity_feedback, optionally attaches it to a parent, then hands it to bind. bind
 * looks up the phone field, the suggestion field and the submit button by id and stores them in
 * final fields. It fails fast with a NullPointerException naming the first id it cannot find, so a
 * binding returned by bind has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;

public final class ActivityFeedbackBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText etFeedbackPhone;

    @NonNull
    public final EditText etFeedbackSuggestion;

    @NonNull
    public final Button tvFeedbackSubmit;

    public ActivityFeedbackBinding(
            @NonNull LinearLayout rootView, @NonNull EditText etFeedbackPhone,
            @NonNull EditText etFeedbackSuggestion, @NonNull Button tvFeedbackSubmit) {
        this.root = rootView;
        this.etFeedbackPhone = etFeedbackPhone;
        this.etFeedbackSuggestion = etFeedbackSuggestion;
        this.tvFeedbackSubmit = tvFeedbackSubmit;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run in field order. For example, if the phone field is found but the suggestion
        // field is not, the break leaves id on R.id.et_feedback_suggestion, and the message
        // carries that id's resource name.
        missingId: {
            id = R.id.et_feedback_phone;
            EditText etFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
            if (etFeedbackPhone == null) {
                break missingId;
            }

            id = R.id.et_feedback_suggestion;
            EditText etFeedbackSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (etFeedbackSuggestion == null) {
                break missingId;
            }

            id = R.id.tv_feedback_submit;
            Button tvFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackSubmit == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so a layout whose root is another type fails here
            // with ClassCastException.
            return new ActivityFeedbackBinding((LinearLayout) rootView, etFeedbackPhone,
                    etFeedbackSuggestion, tvFeedbackSubmit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
