package app.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import event.FavoriteState;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A profile's favourites tab lists the videos the user favourited, and drops one unfavourited elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class DiggedVideoFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    /** Stands for the profile page: it holds the user's view model and the pull-to-refresh. */
    public static class ProfilePage extends Fragment implements Refreshable {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setId(R.id.layout_container);
            return root;
        }

        @Override
        public void stopRefreshing() {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void listsFavouritesAndDropsAnUnfavouritedOne() throws Exception {
        server.newLayer().mediaDigs.add("1005:m1");
        server.newLayer().mediaDigs.add("1005:m4");
        AppCompatActivity host = screens.open(AppCompatActivity.class);
        ProfilePage profile = new ProfilePage();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        UserBean user = new UserBean();
        user.userId = "1001";
        new ViewModelProvider(profile).get(UserViewModel.class).getUserLiveData().setValue(user);
        DiggedVideoFragment page = DiggedVideoFragment.newInstance();
        profile.getChildFragmentManager().beginTransaction().add(R.id.layout_container, page).commitNow();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter.getDataCount() == 2;
        });
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        TextView title = page.recyclerView.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("湖边的早晨", title.getText().toString());

        FavoriteState unfavourite = new FavoriteState();
        unfavourite.mediaId = "m1";
        EventBus.getDefault().post(unfavourite);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter.getDataCount() == 1;
        });
        assertEquals("m4", ((ContentMediaVideoBean) page.adapter.getItem(0).getContent()).getMediaId());
    }
}
