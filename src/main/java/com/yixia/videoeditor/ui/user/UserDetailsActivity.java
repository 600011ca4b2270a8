/*
 * Profile screen reached by the "/home/user" route, which hosts the profile fragment and feeds it
 * through a shared view model. Any user bean passed in the intent is published first so basic data
 * appears at once. A user-space request then fetches the full profile and overwrites the user
 * value. The view model must be created in initViews before initData posts to it, and a
 * shared-element callback keeps transition images visible.
 */
package com.yixia.videoeditor.ui.user;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.user.OtherUserProfileFragment;
import app.user.UserViewModel;
import app.user.model.UserProfile;

import androidx.core.app.SharedElementCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.videoeditor.R;

import com.yixia.widget.toast.ToastUtils;

import java.util.List;

import app.network.ApiClient;
import app.network.RequestCallback;

import userapi.UserSpaceRequest;

@Route(path = "/home/user")
public class UserDetailsActivity extends BaseMvcActivity {

    public UserViewModel viewModel;

    @Override
    public void onClick(View v) {

    }

    public boolean parseIntent() {
        return true;
    }

    @Override
    public void initData() {
        // uid and the optional suid come from the intent as strings; either may be null and is
        // passed to the request unchanged.
        String userId = getIntent().getStringExtra("uid");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, OtherUserProfileFragment.newInstance())
                .commitAllowingStateLoss();
        // 显示基础数据
        UserBean userBean = getIntent().getParcelableExtra("user");
        if (userBean != null) {
            // postValue queues the update to the main thread, whereas the network result below
            // uses setValue, which applies at once on the calling thread.
            viewModel.getUserLiveData().postValue(userBean);
        }
        loadUserDetails(userId, getIntent().getStringExtra("suid"));
    }

    @Override
    public void onDelayedInit() {

    }

    @Override
    public void initListener() {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
                // The element is forced fully opaque so the captured snapshot is visible even if
                // the view had been faded.
                sharedElement.setAlpha(1.0F);
                return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                // 显示共享元素中的图片控件
                for (View view : sharedElements) {
                    // Only image views are made visible again; other shared elements are left as
                    // they are.
                    if (view instanceof SimpleDraweeView) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_details;
    }

    @Override
    public void initViews() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    /**
     * 获取个人数据
     */
    public final void loadUserDetails(String userId, String suId) {
        UserSpaceRequest userSpaceRequest = new UserSpaceRequest(0);
        userSpaceRequest.addParams(userId);
        userSpaceRequest.addParam("suId", suId);
        disposables.add(ApiClient.execute(userSpaceRequest, new RequestCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                // The user part and the whole profile go to separate live data, so observers of
                // either one update independently.
                viewModel.getUserLiveData().setValue(data.getUser());
                viewModel.getDomainLiveData().setValue(data);
            }

            @Override
            public void onBeforeResult(int type) {

            }

            @Override
            public void onAfterResult(int type) {
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure only shows the server message; any basic data posted from the intent
                // stays on screen.
                ToastUtils.show(activity, message);
            }
        }));
    }
}
