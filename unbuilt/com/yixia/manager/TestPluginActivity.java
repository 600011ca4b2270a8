/*
 * Debug screen that lists each installed RePlugin plugin with its version and whether it is
 * running, and lets the user uninstall one or open its debug activity. Plugin data is gathered on
 * a single background thread and then handed to the ListView on the UI thread. The same executor
 * also runs uninstall jobs, so they queue behind any pending load. Each row is built in code as a
 * title and two buttons, found again by android.R ids when recycled. Uninstalling sends a stop
 * broadcast and then ends the process.
 */
package com.yixia.manager;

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
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.mp_plugin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件管理界面  调试模式
 */

public class TestPluginActivity extends BaseActivity {
    /**
     * 异步线程池
     */
    public ExecutorService executor;
    /**
     * 插件列表
     */
    private ListView listView;

    /**
     * The executor must exist before loadPlugins submits to it, and listView must be found before
     * the load task posts its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single thread runs submitted jobs one at a time in submission order.
        executor = Executors.newFixedThreadPool(1);
        setContentView(R.layout.mpplugin_activity_test_plugin);
        listView = (ListView) findViewById(R.id.debug_plugin_list);
        loadPlugins();
    }

    /**
     * Copies running plugin names into a list, then builds one PluginItem per installed plugin; a
     * null running list leaves every item marked not running, and when the info list is empty the
     * adapter gets an empty list.
     */
    private void loadPlugins() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final List<PluginItem> items = new ArrayList<>();
                final List<PluginInfo> pluginInfoList = RePlugin.getPluginInfoList();
                PluginRunningList runningPlugins = RePlugin.getRunningPlugins();
                final List<String> runningName = new ArrayList<>();
                if (runningPlugins != null) {
                    for (String plugin : runningPlugins) {
                        runningName.add(plugin);
                    }
                }
                if (CollectionUtils.isNotEmpty(pluginInfoList)) {
                    for (PluginInfo pluginInfo : pluginInfoList) {
                        PluginItem item = new PluginItem();
                        item.packageName = pluginInfo.getPackageName();
                        item.version = pluginInfo.getVersion();
                        // Exact string match: running names [a, b] mark package b as running and
                        // package c as not running.
                        item.running = runningName.contains(item.packageName);
                        items.add(item);
                    }
                }
                // The adapter is set on the UI thread, since views may only be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(new PluginListAdapter(items,TestPluginActivity.this));
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops new submissions; jobs already queued, such as a pending uninstall, still run.
        executor.shutdown();
    }

    /**
     * Snapshot of one plugin taken at load time and not refreshed afterwards.
     */
    private static class PluginItem {
        public String packageName;
        public int version;
        public boolean running;
    }

    /**
     * Keeps the activity to launch plugin activities and to reuse its executor for uninstalls.
     */
    private static class PluginListAdapter extends BaseAdapter {
        List<PluginItem> items = new ArrayList<>();
        private TestPluginActivity activity;

        @Override
        public Object getItem(int position) {
            return getPluginItem(position);
        }

        public PluginListAdapter(List<PluginItem> items, TestPluginActivity testPluginActivity) {
            this.items = items;
            this.activity=testPluginActivity;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * position must lie between 0 and getCount() - 1.
         */
        public PluginItem getPluginItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids shift if the list changes.
            return position;
        }

        /**
         * The row is built only when no recycled view is given, and bindView fills whichever view
         * is used, so all per-item state must be set there.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                convertView = linearLayout;
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView titleText = new TextView(parent.getContext());
                titleText.setId(android.R.id.title);
                Button uninstallBtn = new Button(parent.getContext());
                uninstallBtn.setText("卸载插件");
                uninstallBtn.setId(android.R.id.button1);
                Button run = new Button(parent.getContext());
                run.setText("调试模式");
                run.setId(android.R.id.button2);
                // -2 is WRAP_CONTENT and -1 is MATCH_PARENT; weight 1 lets the title take the
                // width left after the two 60dp buttons.
                linearLayout.addView(titleText, new LinearLayout.LayoutParams(-2, -1, 1));
                linearLayout.addView(uninstallBtn, new LinearLayout.LayoutParams(ConvertToUtils.dipToPX(parent.getContext(), 60), LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(run, new LinearLayout.LayoutParams(ConvertToUtils.dipToPX(parent.getContext(), 60), LinearLayout.LayoutParams.MATCH_PARENT));

            }
            bindView(convertView, getPluginItem(position));
            return convertView;
        }

        /**
         * Both listeners are replaced on each bind, so a recycled row always acts on the item it
         * currently shows.
         */
        private void bindView(View convertView, final PluginItem item) {
            TextView title = (TextView) convertView.findViewById(android.R.id.title);
            Button button = (Button) convertView.findViewById(android.R.id.button1);
            Button runBtn = (Button) convertView.findViewById(android.R.id.button2);
            runBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the plugin up again by its stored package name and starts its
                    // DebugModeActivity through RePlugin.
                    final String pkgName = RePlugin.getPluginInfo(item.packageName).getPackageName();
                    Intent intent = RePlugin.createIntent(pkgName, "com.yixia.plugin.DebugModeActivity");
                    RePlugin.startActivity(activity, intent);
                }
            });
            title.setText(item.packageName + " ,ver = " + item.version + ",isRunning = " + item.running );
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uninstall runs on the activity's executor, after any job already queued
                    // there.
                    activity.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The list is never refreshed after this, because the broadcast is
                            // followed by ending the whole process.
                            RePlugin.uninstall(item.packageName);
                            activity.sendBroadcast(new Intent("com.yixia.extra.plugin.ACTION_STOP_PLUGIN"));
                            System.exit(0);
                        }
                    });
                }
            });
        }

    }
}
