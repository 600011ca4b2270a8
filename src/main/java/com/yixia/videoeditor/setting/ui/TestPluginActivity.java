/*
 * Debug screen listing every installed RePlugin plugin with its version and running state, with
 * uninstall and debug-mode buttons on each row. onCreate inflates the layout and calls
 * loadPlugins. loadPlugins gathers plugin info on a pool thread, then sets the adapter on the UI
 * thread. The adapter builds rows in code and finds their views by the framework title and button
 * ids. Uninstalling runs off the UI thread, broadcasts a stop action, then ends the whole process.
 */
package com.yixia.videoeditor.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.packages.PluginRunningList;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.ListUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestPluginActivity extends BaseActivity {
    private ListView pluginListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_plugin);
        pluginListView = (ListView) findViewById(R.id.debug_plugin_list);
        loadPlugins();
    }

    /**
     * RePlugin queries run on the executor. The list view is touched only inside runOnUiThread.
     */
    private void loadPlugins() {

        ThreadPoolManager.getExecutor().submit(new Runnable() {
            @Override
            public void run() {

                final List<PluginInfoItem> items = new ArrayList<TestPluginActivity.PluginInfoItem>();

                List<PluginInfo> pluginInfoList = RePlugin.getPluginInfoList();
                PluginRunningList runningPlugins = RePlugin.getRunningPlugins();
                // Copies the running names into a list so each plugin can be checked with
                // contains. A null running set leaves the list empty, so every plugin shows as not
                // running.
                List<String> runningList = new ArrayList<String>();
                if (runningPlugins != null) {
                    for (String string : runningPlugins) {
                        runningList.add(string);
                    }
                }

                // When ListUtils reports no plugins, items stays empty, and the adapter is still
                // set with zero rows.
                if (ListUtils.isNotEmpty(pluginInfoList)) {
                    for (PluginInfo pluginInfo : pluginInfoList) {
                        PluginInfoItem item = new PluginInfoItem();
                        item.packageName = pluginInfo.getPackageName();
                        item.version = pluginInfo.getVersion();
                        // Matches by package name. For example, a plugin whose package is in
                        // runningList shows isRunning = true.
                        item.running = runningList.contains(item.packageName);
                        items.add(item);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pluginListView.setAdapter(new PluginListAdapter(items, TestPluginActivity.this));
                    }
                });
            }
        });

    }

    /**
     * Row snapshot taken at load time. It does not update if a plugin starts or stops later.
     */
    private static class PluginInfoItem {
        public String packageName;
        public int version;
        public boolean running;
    }

    /**
     * Adapter over the snapshot list. It keeps the activity so row buttons can start plugin
     * activities and send broadcasts.
     */
    private static class PluginListAdapter extends BaseAdapter {

        public PluginListAdapter(List<PluginInfoItem> items, TestPluginActivity activity) {
            super();
            this.items = items;
            this.activity = activity;
        }

        private TestPluginActivity activity;

        /**
         * This initial list is replaced by the constructor argument.
         */
        List<PluginInfoItem> items = new ArrayList<TestPluginActivity.PluginInfoItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public PluginInfoItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given. bindView then resets the text and both listeners, so a
         * recycled row never keeps the previous item's handlers.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = createView(parent);
            }
            bindView(view, getItemAt(position));
            return view;
        }

        private void bindView(View view, final PluginInfoItem item) {
            TextView title = (TextView) view.findViewById(android.R.id.title);
            Button uninstallbtn = (Button) view.findViewById(android.R.id.button1);
            Button deBugBtn = (Button) view.findViewById(android.R.id.button2);
            // Reads the plugin info again at click time, then opens that plugin's activity by
            // class name through RePlugin.
            deBugBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginInfo pluginInfo = RePlugin.getPluginInfo(item.packageName);
                    String packageName = pluginInfo.getPackageName();
                    Intent intent = RePlugin.createIntent(packageName, "com.yixia.plugin.DebugModeActivity");
                    RePlugin.startActivity(activity, intent);
                }
            });
            // Example row text: com.example.plugin ,ver = 3,isRunning = false.
            title.setText(item.packageName + " ,ver = " + item.version + ",isRunning = " + item.running);
            uninstallbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uninstall, broadcast and exit run in that order on a pool thread.
                    // System.exit comes last, so the stop broadcast is sent before the process
                    // ends.
                    ThreadPoolManager.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            RePlugin.uninstall(item.packageName);
                            activity.sendBroadcast(new Intent("com.yixia.extra.plugin.ACTION_STOP_PLUGIN"));
                            System.exit(0);
                        }
                    });
                }
            });
        }

        /**
         * Builds a horizontal row: the title takes the remaining width through weight 1. Each
         * button is fixed at 60dp, converted to pixels by DensityUtils.
         */
        private View createView(ViewGroup parent) {
            View view;
            LinearLayout container = new LinearLayout(parent.getContext());
            view = container;
            container.setOrientation(LinearLayout.HORIZONTAL);

            TextView title = new TextView(parent.getContext());
            // bindView searches for these framework ids, so the two places must use the same ones.
            title.setId(android.R.id.title);
            Button button1 = new Button(parent.getContext());
            button1.setText("卸载插件");
            button1.setId(android.R.id.button1);

            Button button2 = new Button(parent.getContext());
            button2.setText("调试模式");
            button2.setId(android.R.id.button2);

            container.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

            container.addView(button1, new LinearLayout.LayoutParams(DensityUtils.dp2px(parent.getContext(), 60.0f),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            container.addView(button2, new LinearLayout.LayoutParams(DensityUtils.dp2px(parent.getContext(), 60.0f),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            return view;
        }

    }
}
