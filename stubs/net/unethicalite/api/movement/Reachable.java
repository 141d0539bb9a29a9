// Stand-in for the game client's API: an object can be clicked when it is on the player's plane.
package net.unethicalite.api.movement;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

public final class Reachable
{
    private Reachable()
    {
    }

    public static boolean isInteractable(TileObject object)
    {
        return object.getWorldLocation().plane() == Players.getLocal().getWorldLocation().plane();
    }
}
