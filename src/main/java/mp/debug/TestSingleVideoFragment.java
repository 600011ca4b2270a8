package mp.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.MPLocalVideoPlayer;

/**
 * The debug single-video page (TestSingleVideoActivity's fragment): the "POPlayer" argument in the
 * local player, played once the view stands; nothing is played without one.
 */
public class TestSingleVideoFragment extends Fragment {
    public MPLocalVideoPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        player = new MPLocalVideoPlayer(inflater.getContext());
        POPlayer poPlayer = getArguments() == null ? null : (POPlayer) getArguments().getSerializable("POPlayer");
        if (poPlayer != null) {
            player.setUp(poPlayer, 0, 0);
            player.play();
        }
        return player;
    }

    @Override
    public void onDestroyView() {
        player.release(true);
        super.onDestroyView();
    }
}
