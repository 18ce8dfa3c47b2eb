/*
 * Checks ad model rules: which events count as interactive, how ranked items are ordered by
 * priority and which of their types are valid, and the exact text of one config's toString.
 */
package model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdModelsTest {
    @Test
    public void videoEventsAreNeverInteractive() {
        AdEventInfo event = new AdEventInfo();
        event.setClickable(true);
        // Even while the event is clickable, no video event is interactive. onAdClicked is
        // interactive until clickable is set to false.
        for (String video : new String[] {"onVideoStart", "onVideoPause", "onVideoResume", "onVideoCompleted"}) {
            event.setEventName(video);
            assertFalse(video, event.isInteractive());
        }
        event.setEventName("onAdClicked");
        assertTrue(event.isInteractive());
        event.setClickable(false);
        assertFalse(event.isInteractive());
    }

    @Test
    public void rankedItemsSortByPriorityAndOnlyTypesOneAndTwoAreValid() {
        AdResponse response = new AdResponse();
        // The priorities include the int extremes, where a comparison by subtraction would
        // overflow and put them in the wrong order.
        response.setItems(new ArrayList<>(Arrays.asList(item(5, 0), item(Integer.MIN_VALUE, 1), item(Integer.MAX_VALUE, 2), item(-3, 3))));
        Collections.sort(response.getItems());
        List<Integer> priorities = new ArrayList<>();
        List<Boolean> valid = new ArrayList<>();
        for (RankedAdItem item : response.getItems()) {
            priorities.add(item.getPriority());
            valid.add(item.isValidType());
        }
        assertEquals(Arrays.asList(Integer.MIN_VALUE, -3, 5, Integer.MAX_VALUE), priorities);
        // After sorting, the types run 1, 3, 0, 2, so only types 1 and 2 are valid.
        assertEquals(Arrays.asList(true, false, false, true), valid);
        // Comparing an item with null gives 1, and equal priorities compare as 0 whatever the
        // types are.
        assertEquals(1, item(Integer.MIN_VALUE, 1).comparePriority(null));
        assertEquals(0, item(5, 1).compareTo(item(5, 2)));
    }

    @Test
    public void ttAdnConfigToString() {
        assertEquals("TTAdnConfig{mAppId='app', mAppKey='key'}", new TtAdnConfig("app", "key").toString());
    }

    private static RankedAdItem item(int priority, int type) {
        RankedAdItem item = new RankedAdItem();
        item.setPriority(priority);
        item.setType(type);
        return item;
    }
}
