package com.yixia.videoeditor.ui.user;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;
import com.yixia.widget.toast.ToastUtils;

import java.io.Reader;

import app.network.ApiClient;
import app.network.BaseNetworkRequest;
import app.network.RequestCallback;
import model.ApiResult;

/**
 * Asks for the signed-in user's archived works back: the reason typed in goes to the server, and
 * an accepted request closes the page with RESULT_OK (the works page then reloads).
 */
public class RetrieveWorksActivity extends BaseMvcActivity {
    public TopNavigationWidgets topNavigation;
    public EditText editInput;
    public SubmitButton btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_works;
    }

    @Override
    public void initViews() {
        topNavigation = findViewById(R.id.topWidget);
        editInput = findViewById(R.id.edit_input);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    public void initListener() {
        topNavigation.getBackView().setOnClickListener(v -> finish());
        btnSubmit.setOnClickListener(v -> submit());
    }

    public void submit() {
        BaseNetworkRequest<Boolean> request = new BaseNetworkRequest<Boolean>(0) {
            @Override
            public String getPath() {
                return "/miaopai/archive/retrieve";
            }

            @Override
            public void parseBody(Reader reader) {
                response = GSON.fromJson(reader, new TypeToken<ApiResult<Boolean>>() {
                }.getType());
            }
        };
        request.addParam("reason", editInput.getText().toString());
        disposables.add(ApiClient.execute(request, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(RetrieveWorksActivity.this, message);
            }
        }));
    }
}
