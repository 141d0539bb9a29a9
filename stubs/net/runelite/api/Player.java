// Stand-in for the game client's API: a player, who stands where the example or a test puts him.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

@Getter
public class Player
{
    private final WorldPoint worldLocation;

    public Player(WorldPoint worldLocation)
    {
        this.worldLocation = worldLocation;
    }
}
