/*
 * Shows the large image of the theme passed in the "theme" extra and offers two actions: select
 * passes this activity's extras on to SelectFaceThemeActivity and closes this screen, while close
 * simply finishes.
 */
package com.yixia.videoeditor.recorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;

public class InsteadFaceThemeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instead_face_theme);
        POThemeSingle item = null;
        if (getIntent() != null) {
            // Stays null when the intent has no theme, and the image view is then left as it is.
            item = (POThemeSingle) getIntent().getSerializableExtra("theme");
        }

        ImageView imageView = (ImageView)findViewById(R.id.imageview_face);
        if (item != null) {
            // The image is set only when bigImage is non-empty.
            if (StringUtils.isNotEmpty(item.bigImage))
                imageView.setImageURI(Uri.parse(item.bigImage));
        }

        (findViewById(R.id.select_textview)).setOnClickListener(this);
        (findViewById(R.id.imageview_close)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_textview: {
                Intent intent = new Intent(v.getContext(), SelectFaceThemeActivity.class);
                Bundle bundle = getIntent().getExtras();
                // The same extras this screen received are passed on unchanged.
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing after the start replaces this screen with the selection screen in the
                // back stack.
                finish();
            }
            break;
            case R.id.imageview_close:
                finish();
                break;
        }
    }
}
