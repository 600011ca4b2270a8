package menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.binding.MineDeleteWorksDialogBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The more menu of a work on one's own page (delete, save, cancel). A tap on delete or save is
 * handed to the listener with the menu, which closes it; cancel closes it.
 */
public class BottomSheetMenu extends DialogFragment {
    /** Shows a new menu each time. */
    public static final BottomSheetMenu DEFAULT = new BottomSheetMenu();

    public Function2<View, DialogFragment, Unit> listener;

    public void show(FragmentManager manager, Function2<View, DialogFragment, Unit> listener) {
        BottomSheetMenu menu = new BottomSheetMenu();
        menu.listener = listener;
        menu.show(manager, "BottomSheetMenu");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MineDeleteWorksDialogBinding binding = MineDeleteWorksDialogBinding.inflate(inflater, container, false);
        binding.btnCancel.setOnClickListener(v -> dismiss());
        binding.btnDelete.setOnClickListener(this::onAction);
        binding.btnSave.setOnClickListener(this::onAction);
        return binding.getRoot();
    }

    private void onAction(View v) {
        if (listener != null) {
            listener.invoke(v, this);
        }
    }
}
