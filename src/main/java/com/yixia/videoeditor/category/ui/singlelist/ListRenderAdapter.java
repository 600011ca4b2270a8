package com.yixia.videoeditor.category.ui.singlelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are drawn by renders: each item class is registered with the render class
 * that draws it, and the rows reach the list's host through {@link #getListManager()}.
 */
public class ListRenderAdapter extends BaseAdapter implements ListManagerProvider {

    private final Context context;
    private final List<?> items;
    private final List<Class<?>> itemClasses = new ArrayList<Class<?>>();
    private final List<Class<? extends ListTypeRender>> renderClasses = new ArrayList<Class<? extends ListTypeRender>>();
    private ListManager host;

    public ListRenderAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListHost(ListManager host) {
        this.host = host;
    }

    public void registerRender(Class<?> itemClass, Class<? extends ListTypeRender> renderClass) {
        itemClasses.add(itemClass);
        renderClasses.add(renderClass);
    }

    @Override
    public ListManager getListManager() {
        return host;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, renderClasses.size());
    }

    /** The first registered class the item is an instance of. */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < itemClasses.size(); i++) {
            if (itemClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListTypeRender render = convertView == null ? null : (ListTypeRender) convertView.getTag(R.id.list_render);
        if (render == null) {
            render = newRender(getItemViewType(position));
            convertView = render.getConvertView();
            convertView.setTag(R.id.list_render, render);
        }
        // Events first: several renders make in fitEvents the listeners their fitDatas binds.
        render.fitEvents(position);
        render.fitDatas(position);
        return convertView;
    }

    private ListTypeRender newRender(int type) {
        try {
            Constructor<? extends ListTypeRender> constructor = renderClasses.get(type).getConstructor(
                    Context.class, int.class, int.class, ListAdapter.class, ListRenderConfig.class);
            return constructor.newInstance(context, type, 0, this, null);
        } catch (Exception e) {
            throw new IllegalStateException("no render for view type " + type, e);
        }
    }
}
