/*
 * Each run, while the runecrafter is active and the shared handler count is still below the
 * handler's missing count, uses up to 8 of item 13446 on the first item 1755. It returns true only
 * when it issues at least one use, and false when inactive, when the count is reached or when no
 * 13446 is held.
 */
package app.squire.runecrafting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.util.List;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Breaking Essence Blocks")
public class BreakEssenceBlocksTask extends Task
{

    private final SquireZeahRunecrafter runecrafter;

    private static final int MAX_BATCH_SIZE;

    private final BloodEssenceHandler handler;

    private static int[] intConstants;

    static
    {
        initIntTable();
        // Must follow initIntTable, since MAX_BATCH_SIZE is read from intConstants[3], which is 8.
        MAX_BATCH_SIZE = intConstants[3];
    }

    @Inject
    public BreakEssenceBlocksTask(BloodEssenceHandler handler, SquireZeahRunecrafter runecrafter)
    {
        this.handler = handler;
        this.runecrafter = runecrafter;
    }

    @Override
    public boolean run()
    {
        // Example: a count of 0 or -5 against a missing count of 100 is not reached, so the task
        // goes on; a count of 100 or more stops it.
        if (isNonZero(runecrafter.getActive() ? intConstants[1] : intConstants[0]) && (!isNonZero(isCountReached() ? intConstants[1] : intConstants[0] & 1)))
        {
            List<Item> bloodEssenceBlocks = getInventoryItems();
            if (isNonZero(bloodEssenceBlocks.isEmpty() ? intConstants[1] : intConstants[0] & 1))
            {
                return intConstants[0] != 0;
            }

            useItemsOnPouch(bloodEssenceBlocks);
            return intConstants[1] != 0;
        }
        return intConstants[0] != 0;
    }

    private boolean isCountReached()
    {
        return isAtLeast(handler.getCount(), handler.getMissingCount());
    }

    private List<Item> getInventoryItems()
    {
        return Inventory.getAll(intConstants[2]);
    }

    private void useItemsOnPouch(List<Item> items)
    {
        // Example: 11 items give 8 uses this run and leave 3 for a later run; 3 items give 3 uses.
        int batchSize = Math.min(MAX_BATCH_SIZE, items.size());
        for (int i = intConstants[0]; isLessThan(i, batchSize); i++)
        {
            // The target is looked up again on each pass rather than once before the loop.
            items.get(i).useOn(Inventory.getFirst(intConstants[4]));
        }
    }

    private static void initIntTable()
    {
        intConstants = new int[5];
        intConstants[0] = 0;
        intConstants[1] = " ".length();
        intConstants[2] = 13446;
        intConstants[3] = 8;
        intConstants[4] = 1755;
    }

    private static boolean isNonZero(int value)
    {
        return value != intConstants[0];
    }

    private static boolean isAtLeast(int a, int b)
    {
        return a >= b;
    }

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

}
