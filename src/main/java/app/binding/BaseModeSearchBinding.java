package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.yixia.module.common.ui.widgets.TopNavigationLayout;

/**
 * Data binding base for the title search layout: the search bar (back button, input) over the
 * page container.
 */
public abstract class BaseModeSearchBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final FrameLayout layoutContainer;
    @androidx.annotation.NonNull
    public final TopNavigationLayout layoutTitleSearch;
    @androidx.annotation.NonNull
    public final ImageView titleBackImg;
    @androidx.annotation.NonNull
    public final EditText titleSearchInputEt;

    public BaseModeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout layoutContainer, TopNavigationLayout layoutTitleSearch,
                                 ImageView titleBackImg, EditText titleSearchInputEt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContainer = layoutContainer;
        this.layoutTitleSearch = layoutTitleSearch;
        this.titleBackImg = titleBackImg;
        this.titleSearchInputEt = titleSearchInputEt;
    }
}
