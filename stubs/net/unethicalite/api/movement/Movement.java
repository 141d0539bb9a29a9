// Stand-in for the game client's API: a walk is recorded as a click; the player does not move.
package net.unethicalite.api.movement;

import net.runelite.api.Clicks;
import net.runelite.api.coords.WorldPoint;

public final class Movement
{
    private Movement()
    {
    }

    public static void walkTo(WorldPoint point)
    {
        Clicks.add(new Clicks.Click(null, -1, -1, point));
    }

    /** The stand-in player never moves, so he is always ready for the next step. */
    public static boolean shouldWalk()
    {
        return true;
    }
}
