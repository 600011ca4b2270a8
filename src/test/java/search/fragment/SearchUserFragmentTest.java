package search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import viewmodel.SearchKeywordViewModel;
import tv.garvoza.play.Screens;

/** The users tab of a search: it follows the page's keyword and lists the users found. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;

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
    public void listsTheUsersOfTheKeyword() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        SearchUserFragment tab = new SearchUserFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        new ViewModelProvider(activity).get(SearchKeywordViewModel.class).getSearcher().search("青");
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tab.userAdapter.getDataCount() == 1;
        });
        tab.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tab.listView.layout(0, 0, 1080, 1920);
        View card = tab.listView.getChildAt(0);
        assertEquals("青禾", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("粉丝：100", ((TextView) card.findViewById(R.id.tv_count)).getText().toString());

    }
}
