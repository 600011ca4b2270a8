/*
 * Shows a dialog with a music image, a music name, a fragment count, two buttons and a close
 * image, and all three controls share one View.OnClickListener. The full constructor carries all
 * of this data. onCreate sizes the window, binds the views and applies each value only when it is
 * set, so zero, null or empty values leave the layout's defaults.
 */
package com.lorleria.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

public class ProjectMusicDialog extends Dialog {

    Context context;
    View.OnClickListener listener;
    Button btnContinueVideo;
    Button btnNewVideo;
    ImageView dialogbtn;
    ImageView musicimage;
    TextView textMusicName;
    TextView textFragmentNum;
    String strImagePath;
    String strMusicName;
    /**
     * Zero means no count is written and the layout's own text stays.
     */
    int fragmentNum = 0;
    /**
     * With the short constructors strImagePath and strMusicName are null, and onCreate leaves
     * the layout's default image and name.
     */
    public ProjectMusicDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProjectMusicDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    public ProjectMusicDialog(Context context, int themeResId,View.OnClickListener listener,String strImagePath,String strMusicName,int fragmentNum) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.strImagePath = strImagePath;
        this.strMusicName = strMusicName;
        this.fragmentNum = fragmentNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_music_project_layout);
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        lp.width = Integer.valueOf(String.valueOf((int) (DimenUtils.getDisplayWidth(context) * 0.7653333333333333))) ;
        // The width is 0.7653333333333333 of the display width, truncated (1080 px gives 826); the
        // height is 350 dp in pixels.
        lp.height = DimenUtils.dip2px(context,350);
        dialogwin.setAttributes(lp);
        btnContinueVideo = findViewById(R.id.music_project_dialog_continue_btn);
        btnNewVideo = findViewById(R.id.music_project_dialog_new_btn);
        musicimage = findViewById(R.id.image_video);
        textMusicName = findViewById(R.id.dialog_music_project_text);
        textFragmentNum = findViewById(R.id.music_project_dialog_videonum_text);
        dialogbtn = findViewById(R.id.dialg_close_project_btn);
        if (fragmentNum != 0){
            // Builds the text from two string resources around the number; with fragmentNum 3 it
            // is the vieohavenumbefore string, then "3", then the vieohavenumafter string.
            textFragmentNum.setText(context.getString(R.string.vieohavenumbefore) + String.valueOf(fragmentNum) + context.getString(R.string.vieohavenumafter));
        }

        if (strImagePath != null && !strImagePath.isEmpty()){
            ImageLoader.getInstance().with(context,strImagePath,musicimage);
        }

        if (strMusicName != null && !strMusicName.isEmpty()){
            // The name is placed between the upbracket and downbracket strings.
            textMusicName.setText(context.getString(R.string.upbracket) + strMusicName + context.getString(R.string.downbracket));

        }
        // Without a listener none of the three controls reacts, and the close image does not
        // dismiss the dialog.
        if (listener != null){
            btnContinueVideo.setOnClickListener(listener);
            btnNewVideo.setOnClickListener(listener);
            dialogbtn.setOnClickListener(listener);
        }

    }
}
