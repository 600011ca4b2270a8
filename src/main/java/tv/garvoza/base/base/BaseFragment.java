package tv.garvoza.base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the live fragments: a subclass names its layout in onCreateView() and fills it in the
 * order initData, findView, initView, setListener once the layout is inflated into rootView.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Context context;

    protected abstract String setTitle();

    protected abstract int onCreateView();

    protected abstract void initData();

    protected abstract void findView();

    protected abstract void initView();

    protected abstract void setListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(onCreateView(), container, false);
        initData();
        findView();
        initView();
        setListener();
        return rootView;
    }
}
