package interaction;

import static org.junit.Assert.assertEquals;

import com.yixia.module.intercation.core.bean.CommentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.network.RequestCallback;
import model.PageResult;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** A comment sent on a media is in the media's comment list; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentRequestsTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        LiveServer.stop(server);
    }

    @Test
    public void sentCommentIsListedAndEmptyOneFails() throws Exception {
        List<Object> results = new ArrayList<>();
        SendCommentRequest send = new SendCommentRequest();
        send.fillParams("m1", "", SendCommentRequest.CommentType.TYPE_1, "", "拍得真好");
        ApiClient.execute(send, new RequestCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                CommentListRequest2 list = new CommentListRequest2();
                list.fillParams("m1", "1", 1, 20);
                ApiClient.execute(list, new RequestCallback<PageResult<CommentBean>>() {
                    @Override
                    public void onSuccess(PageResult<CommentBean> page) {
                        results.add(page);
                    }
                });
            }
        });
        LiveServer.waitFor(() -> !results.isEmpty());
        PageResult<?> page = (PageResult<?>) results.get(0);
        assertEquals(1, page.getTotal());
        assertEquals("拍得真好", ((CommentBean) page.getList().get(0)).content);

        SendCommentRequest empty = new SendCommentRequest();
        empty.fillParams("m1", "", SendCommentRequest.CommentType.TYPE_1, "", "");
        ApiClient.execute(empty, new RequestCallback<CommentBean>() {
            @Override
            public void onFailure(int code, String message) {
                results.add(code);
            }
        });
        LiveServer.waitFor(() -> results.size() > 1);
        assertEquals(4001, results.get(1));
    }
}
