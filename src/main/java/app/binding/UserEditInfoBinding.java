/*
 * View binding for the profile edit form: a constraint root holding several text buttons, a submit
 * button, three text inputs, a profile photo inside its own constraint layout, a verify row, an id
 * label and a top toolbar. bind finds all fourteen children one at a time, in constructor-argument
 * order. It builds the binding only when every lookup succeeds, and the first missing id ends the
 * search and is reported by its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

/**
 * The fourteen view fields and the root are final and set only by the constructor. bind is how
 * they are filled from a real layout.
 */
public final class UserEditInfoBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView btnBindPhone;

    public final TextView btnChangeBirthday;

    public final TextView btnGender;

    public final TextView btnRegisterTime;

    public final SubmitButton btnSave;

    public final TextView btnVerify;

    public final EditText editName;

    public final EditText editOpenId;

    public final EditText editSign;

    public final SimpleDraweeView imageUserEditProfilePhoto;

    public final LinearLayout layoutRealVerify;

    public final TextView openIdTv;

    /**
     * A separate nested ConstraintLayout, distinct from rootLayout even though both have the same
     * type.
     */
    public final ConstraintLayout profileIcoLayout;

    public final TopNavigationWidgets topToolbar;

    public UserEditInfoBinding(ConstraintLayout rootView, TextView btnBindPhone,
            TextView btnChangeBirthday, TextView btnGender, TextView btnRegisterTime,
            SubmitButton btnSave, TextView btnVerify, EditText editName, EditText editOpenId,
            EditText editSign, SimpleDraweeView imageUserEditProfilePhoto,
            LinearLayout layoutRealVerify, TextView openIdTv, ConstraintLayout profileIcoLayout,
            TopNavigationWidgets topToolbar) {
        this.rootLayout = rootView;
        this.btnBindPhone = btnBindPhone;
        this.btnChangeBirthday = btnChangeBirthday;
        this.btnGender = btnGender;
        this.btnRegisterTime = btnRegisterTime;
        this.btnSave = btnSave;
        this.btnVerify = btnVerify;
        this.editName = editName;
        this.editOpenId = editOpenId;
        this.editSign = editSign;
        this.imageUserEditProfilePhoto = imageUserEditProfilePhoto;
        this.layoutRealVerify = layoutRealVerify;
        this.openIdTv = openIdTv;
        this.profileIcoLayout = profileIcoLayout;
        this.topToolbar = topToolbar;
    }

    /**
     * Returns the root typed as ConstraintLayout; it is the same view that getRoot returns as
     * View.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static UserEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static UserEditInfoBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with parent but not attached. When attachToParent is true, parent
        // must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.user_sdk_activity_user_edit_info_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserEditInfoBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view
        int id;
        missingId: {
            // Lookup order decides which id is reported. If both edit_name and top_toolbar are
            // missing, the break happens at edit_name and the message names that view, never
            // top_toolbar.
            id = R.id.btn_bind_phone;
            TextView btnBindPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnBindPhone == null) {
                break missingId;
            }

            id = R.id.btn_change_birthday;
            TextView btnChangeBirthday = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnChangeBirthday == null) {
                break missingId;
            }

            id = R.id.btn_gender;
            TextView btnGender = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnGender == null) {
                break missingId;
            }

            id = R.id.btn_register_time;
            TextView btnRegisterTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnRegisterTime == null) {
                break missingId;
            }

            // btn_save comes from a different R class than the other ids here. The id used in the
            // layout must be this one, or the lookup returns null and bind throws.
            id = com.yixia.library.R.id.btn_save;
            // A view found under this id that is not a SubmitButton fails the cast with
            // ClassCastException, not with the missing-view exception.
            SubmitButton btnSave = (SubmitButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_verify;
            TextView btnVerify = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnVerify == null) {
                break missingId;
            }

            id = R.id.edit_name;
            // The EditText fields are stored as found. bind reads no text and sets no listeners,
            // so callers add input handling after binding.
            EditText editName = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editName == null) {
                break missingId;
            }

            id = R.id.edit_open_id;
            EditText editOpenId = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editOpenId == null) {
                break missingId;
            }

            id = R.id.edit_sign;
            EditText editSign = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editSign == null) {
                break missingId;
            }

            id = R.id.image_user_edit_profile_photo;
            SimpleDraweeView imageUserEditProfilePhoto = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
            if (imageUserEditProfilePhoto == null) {
                break missingId;
            }

            id = R.id.layout_real_verify;
            LinearLayout layoutRealVerify = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutRealVerify == null) {
                break missingId;
            }

            id = R.id.open_id_tv;
            TextView openIdTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (openIdTv == null) {
                break missingId;
            }

            id = R.id.profile_ico_layout;
            // Every id, including this nested layout, is searched from the root, so where a view
            // sits in the layout does not change how it is found.
            ConstraintLayout profileIcoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (profileIcoLayout == null) {
                break missingId;
            }

            id = R.id.top_toolbar;
            TopNavigationWidgets topToolbar = (TopNavigationWidgets) ViewBindings.findChildViewById(rootView, id);
            if (topToolbar == null) {
                break missingId;
            }

            // The root is cast, not looked up. A root that is not a ConstraintLayout throws
            // ClassCastException, but only after all fourteen lookups have succeeded.
            return new UserEditInfoBinding((ConstraintLayout) rootView, btnBindPhone,
                    btnChangeBirthday, btnGender, btnRegisterTime, btnSave, btnVerify, editName,
                    editOpenId, editSign, imageUserEditProfilePhoto, layoutRealVerify, openIdTv,
                    profileIcoLayout, topToolbar);
        }
        // getResourceName gives the full name of the last id tried. For example, when edit_sign is
        // the first absent view, the message ends with package:id/edit_sign.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
