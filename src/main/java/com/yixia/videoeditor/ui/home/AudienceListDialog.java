package com.yixia.videoeditor.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yixia.videoeditor.po.POUser;

/** The whole audience of a room, by name, loaded when the dialog opens. */
class AudienceListDialog extends Dialog {
    private final ArrayAdapter<String> names;
    private final String scid;

    AudienceListDialog(Activity context, String scid) {
        super(context);
        this.scid = scid;
        names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(names);
        setContentView(list);
    }

    @Override
    public void show() {
        super.show();
        new AsyncTask<Void, Void, ListResult<POUser>>() {
            @Override
            protected ListResult<POUser> doInBackground(Void... params) {
                return UserApi.fetchAudience(scid, "", 1, 100);
            }

            @Override
            protected void onPostExecute(ListResult<POUser> result) {
                if (result == null) return;
                for (POUser user : result.items) names.add(user.nickname);
            }
        }.execute();
    }
}
