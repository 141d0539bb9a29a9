// Stand-in for the game client: the one list of every click the plugin made, printed as it comes.
// The action is kept for checks but not printed.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.WorldPoint;

public final class Clicks
{
    /** id is the clicked item or object, -1 for a walk; onId the item used on, else -1. */
    public record Click(String action, int id, int onId, WorldPoint point)
    {
        @Override
        public String toString()
        {
            return (id < 0 ? "walk" : "click " + id) + (onId < 0 ? "" : " on " + onId)
                + (point == null ? "" : " at " + point) + (action == null ? "" : " (action given)");
        }
    }

    public static final List<Click> LOG = new ArrayList<>();

    private Clicks()
    {
    }

    public static void add(Click click)
    {
        LOG.add(click);
        System.out.println("  " + click);
    }
}
