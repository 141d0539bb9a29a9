/*
 * Picks, once a tick, whether to chip at a runestone, and does one action when it does. run()
 * returns false, so SquirePlugin goes on to its later tasks, unless all of these hold: the plugin
 * is active, the inventory has room, no DARK_ESSENCE_BLOCK_ID item is held, and the player is not
 * in CraftBloodRunesTask.searchArea with DARK_ESSENCE_FRAGMENTS_ID. When it proceeds it clicks the
 * nearest interactable object with either runestone id. If no such object exists, it walks toward
 * walkTarget.
 */
package app.squire.runecrafting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.runecrafting.SquireZeahRunecrafter;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Chips dense essence blocks from the dense runestone until the inventory is full.
 */
@TaskDesc(name = "Setup")
public class SetupTask extends Task {

    private final SquireZeahRunecrafter runecrafter;

    @Inject
    public SetupTask(SquireZeahRunecrafter runecrafter) {
        this.runecrafter = runecrafter;
    }

    @Override
    public boolean run() {
        boolean shouldProceed = runecrafter.getActive() && !Inventory.isFull()
                && !Inventory.contains(DARK_ESSENCE_BLOCK_ID) && !isAtBloodAltarWithFragments();

        if (!shouldProceed) {
            return false;
        }

        TileObject runestone = findNearestRunestone();
        if (runestone != null) {
            runestone.interact(CHIP_ACTION);
        } else if (Movement.shouldWalk()) {
            Movement.walkTo(walkTarget);
        }
        // This is true even when nothing was clicked and shouldWalk said no, so later tasks still
        // wait for the next tick.
        return true;
    }

    // CraftBloodRunesTask binds the fragments first while the player is at the blood altar
    private boolean isAtBloodAltarWithFragments() {
        return CraftBloodRunesTask.searchArea.contains(Players.getLocal())
                && Inventory.contains(DARK_ESSENCE_FRAGMENTS_ID);
    }

    /**
     * Objects on another plane, or failing Reachable, are filtered out before distance is
     * compared, so a nearer but unreachable runestone never hides a farther reachable one.
     */
    private TileObject findNearestRunestone() {
        return TileObjects.getNearest(obj ->
                (obj.getId() == NORTH_RUNESTONE_ID || obj.getId() == SOUTH_RUNESTONE_ID)
                        && Reachable.isInteractable(obj)
        );
    }

    private static final WorldPoint walkTarget = new WorldPoint(1761, 3852, 0);
    private static final String CHIP_ACTION = "Chip";
    private static final int DARK_ESSENCE_BLOCK_ID = 13446;
    private static final int DARK_ESSENCE_FRAGMENTS_ID = 7938;
    private static final int NORTH_RUNESTONE_ID = 10796;
    private static final int SOUTH_RUNESTONE_ID = 8981;
}
