package gg.normetro.runecrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.squire.runecrafting.tasks.BloodEssenceHandler;
import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.runecrafting.overlay.RunecrafterInfoBox;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Clicks;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.events.InventoryChanged.ChangeType;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SquireZeahRunecrafterTest
{
    /**
     * This equals SetupTask.walkTarget, which is why the setup test expects a walk to START.
     */
    private static final WorldPoint START = new WorldPoint(1761, 3852, 0);

    private SquireZeahRunecrafter plugin;
    private Injector injector;
    private EventBus eventBus;
    private BloodEssenceHandler handler;

    @BeforeEach
    void startPlugin()
    {
        Inventory.ITEMS.clear();
        TileObjects.OBJECTS.clear();
        Widgets.OPEN.clear();
        Prices.PRICES.clear();
        Clicks.LOG.clear();
        Players.setLocal(new Player(START));
        plugin = new SquireZeahRunecrafter();
        injector = Guice.createInjector(binder -> binder.bind(SquireZeahRunecrafter.class).toInstance(plugin));
        eventBus = injector.getInstance(EventBus.class);
        eventBus.register(plugin);
        plugin.startUp();
        handler = injector.getInstance(BloodEssenceHandler.class);
    }

    @Test
    void startUpResetsAndShowsTheInfoBoxUntilShutDown()
    {
        // getOverlays returns the manager's own list, so this reference also shows the removal
        // after shutDown.
        List<Overlay> overlays = injector.getInstance(OverlayManager.class).getOverlays();
        assertFalse(plugin.getActive());
        assertEquals(-1, handler.getCount());
        assertEquals(1, overlays.size());
        assertInstanceOf(RunecrafterInfoBox.class, overlays.get(0));

        plugin.shutDown();
        assertTrue(overlays.isEmpty());
    }

    @Test
    void initializationChecksTheFragmentsAndTheDialog()
    {
        // With an empty inventory and no dialog open, the first tick activates the plugin and sets
        // the count to 0.
        tick();
        assertTrue(plugin.getActive());
        assertEquals(0, handler.getCount());
        assertEquals("Initialization", plugin.getStatus());

        plugin.setActive(false);
        handler.setCount(-1);
        // Holding one fragment, the tick clicks that item and leaves the count at -1.
        hold(7938, 1);
        tick();
        assertClicks(7938);
        assertEquals(-1, handler.getCount());

        // A dialog whose text is null ends with count -5 and the plugin still inactive; the second
        // dialog text below gives the same -5.
        openDialog(null);
        tick();
        assertEquals(-5, handler.getCount());
        assertFalse(plugin.getActive());

        handler.setCount(-1);
        openDialog("");
        tick();
        assertEquals(-5, handler.getCount());
    }

    @Test
    void setupChipsTheNearestRunestoneBeforeAnyLaterTask()
    {
        ready();
        hold(1755, 1);
        hold(26390, 1);
        // 10796 is max(5, 0) = 5 tiles from START and 8981 is max(2, 1) = 2 tiles away, so
        // getNearest picks 8981.
        TileObjects.OBJECTS.add(new TileObject(10796, new WorldPoint(1766, 3852, 0)));
        TileObjects.OBJECTS.add(new TileObject(8981, new WorldPoint(1759, 3853, 0)));
        tick();
        assertClicks(8981);
        assertEquals("Setup", plugin.getStatus());

        // This drops 8981 and lifts 10796 to plane 1, where Reachable rejects it, so Setup finds
        // nothing to chip and walks.
        TileObjects.OBJECTS.subList(1, 2).clear();
        TileObjects.OBJECTS.set(0, new TileObject(10796, new WorldPoint(1761, 3852, 1)));
        tick();
        assertWalkedTo(START);

        // A held DARK_ESSENCE_BLOCK_ID makes Setup decline, so the next task in order acts.
        hold(13446, 1);
        tick();
        assertEquals("Breaking Essence Blocks", plugin.getStatus());
    }

    @Test
    void createDarkEssenceUsesTheAltarWithinFiveTiles()
    {
        ready();
        // 28 items fill the inventory, so Setup declines.
        hold(13445, 28);
        TileObjects.OBJECTS.add(new TileObject(27979, new WorldPoint(1766, 3852, 0)));
        tick();
        assertClicks(27979);
        assertEquals("Creating Dark Essence", plugin.getStatus());

        // At x 1766 the altar was 5 tiles from START and was clicked; at 1767 it is 6 tiles away,
        // so the task walks instead.
        TileObjects.OBJECTS.set(0, new TileObject(27979, new WorldPoint(1767, 3852, 0)));
        tick();
        assertWalkedTo(new WorldPoint(1718, 3882, 0));
    }

    @Test
    void breakEssenceBlocksUsesEightAtMostUntilTheCountIsReached()
    {
        ready();
        hold(1755, 1);
        hold(13446, 11);
        // Eleven blocks give eight use-on clicks in one tick, each one a block on item 1755.
        tick();
        assertEquals(8, Clicks.LOG.size());
        assertTrue(Clicks.LOG.stream().allMatch(click -> click.id() == 13446 && click.onId() == 1755));

        Clicks.LOG.clear();
        // Indices 1 to 8 are eight of the blocks, leaving item 1755 and three blocks, which take
        // three clicks.
        Inventory.ITEMS.subList(1, 9).clear();
        tick();
        assertEquals(3, Clicks.LOG.size());

        Clicks.LOG.clear();
        // Once the count equals getMissingCount, no block is used.
        handler.setCount(handler.getMissingCount());
        tick();
        assertTrue(Clicks.LOG.isEmpty());
    }

    @Test
    void craftBloodRunesWhenTheCountIsCompleteOrAtTheAltarWithFragments()
    {
        ready();
        // 28 fragments fill the inventory, so Setup declines and the crafting task acts on a count
        // of 108.
        hold(7938, 28);
        handler.setCount(108);
        TileObjects.OBJECTS.add(new TileObject(27978, new WorldPoint(1760, 3850, 0)));
        tick();
        assertClicks(27978);
        assertEquals("Crafting Blood Runes", plugin.getStatus());

        // On plane 1 the altar fails Reachable, so the task walks to its fixed tile.
        TileObjects.OBJECTS.set(0, new TileObject(27978, new WorldPoint(1760, 3850, 1)));
        tick();
        assertWalkedTo(new WorldPoint(1719, 3828, 0));

        // With one fragment and count 0 the inventory has room, so the click on the altar relies
        // on (1715, 3825) lying in CraftBloodRunesTask.searchArea, which also keeps Setup from
        // walking first.
        Inventory.ITEMS.subList(1, 28).clear();
        handler.setCount(0);
        Players.setLocal(new Player(new WorldPoint(1715, 3825, 0)));
        TileObjects.OBJECTS.set(0, new TileObject(27978, new WorldPoint(1716, 3827, 0)));
        tick();
        assertClicks(27978);
    }

    @Test
    void activateBloodEssenceOnlyWithRoomAndNoneActive()
    {
        // The plugin stays inactive, which keeps Setup out; item 26390 alone gets clicked.
        handler.setCount(0);
        hold(26390, 1);
        tick();
        assertClicks(26390);
        assertEquals("Activating Blood Essence", plugin.getStatus());

        // Holding 26392 as well stops the click.
        hold(26392, 1);
        tick();
        assertTrue(Clicks.LOG.isEmpty());

        // Removing 26392 and adding 27 items makes 28, a full inventory, which also stops it.
        Inventory.ITEMS.remove(1);
        hold(1755, 27);
        tick();
        assertTrue(Clicks.LOG.isEmpty());
    }

    @Test
    void inventoryChangesTrackTheCountRunesAndProfit()
    {
        handler.setCount(10);
        // Removing one fragment takes the count from 10 to 0; removing one block then raises it to
        // 4.
        eventBus.post(new InventoryChanged(ChangeType.ITEM_REMOVED, 7938, 1));
        assertEquals(0, handler.getCount());
        eventBus.post(new InventoryChanged(ChangeType.ITEM_REMOVED, 13446, 1));
        assertEquals(4, handler.getCount());

        // Three of item 565 at 250 each add 3 runes and 3 × 250 = 750 profit.
        Prices.PRICES.put(565, 250);
        eventBus.post(new InventoryChanged(ChangeType.ITEM_ADDED, 565, 3));
        assertEquals(3, plugin.getRuneCount());
        assertEquals(750, plugin.getProfit());
    }

    @Test
    void infoBoxDrawsBeforeAndAfterATaskActed()
    {
        // Before any tick the status line reads "-", and after the first tick it reads
        // Initialization, so the box must grow wider.
        RunecrafterInfoBox infoBox = injector.getInstance(RunecrafterInfoBox.class);
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
        Dimension before = infoBox.render(image.createGraphics());
        tick();
        Dimension after = infoBox.render(image.createGraphics());
        assertTrue(before.width > 0 && before.height > 0);
        assertTrue(after.width > before.width);
    }

    @Test
    void missingCountDropsFourForEachCheckedItem()
    {
        // 108 with an empty inventory. Two of item 565 take off only 4, so each checked id counts
        // once, not each item. 26390 and 26392 take off 4 each: 104 - 8 = 96.
        assertEquals(108, handler.getMissingCount());
        hold(565, 2);
        assertEquals(104, handler.getMissingCount());
        hold(26390, 1);
        hold(26392, 1);
        assertEquals(96, handler.getMissingCount());
    }

    private void ready()
    {
        plugin.setActive(true);
        handler.setCount(0);
    }

    private static void hold(int id, int amount)
    {
        // Each loop adds a separate entry, and Inventory.isFull counts entries, so 28 calls with
        // amount 1 fill it like one call with 28.
        for (int i = 0; i < amount; i++)
        {
            Inventory.ITEMS.add(new Item(id, ""));
        }
    }

    private static void openDialog(String text)
    {
        // Widget has one method, so a lambda returning the text serves as the open dialog.
        Widgets.OPEN.put(WidgetInfo.DIALOG_SPRITE_TEXT, () -> text);
    }

    private void tick()
    {
        // Clearing first means every assertion sees only the clicks of this one tick.
        Clicks.LOG.clear();
        eventBus.post(new GameTick());
    }

    private static void assertClicks(int id)
    {
        // This expects exactly one click, on id, with an action given.
        assertEquals(List.of(id), Clicks.LOG.stream().map(Clicks.Click::id).collect(Collectors.toList()));
        assertNotNull(Clicks.LOG.get(0).action());
    }

    private static void assertWalkedTo(WorldPoint point)
    {
        assertEquals(1, Clicks.LOG.size());
        assertEquals(point, Clicks.LOG.get(0).point());
        // Id -1 is how Movement.walkTo records a walk, so this also rules out an object click.
        assertEquals(-1, Clicks.LOG.get(0).id());
    }
}
