/*
 * Automates a runecrafting routine by registering six task classes with the base plugin, showing
 * an info box overlay while running, and tracking progress from inventory events. The handler
 * counter starts at -1 on each start, goes to 0 when item 7938 leaves the inventory, and grows by
 * 4 for each removal of item 13446. Blood runes added to the inventory raise a running rune count
 * and a profit estimate read by other code through the Lombok getters.
 */
package gg.normetro.runecrafting;

import com.google.inject.Inject;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.runecrafting.overlay.RunecrafterInfoBox;

import app.squire.runecrafting.tasks.ActivateBloodEssenceTask;
import app.squire.runecrafting.tasks.BloodEssenceHandler;
import app.squire.runecrafting.tasks.BreakEssenceBlocksTask;
import app.squire.runecrafting.tasks.CraftBloodRunesTask;
import app.squire.runecrafting.tasks.CreateDarkEssenceTask;
import app.squire.runecrafting.tasks.InitializationTask;
import app.squire.runecrafting.tasks.SetupTask;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.game.Prices;

@PluginDescriptor(name = "Squire Zeah Runecrafter", enabledByDefault = false)
public class SquireZeahRunecrafter extends SquirePlugin {

    @Inject private OverlayManager overlayManager;

    @Getter @Setter private int runeCount;
    @Getter @Setter private int profit;
    /**
     * Boxed flag that each start resets to false.
     */
    @Getter @Setter private Boolean active = false;

    @Inject private EventBus eventBus;
    @Inject private BloodEssenceHandler progressTracker;
    @Inject private RunecrafterInfoBox infoBox;

    @Override
    protected Class<?>[] tasks() {
        // A new array is built on each call, so callers cannot change the stored task list.
        return new Class[]{
                InitializationTask.class,
                SetupTask.class,
                CreateDarkEssenceTask.class,
                BreakEssenceBlocksTask.class,
                CraftBloodRunesTask.class,
                ActivateBloodEssenceTask.class
        };
    }

    @Override
    protected void onStart() {
        setActive(false);
        // The value -1 marks that item 7938 has not been removed yet; if item 13446 is removed
        // first, the count becomes 3, not 4.
        progressTracker.setCount(-1);
        overlayManager.add(infoBox);
    }

    @Override
    protected void onStop() {
        // Takes off the overlay that onStart added, so stopping does not leave the info box on
        // screen.
        overlayManager.remove(infoBox);
    }

    @Subscribe
    public void onInventoryChanged(InventoryChanged inventoryChanged) {
        if (inventoryChanged.getChangeType().equals(InventoryChanged.ChangeType.ITEM_REMOVED)) {
            if (inventoryChanged.getItemId() == 7938)
                progressTracker.setCount(0);
            // For example, item 7938 removed and then item 13446 removed twice leaves the count at
            // 0 + 4 + 4 = 8.
            if (inventoryChanged.getItemId() == 13446)
                progressTracker.setCount(progressTracker.getCount() + 4);
        }
        // 565 is the blood rune item id
        if (inventoryChanged.getChangeType().equals(InventoryChanged.ChangeType.ITEM_ADDED)) {
            if (inventoryChanged.getItemId() == 565) {
                setRuneCount(getRuneCount() + inventoryChanged.getAmount());
                // The price is read when the runes arrive and multiplied by the stack added, so 10
                // runes at 300 each add 3000.
                setProfit(getProfit() + Prices.getItemPrice(inventoryChanged.getItemId()) * inventoryChanged.getAmount());
            }
        }
    }

    @Subscribe
    public void onConfigChanged(ConfigChanged configChanged) {
    }

}
