package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.view.AnimPopContainer;
import tv.garvoza.play.view.pay.ContinuousGiftsButton;

/** The room's gift combo buttons and the gift pop queue. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftButtonsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void comboButtonSendsTheCountItsGiftNames() {
        ContinuousGiftsButton button = new ContinuousGiftsButton(context);
        button.setVisibility(View.INVISIBLE);
        final List<Integer> sent = new ArrayList<>();
        button.setActionListener(new ContinuousGiftsButton.ActionListener() {
            public void onShow() { }
            public void onHide() { }
            public void onClick(int number) { sent.add(number); }
        });
        GiftBean gift = new GiftBean();
        gift.setNumber("10,99");
        button.show(gift);
        button.findViewById(R.id.btn_520).performClick();
        assertEquals(List.of(99), sent);
        assertEquals(View.GONE, button.findViewById(R.id.btn_888).getVisibility());
    }

    @Test
    public void giftsWithoutFramesPopOneAtATime() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        AnimPopContainer container = new AnimPopContainer(activity.get());
        activity.get().setContentView(container);
        for (int i = 0; i < 2; i++) {
            GiftBean gift = new GiftBean();
            gift.setName("rose");
            IMGiftBean bean = new IMGiftBean();
            bean.setGiftBean(gift);
            bean.setMemberid(i);
            container.addGift(bean);
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, container.getChildCount());
        assertEquals("00", container.getChildAt(0).getTag());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("both popped and gone", 0, container.getChildCount());
        activity.pause().stop().destroy();
    }
}
