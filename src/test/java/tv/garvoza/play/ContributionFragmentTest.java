package tv.garvoza.play;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.adapter.ContributionAdapter;
import tv.garvoza.play.fragment.ContributionFragment;

/** A member's contribution list shows who gave what, as the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class ContributionFragmentTest {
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
    public void listsTheMembersContributions() throws Exception {
        FragmentActivity activity = screens.open(FragmentActivity.class);
        ContributionFragment fragment = new ContributionFragment();
        fragment.setMemberID(9001);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(android.R.id.list);
        ContributionAdapter adapter = (ContributionAdapter) list.getAdapter();
        LiveServer.waitFor(() -> adapter.size() == 2);
        assertEquals("星星", adapter.getItem(0).getNickname());
        assertEquals(1300, adapter.getItem(1).getContribution());
    }
}
