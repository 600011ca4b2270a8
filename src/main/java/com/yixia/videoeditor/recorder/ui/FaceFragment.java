package com.yixia.videoeditor.recorder.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.view.FaceView;

import java.util.ArrayList;
import java.util.List;

/** One page of the face panel: the materials of the group in "EXTRA_ID"; a tapped one is applied. */
public class FaceFragment extends Fragment {

    /** The face panel that hosts the pages. */
    public interface OnFacePageListener {
    }

    public interface IChangeFaceListener {
        void setMaterial(SenseArMaterial material);
    }

    private final List<SenseArMaterial> materials = new ArrayList<SenseArMaterial>();
    private ArrayAdapter<String> adapter;
    private IChangeFaceListener changeFaceListener;
    private OnFacePageListener pageListener;
    private FaceView faceView;
    private SenseArMaterialService materialService;
    private POThemeSingle theme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(4);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (changeFaceListener != null) {
                    changeFaceListener.setMaterial(materials.get(position));
                }
            }
        });
        showMaterials();
        return grid;
    }

    /** Asks the material service for this group's materials. */
    public void refresh() {
        if (materialService == null || getArguments() == null) {
            return;
        }
        materialService.fetchMaterialsFromGroupId(getArguments().getString("EXTRA_ID"), null,
                new SenseArMaterialService.FetchMaterialListener() {
                    @Override
                    public void onSuccess(List<SenseArMaterial> result) {
                        materials.clear();
                        materials.addAll(result);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMaterials();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int error, String info) {
                    }
                });
    }

    private void showMaterials() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (SenseArMaterial material : materials) {
            adapter.add(material.name);
        }
    }

    public void setTheme(POThemeSingle theme) {
        this.theme = theme;
    }

    public void setChangeFaceListener(IChangeFaceListener changeFaceListener) {
        this.changeFaceListener = changeFaceListener;
    }

    public void setOnFacePageListener(OnFacePageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setFaceView(FaceView faceView) {
        this.faceView = faceView;
    }

    public void setMaterialService(SenseArMaterialService materialService) {
        this.materialService = materialService;
    }
}
