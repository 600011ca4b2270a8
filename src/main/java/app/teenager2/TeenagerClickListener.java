/*
 * Click listener that forwards each clicked view to TeenagerDialogManager.onDismissClick.
 */
package app.teenager2;

import android.view.View;

import com.yixia.module.teenager.ui.TeenagerDialogManager;

public final class TeenagerClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    TeenagerDialogManager.onDismissClick(it);
  }
}
