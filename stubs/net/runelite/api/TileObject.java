// Stand-in for the game client's API: an object on a tile near the player, with clicks recorded.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

@Getter
public class TileObject
{
    private final int id;
    private final WorldPoint worldLocation;

    public TileObject(int id, WorldPoint worldLocation)
    {
        this.id = id;
        this.worldLocation = worldLocation;
    }

    public void interact(String action)
    {
        Clicks.add(new Clicks.Click(action, id, -1, worldLocation));
    }
}
