package com.yixia.videoeditor.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.bean.VersionBean;

import java.io.File;

import app.binding.NewVersionActivityBinding;

/**
 * The new-version prompt VersionChecker opens with the version under "bean": it names the version;
 * OK opens the downloaded package (the bean's apkPath) for install, cancel only closes.
 */
public class NewVersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewVersionActivityBinding binding = NewVersionActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        VersionBean bean = (VersionBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            finish();
            return;
        }
        binding.titleText.setText(R.string.new_version);
        binding.messageText.setText(bean.getVersion());
        binding.cancelButton.setOnClickListener(v -> finish());
        binding.okButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.getApkPath())) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".file.provider", new File(bean.getApkPath())) : Uri.fromFile(new File(bean.getApkPath())), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }
            finish();
        });
    }
}
