// Stand-in for the game client's API: item prices from a table that the example or a test fills.
package net.unethicalite.api.game;

import java.util.HashMap;
import java.util.Map;

public final class Prices
{
    public static final Map<Integer, Integer> PRICES = new HashMap<>();

    private Prices()
    {
    }

    public static int getItemPrice(int itemId)
    {
        return PRICES.getOrDefault(itemId, 0);
    }
}
