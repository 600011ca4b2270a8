package app.common;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Base page of the app layer: inflates getLayoutId(), then, once the view stands, runs the hooks
 * in order: findViews, initViews, initListeners (each with the root view), then initData. The
 * subscriptions in disposables end with the page.
 */
public abstract class BaseFragment extends Fragment {
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** An error of a page's streams, logged. */
    public static void logError(Throwable throwable) {
        Log.w("BaseFragment", throwable);
    }

    public static void reportError(Throwable throwable) {
        logError(throwable);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void findViews(@NonNull View view) {
    }

    public void initViews(@NonNull View view) {
    }

    public void initListeners(@NonNull View view) {
    }

    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(view);
        initListeners(view);
        initData();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
