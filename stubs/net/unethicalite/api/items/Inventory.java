// Stand-in for the game client's API: the player's inventory, filled by the example or a test.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;

/**
 * Items sit in a hand-filled list that clicks never change, unlike the client's inventory, which
 * the game keeps up to date.
 */
public final class Inventory
{
    public static final List<Item> ITEMS = new ArrayList<>();

    private Inventory()
    {
    }

    public static boolean isFull()
    {
        return ITEMS.size() >= 28;
    }

    public static boolean contains(int... ids)
    {
        return contains(withId(ids));
    }

    public static boolean contains(Predicate<Item> filter)
    {
        return ITEMS.stream().anyMatch(filter);
    }

    public static Item getFirst(int... ids)
    {
        return ITEMS.stream().filter(withId(ids)).findFirst().orElse(null);
    }

    public static List<Item> getAll(int... ids)
    {
        return ITEMS.stream().filter(withId(ids)).collect(Collectors.toList());
    }

    private static Predicate<Item> withId(int... ids)
    {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }
}
