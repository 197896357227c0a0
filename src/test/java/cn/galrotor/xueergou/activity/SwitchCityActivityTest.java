/*
 * Walks the city switch that starts from the home label. The picked city is toasted and the switch
 * screen finishes. After main resumes, its label and merchant list follow that city. A city added
 * to the server seed without any merchants then empties the list.
 */
package cn.galrotor.xueergou.activity;

import android.widget.ListView;
import android.widget.TextView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SwitchCityActivityTest extends AppTest {
    @Test
    public void tappedCityIsStoredToastedClosedAndShownOnHome() throws Exception {
        JsonObject empty = new JsonObject();
        empty.addProperty("id", 5);
        empty.addProperty("name", "东莞市");
        // A fifth city with no merchants goes into the server's seed before the app asks for
        // cities.
        seed().getAsJsonArray("cities").add(empty);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView label = main.get().findViewById(R.id.main_popupwindow_tv);
        label.performClick();
        SwitchCityActivity s = Robolectric.buildActivity(SwitchCityActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // The current city shown before any switch is 肇庆市.
        assertEquals("肇庆市", ((TextView) s.findViewById(R.id.switchcity_user_current_city)).getText().toString());
        ListView cities = s.findViewById(R.id.switchcity_lv);
        waitFor(() -> texts(cities).equals(Arrays.asList("肇庆市", "广州市", "深圳市", "佛山市", "东莞市")));
        // Position 3 of the list awaited above is 佛山市.
        shadowOf(cities).performItemClick(3);
        waitFor(s::isFinishing);
        assertEquals("切换至佛山市", ShadowToast.getTextOfLatestToast());
        // The label changes only once main is paused and resumed, as when returning from the
        // switch screen.
        main.pause().resume();
        assertEquals("佛山市", label.getText().toString());
        waitFor(() -> texts(main.get()).contains("禅城篮球训练营"));
        // The merchants of the old city must be gone.
        assertFalse(texts(main.get()).contains("墨香书法院"));

        // A city with no merchants empties the list.
        label.performClick();
        SwitchCityActivity again = Robolectric.buildActivity(SwitchCityActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView more = again.findViewById(R.id.switchcity_lv);
        // Five children mean the city list has loaded, so position 4 exists before it is tapped.
        waitFor(() -> more.getChildCount() == 5);
        shadowOf(more).performItemClick(4);
        waitFor(again::isFinishing);
        main.pause().resume();
        assertEquals("东莞市", label.getText().toString());
        // Waits for the list to drop the previous city's merchants.
        waitFor(() -> !texts(main.get()).contains("禅城篮球训练营"));
    }
}
