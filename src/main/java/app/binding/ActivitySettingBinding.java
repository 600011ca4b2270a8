/*
 * Wraps the views of the settings screen layout so callers can reach them by field instead of
 * searching the view tree. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up each child id in field order and builds the binding only when every lookup
 * succeeds. On the first missing id it throws, naming that id's resource name. Instances hold
 * final view references only and share no state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.SettingItemWidget;

import androidx.viewbinding.ViewBindings;

/**
 * As a ViewBinding, generic code can take any instance and reach its top view through getRoot.
 * Every field is final and is set once by the constructor.
 */
public final class ActivitySettingBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Top view of the inflated layout. bind casts it to LinearLayout, and getRoot returns it.
     */
    @androidx.annotation.NonNull
    public final LinearLayout rootView;

    /**
     * Eight fields have type SettingItemWidget and seven have type ConstraintLayout. Both groups
     * include names with the "cl" prefix, so check the declared type before changing a field's
     * layout element or its cast.
     */
    @androidx.annotation.NonNull
    public final SettingItemWidget btnPrivacySetting;

    @androidx.annotation.NonNull
    public final SettingItemWidget btnUserInfo;

    @androidx.annotation.NonNull
    public final SettingItemWidget btnUserInfoList;

    @androidx.annotation.NonNull
    public final SettingItemWidget clSettingAdditionalSetting;

    @androidx.annotation.NonNull
    public final SettingItemWidget clSettingAppStatement;

    /**
     * A ConstraintLayout despite sharing the "clSetting" prefix with SettingItemWidget fields such
     * as clSettingFeedback; bind's assignment decides which type is expected.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout clSettingBlacklist;

    @androidx.annotation.NonNull
    public final ConstraintLayout clSettingCheckUpdate;

    @androidx.annotation.NonNull
    public final ConstraintLayout clSettingClearCache;

    @androidx.annotation.NonNull
    public final ConstraintLayout clSettingDrafts;

    @androidx.annotation.NonNull
    public final ConstraintLayout clSettingExt;

    @androidx.annotation.NonNull
    public final SettingItemWidget clSettingFeedback;

    @androidx.annotation.NonNull
    public final ConstraintLayout clSettingMiaopaib;

    @androidx.annotation.NonNull
    public final SettingItemWidget clSettingPrivacy;

    @androidx.annotation.NonNull
    public final ConstraintLayout clSettingTeenager;

    @androidx.annotation.NonNull
    public final SettingItemWidget clSettingWallet;

    /**
     * Declared as SimpleDraweeView, so the layout element with id iv_ext_icon must be that class
     * or a subclass, or bind fails with a ClassCastException.
     */
    @androidx.annotation.NonNull
    public final SimpleDraweeView ivExtIcon;

    @androidx.annotation.NonNull
    public final TextView tvExtTitle;

    @androidx.annotation.NonNull
    public final TextView tvSettingAccountText;

    @androidx.annotation.NonNull
    public final TextView tvSettingBlacklist;

    @androidx.annotation.NonNull
    public final TextView tvSettingClearCacheSize;

    @androidx.annotation.NonNull
    public final TextView tvSettingDrafts;

    @androidx.annotation.NonNull
    public final TextView tvSettingLogout;

    @androidx.annotation.NonNull
    public final TextView tvSettingMiaopaib;

    @androidx.annotation.NonNull
    public final TextView tvSettingTeenager;

    @androidx.annotation.NonNull
    public final TextView tvSettingVersion;

    @androidx.annotation.NonNull
    public final TextView tvSettingWalletText;

    /**
     * Declared as ImageView even though its name has the tv prefix; bind finds it under
     * R.id.tv_teenager_, an id with a trailing underscore.
     */
    @androidx.annotation.NonNull
    public final ImageView tvTeenager;

    @androidx.annotation.NonNull
    public final TextView tvTeenagerStatus;

    /**
     * Only stores references and does no lookups or null checks. The non-null guarantee comes from
     * bind, which calls this only after every lookup succeeds. Many parameters share a type, so
     * swapping two arguments in a call still compiles and wires the wrong views.
     */
    public ActivitySettingBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull SettingItemWidget btnPrivacySetting,
            @androidx.annotation.NonNull SettingItemWidget btnUserInfo, @androidx.annotation.NonNull SettingItemWidget btnUserInfoList,
            @androidx.annotation.NonNull SettingItemWidget clSettingAdditionalSetting,
            @androidx.annotation.NonNull SettingItemWidget clSettingAppStatement,
            @androidx.annotation.NonNull ConstraintLayout clSettingBlacklist,
            @androidx.annotation.NonNull ConstraintLayout clSettingCheckUpdate,
            @androidx.annotation.NonNull ConstraintLayout clSettingClearCache,
            @androidx.annotation.NonNull ConstraintLayout clSettingDrafts, @androidx.annotation.NonNull ConstraintLayout clSettingExt,
            @androidx.annotation.NonNull SettingItemWidget clSettingFeedback,
            @androidx.annotation.NonNull ConstraintLayout clSettingMiaopaib,
            @androidx.annotation.NonNull SettingItemWidget clSettingPrivacy,
            @androidx.annotation.NonNull ConstraintLayout clSettingTeenager,
            @androidx.annotation.NonNull SettingItemWidget clSettingWallet,
            @androidx.annotation.NonNull SimpleDraweeView ivExtIcon, @androidx.annotation.NonNull TextView tvExtTitle,
            @androidx.annotation.NonNull TextView tvSettingAccountText, @androidx.annotation.NonNull TextView tvSettingBlacklist,
            @androidx.annotation.NonNull TextView tvSettingClearCacheSize, @androidx.annotation.NonNull TextView tvSettingDrafts,
            @androidx.annotation.NonNull TextView tvSettingLogout, @androidx.annotation.NonNull TextView tvSettingMiaopaib,
            @androidx.annotation.NonNull TextView tvSettingTeenager, @androidx.annotation.NonNull TextView tvSettingVersion,
            @androidx.annotation.NonNull TextView tvSettingWalletText, @androidx.annotation.NonNull ImageView tvTeenager,
            @androidx.annotation.NonNull TextView tvTeenagerStatus) {
        this.rootView = rootView;
        this.btnPrivacySetting = btnPrivacySetting;
        this.btnUserInfo = btnUserInfo;
        this.btnUserInfoList = btnUserInfoList;
        this.clSettingAdditionalSetting = clSettingAdditionalSetting;
        this.clSettingAppStatement = clSettingAppStatement;
        this.clSettingBlacklist = clSettingBlacklist;
        this.clSettingCheckUpdate = clSettingCheckUpdate;
        this.clSettingClearCache = clSettingClearCache;
        this.clSettingDrafts = clSettingDrafts;
        this.clSettingExt = clSettingExt;
        this.clSettingFeedback = clSettingFeedback;
        this.clSettingMiaopaib = clSettingMiaopaib;
        this.clSettingPrivacy = clSettingPrivacy;
        this.clSettingTeenager = clSettingTeenager;
        this.clSettingWallet = clSettingWallet;
        this.ivExtIcon = ivExtIcon;
        this.tvExtTitle = tvExtTitle;
        this.tvSettingAccountText = tvSettingAccountText;
        this.tvSettingBlacklist = tvSettingBlacklist;
        this.tvSettingClearCacheSize = tvSettingClearCacheSize;
        this.tvSettingDrafts = tvSettingDrafts;
        this.tvSettingLogout = tvSettingLogout;
        this.tvSettingMiaopaib = tvSettingMiaopaib;
        this.tvSettingTeenager = tvSettingTeenager;
        this.tvSettingVersion = tvSettingVersion;
        this.tvSettingWalletText = tvSettingWalletText;
        this.tvTeenager = tvTeenager;
        this.tvTeenagerStatus = tvTeenagerStatus;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        // Returns the same object that was passed to bind as rootView.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivitySettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater has no parent to build layout params from, so the root's
        // layout_ attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivitySettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view. The view is added separately below.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already in parent at this point, so if bind throws for a missing id, parent
        // still holds the view.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivitySettingBinding bind(@androidx.annotation.NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed.
        int id;
        // Lookups run in the same order as the fields. Each break skips the constructor and jumps
        // to the error path below, so only the first missing id is ever reported.
        missingId: {
            id = R.id.btn_privacy_setting;
            // findChildViewById is generic, so the declared type of the local variable drives an
            // unchecked cast. A view that has this id but the wrong class throws
            // ClassCastException here rather than taking the null branch.
            SettingItemWidget btnPrivacySetting = ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacySetting == null) {
                break missingId;
            }

            id = R.id.btn_user_info;
            SettingItemWidget btnUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnUserInfo == null) {
                break missingId;
            }

            id = R.id.btn_user_info_list;
            SettingItemWidget btnUserInfoList = ViewBindings.findChildViewById(rootView, id);
            if (btnUserInfoList == null) {
                break missingId;
            }

            id = R.id.cl_setting_additional_setting;
            SettingItemWidget clSettingAdditionalSetting = ViewBindings.findChildViewById(rootView, id);
            if (clSettingAdditionalSetting == null) {
                break missingId;
            }

            id = R.id.cl_setting_app_statement;
            SettingItemWidget clSettingAppStatement = ViewBindings.findChildViewById(rootView, id);
            if (clSettingAppStatement == null) {
                break missingId;
            }

            id = R.id.cl_setting_blacklist;
            ConstraintLayout clSettingBlacklist = ViewBindings.findChildViewById(rootView, id);
            if (clSettingBlacklist == null) {
                break missingId;
            }

            id = R.id.cl_setting_check_update;
            ConstraintLayout clSettingCheckUpdate = ViewBindings.findChildViewById(rootView, id);
            if (clSettingCheckUpdate == null) {
                break missingId;
            }

            id = R.id.cl_setting_clear_cache;
            ConstraintLayout clSettingClearCache = ViewBindings.findChildViewById(rootView, id);
            if (clSettingClearCache == null) {
                break missingId;
            }

            id = R.id.cl_setting_drafts;
            ConstraintLayout clSettingDrafts = ViewBindings.findChildViewById(rootView, id);
            if (clSettingDrafts == null) {
                break missingId;
            }

            id = R.id.cl_setting_ext;
            ConstraintLayout clSettingExt = ViewBindings.findChildViewById(rootView, id);
            if (clSettingExt == null) {
                break missingId;
            }

            id = R.id.cl_setting_feedback;
            SettingItemWidget clSettingFeedback = ViewBindings.findChildViewById(rootView, id);
            if (clSettingFeedback == null) {
                break missingId;
            }

            id = R.id.cl_setting_miaopaib;
            ConstraintLayout clSettingMiaopaib = ViewBindings.findChildViewById(rootView, id);
            if (clSettingMiaopaib == null) {
                break missingId;
            }

            id = R.id.cl_setting_privacy;
            SettingItemWidget clSettingPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (clSettingPrivacy == null) {
                break missingId;
            }

            id = R.id.cl_setting_teenager;
            ConstraintLayout clSettingTeenager = ViewBindings.findChildViewById(rootView, id);
            if (clSettingTeenager == null) {
                break missingId;
            }

            id = R.id.cl_setting_wallet;
            SettingItemWidget clSettingWallet = ViewBindings.findChildViewById(rootView, id);
            if (clSettingWallet == null) {
                break missingId;
            }

            id = R.id.iv_ext_icon;
            SimpleDraweeView ivExtIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivExtIcon == null) {
                break missingId;
            }

            id = R.id.tv_ext_title;
            TextView tvExtTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvExtTitle == null) {
                break missingId;
            }

            id = R.id.tv_setting_account_text;
            TextView tvSettingAccountText = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingAccountText == null) {
                break missingId;
            }

            id = R.id.tv_setting_blacklist;
            TextView tvSettingBlacklist = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingBlacklist == null) {
                break missingId;
            }

            id = R.id.tv_setting_clear_cache_size;
            TextView tvSettingClearCacheSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingClearCacheSize == null) {
                break missingId;
            }

            id = R.id.tv_setting_drafts;
            TextView tvSettingDrafts = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingDrafts == null) {
                break missingId;
            }

            id = R.id.tv_setting_logout;
            TextView tvSettingLogout = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingLogout == null) {
                break missingId;
            }

            id = R.id.tv_setting_miaopaib;
            TextView tvSettingMiaopaib = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingMiaopaib == null) {
                break missingId;
            }

            id = R.id.tv_setting_teenager;
            TextView tvSettingTeenager = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingTeenager == null) {
                break missingId;
            }

            id = R.id.tv_setting_version;
            TextView tvSettingVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingVersion == null) {
                break missingId;
            }

            id = R.id.tv_setting_wallet_text;
            TextView tvSettingWalletText = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingWalletText == null) {
                break missingId;
            }

            // The id name ends in an underscore, and the result is assigned to an ImageView even
            // though the variable name starts with tv.
            id = R.id.tv_teenager_;
            ImageView tvTeenager = ViewBindings.findChildViewById(rootView, id);
            if (tvTeenager == null) {
                break missingId;
            }

            id = R.id.tv_teenager_status;
            TextView tvTeenagerStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTeenagerStatus == null) {
                break missingId;
            }

            // Runs only after all 28 child lookups return non-null. The cast throws
            // ClassCastException if the inflated root is not a LinearLayout.
            return new ActivitySettingBinding(
                    (LinearLayout) rootView, btnPrivacySetting, btnUserInfo,
                    btnUserInfoList, clSettingAdditionalSetting, clSettingAppStatement,
                    clSettingBlacklist, clSettingCheckUpdate, clSettingClearCache,
                    clSettingDrafts, clSettingExt, clSettingFeedback,
                    clSettingMiaopaib, clSettingPrivacy, clSettingTeenager,
                    clSettingWallet, ivExtIcon, tvExtTitle,
                    tvSettingAccountText, tvSettingBlacklist, tvSettingClearCacheSize,
                    tvSettingDrafts, tvSettingLogout, tvSettingMiaopaib,
                    tvSettingTeenager, tvSettingVersion, tvSettingWalletText,
                    tvTeenager, tvTeenagerStatus);
        }
        // Converts the failing numeric id into its package:type/name form for the message. For
        // example, a failure at tv_setting_version reports that name instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as a NullPointerException with the resource name appended.
        // This matches the non-null contract of the fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
