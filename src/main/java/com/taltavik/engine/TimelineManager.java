/*
 * Keeps the running timelines, updates and draws them each tick, and removes each one when it
 * finishes. play creates the list when it is first needed, and updateAll sets it back to null once
 * the last timeline ends.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.ObjectList;

public class TimelineManager {
    public static ObjectList timelines;
    public static boolean timelineFinished;

    /**
     * The timeline is started here, so its frames must already be added.
     */
    public static void play(Timeline timeline) {
        if (timelines == null) {
            timelines = new ObjectList();
        }
        timeline.start();
        timelines.add(timeline);
    }

    public static void updateAll() {
        if (timelines != null) {
            for (int i = 0; i < timelines.size(); i++) {
                Timeline timeline = (Timeline)timelines.get(i);
                timeline.update();
                // The timeline just updated sets this flag; resetting it here keeps it tied to
                // that timeline alone.
                if (timelineFinished) {
                    timelines.removeAt(i);
                    i--;
                    timelineFinished = false;

                    if (timelines.size() == 0) {
                       timelines = null;
                       return;
                    }
                }
            }
        }
    }

    public static void drawAll(PolygonSpriteBatch g) {
        if (timelines != null) {
            for (int i = 0; i < timelines.size(); i++) {
                Timeline timeline = (Timeline)timelines.get(i);
                timeline.draw(g);
            }
        }
    }
    /**
     * If no list exists yet, the exception from the null reference is caught, and nothing is
     * cleared.
     */
    public static void clearAll() {
        try {
            timelines.clear();
        } catch (Exception e) {

        }
    }


}
