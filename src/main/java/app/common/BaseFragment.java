package app.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Base page of the app layer: inflates getLayoutId(), then, once the view stands, runs the hooks
 * in order: findViews, initViews, initListeners (each with the root view), then initData. The
 * subscriptions in disposables end with the page.
 */
public abstract class BaseFragment extends Fragment {
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The launchers of registerForActivityResult; the index is the request code's low part. */
    private final List<Object[]> resultLaunchers = new ArrayList<>();

    /** An error of a page's streams, logged. */
    public static void logError(Throwable throwable) {
        Log.w("BaseFragment", throwable);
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

    /**
     * Fragment 1.3's result launcher on this fragment library (1.1): launch starts the contract's
     * intent for a result, which onActivityResult hands, parsed, to the callback.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(@NonNull ActivityResultContract<I, O> contract, @NonNull ActivityResultCallback<O> callback) {
        int requestCode = 0xF000 + resultLaunchers.size();
        resultLaunchers.add(new Object[]{contract, callback});
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, @Nullable ActivityOptionsCompat options) {
                startActivityForResult(contract.createIntent(requireContext(), input), requestCode, options == null ? null : options.toBundle());
            }

            @Override
            public void unregister() {
            }

            @NonNull
            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        int index = requestCode - 0xF000;
        if (index >= 0 && index < resultLaunchers.size()) {
            Object[] launcher = resultLaunchers.get(index);
            ((ActivityResultCallback<Object>) launcher[1]).onActivityResult(((ActivityResultContract<?, Object>) launcher[0]).parseResult(resultCode, data));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
