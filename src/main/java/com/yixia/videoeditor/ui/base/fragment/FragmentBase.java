package com.yixia.videoeditor.ui.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.manager.PageStatsManager;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.share.utils.FeedUtils;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import com.yixia.videoeditor.commom.utils.StringUtils;

/**
 * Abstract base class for fragment
 *
 */
@NBSInstrumented
public abstract class FragmentBase extends Fragment implements Observer,TraceFieldInterface {

    /**
     * Pattern keeps up to nine integer digits and at most three fractional digits, dropping
     * trailing zeros: 1234.5 formats as "1234.5", 2.0 as "2".
     */
    protected static final DecimalFormat decimalFormat = new DecimalFormat("#########.###");
    /**
     * Progress dialog for the fragment
     */
    public ProgressDialog progressDialog;

    /**
     * Inflated root view
     */
    protected View rootView;
    /** Set once the fragment's first data has arrived; scrolling waits for it before it tracks plays. */
    protected boolean loaded;
    /** The page name, the page it was opened from and the source type that play tracking reports. */
    protected String pageName;
    protected String referPageId;
    protected int sourceType;
    /** This page's number in the page statistics (set by setPageInfo). */
    protected int pageId;
    /** The page statistics' source of a list's opened pages and its page tag (none set: 0 is reported). */
    protected com.yixia.videoeditor.ui.find.view.PageRefer pageRef;
    protected int pageTag;
    /** The page keeping the message tab's counts, for the message pages (none set in this build). */
    protected com.yixia.videoeditor.ui.message.MessageHome homeFragment;
    /**
     * Loading indicator
     */
    public View loadingView;
    public TextView titleText;
    public TextView titleRightText;
    public TextView titleLeftText;
    public ImageView titleRightIcon;
    public View titleLeft;

    /**
     * LayoutInflater
     */
    public LayoutInflater inflater;
    /**
     * BaseActivity for the current fragment
     */
    public BaseActivity activity;

    /**
     * UserToken
     */
    public String token;

    /**
     * Application singleton
     */
    public VideoApplication application;

    public String suid;

    /**
     * Volatile so a write from one thread is seen by others without locking; starts true.
     */
    public volatile boolean ready = true;
    public FeedUtils feedUtils;
    public View titleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the safe context so inflation still works if the fragment has no activity yet.
        inflater = LayoutInflater.from(getSafeContext());
        if (application == null) {
            application = (VideoApplication) VideoApplication.getInstance();
        }
        // An OutOfMemoryError here is logged and swallowed, so feedUtils can stay null and callers
        // must allow for that.
        try {
            feedUtils = new FeedUtils(getActivity());
        } catch (OutOfMemoryError error) {
            Logger.error(error);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The touch listener is set on the root so touches on empty areas are handled by the
        // fragment's own view.
        rootView.setOnTouchListener((v, event) -> true);
        // Arguments take priority; the application-wide suid and token are only used when the
        // argument is missing or empty.
        if (getArguments() != null) {
            suid = getArguments().getString("suid");
            token = getArguments().getString("token");
        }
        if (StringUtils.isEmpty(suid)) {
            suid = VideoApplication.getSuid();
        }
        if (StringUtils.isEmpty(token)) {
            token = VideoApplication.getToken();
        }
        // Every title view is optional: findViewById gives null when the layout has no such id, so
        // these fields may stay null.
        titleLayout = view.findViewById(R.id.title_layout);
        titleText = (TextView) view.findViewById(R.id.titleText);
        titleRightText = (TextView) view.findViewById(R.id.titleRightTextView);
        View titleLeftView = view.findViewById(R.id.titleLeft);
        titleLeft = titleLeftView;
        // The instanceof checks skip layouts where the same id is a different widget type, leaving
        // the field null rather than throwing a ClassCastException.
        if (titleLeftView instanceof TextView) {
            titleLeftText = (TextView) titleLeftView;
        }
        View titleRightView = view.findViewById(R.id.titleRight);
        if (titleRightView instanceof ImageView) {
            titleRightIcon = (ImageView) titleRightView;
        }
    }

    /** Names this page and the page it was opened from for the page statistics. */
    protected void setPageInfo(int pageId, String referPageId) {
        this.pageId = pageId;
        this.referPageId = referPageId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed and dropped here so the next showProgressDialog builds a new one
        // against the current activity.
        dismissProgressDialog();
        progressDialog = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A BaseActivity host, or the older vine app's FragmentBaseActivity (activity stays null there).
        this.activity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (hostObservable(activity) != null) {
            // Registers for the activity's notifications; the matching removal is in onDetach(), so the
            // activity does not keep a detached fragment in its observer list.
            hostObservable(activity).addObserver(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Checks the cached activity field but then calls getActivity(), which is assumed non-null
        // whenever the field is set.
        if (visible && activity != null) {
            VideoApplication.onFragmentVisible(getActivity().getClass().getSimpleName(), getClass().getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reads getActivity() again rather than the cached field, and removal is skipped when it
        // returns null.
        if (hostObservable(getActivity()) != null) {
            hostObservable(getActivity()).deleteObserver(this);
        }
    }

    /** The notifications of the host: BaseActivity.observable, or the vine host's mObservable. */
    private static Observable hostObservable(Activity host) {
        if (host instanceof com.yixia.vine.ui.base.FragmentBaseActivity) {
            return ((com.yixia.vine.ui.base.FragmentBaseActivity) host).mObservable;
        }
        return host != null ? ((BaseActivity) host).observable : null;
    }

    /** Returns true when the fragment consumed the back press and the activity is to stay. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * This should be used instead of getActivity().getApplicationContext(). It will return global
     * application context when the fragment is detached from activity.
     *
     * @return
     */
    public Context getSafeContext() {
        // Falls back to the global application context while detached, so callers never receive
        // null here.
        return getActivity() != null ? getActivity().getApplicationContext() : VideoApplication.getAppContext();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void finishActivity() {
        if (getActivity() != null) {
            this.getActivity().finish();
            applyBackTransition();
        }
    }

    protected void applyBackTransition() {
        // Caller must ensure an activity is attached; finishActivity checks this before calling.
        getActivity().overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public void openActivity(Class<?> clazz) {
        if (getActivity() != null) {
            // The moveLeft flag is not read by openActivityAnimated; the slide direction is always
            // the same.
            openActivityAnimated(clazz, true);
        }
    }


    public void openActivityAnimated(Class<?> clazz, boolean moveLeft) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), clazz);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void openActivityWithExtra(Class<?> clazz, String name, String value) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra(name, value);
            startActivity(intent);
        }
    }

    /**
     * Callback method for Observer that is attached to BaseActivity. Subclasses that need
     * notifications from the activity override it.
     *
     * @param observable
     * @param data
     */
    @Override
    public void update(Observable observable, Object data) {
        // base class does nothing
    }

    /**
     * Shows an indeterminate progress dialog that cannot be cancelled by touching outside.
     * Returns null when the activity is missing or finishing.
     *
     * @param title shown only when not empty
     * @param message
     * @return
     */
    public ProgressDialog showProgressDialog(String title, String message) {
        // A finishing activity cannot show a new window, so nothing is shown and null is returned.
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        // One dialog is reused across calls; style options are applied only when it is first
        // created.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }
        // An empty title leaves any title from an earlier call in place.
        if (!StringUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;

    }

    /**
     * Hide the progress dialog.
     */
    public void dismissProgressDialog() {
        // Safe to call repeatedly; does nothing once the dialog has been cleared.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

    public void goBack() {
        finishActivity();
    }

    /** The page statistics of the activity the fragment is in. */
    public PageStatsManager getPageTracker() {
        return activity != null ? activity.statsManager : new PageStatsManager(getActivity());
    }

    public PageStatsManager getNoticeManager() {
        return getPageTracker();
    }
}
