// Stand-in for the game client's API: the objects on the tiles near the player, filled by the example or a test.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;

public final class TileObjects
{
    public static final List<TileObject> OBJECTS = new ArrayList<>();

    private TileObjects()
    {
    }

    public static TileObject getNearest(int... ids)
    {
        return getNearest(object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
    }

    /** The matching object nearest the player, or null. */
    public static TileObject getNearest(Predicate<TileObject> filter)
    {
        return OBJECTS.stream().filter(filter)
            .min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
            .orElse(null);
    }
}
