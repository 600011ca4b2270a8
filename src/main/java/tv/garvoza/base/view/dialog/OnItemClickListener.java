package tv.garvoza.base.view.dialog;

import android.app.Dialog;
import android.view.View;

/** A press on a line of an ActionSheetDialog: the sheet, the line and its place from 0. */
public interface OnItemClickListener {

    void onItemClick(Dialog dialog, View view, int index);
}
