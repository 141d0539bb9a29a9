// Stand-in for the game client: loads the plugin as the client does, fills the stand-in world from
// the command line, posts game ticks and renders the plugin's overlays into target/overlay.png.
// Arguments: the number of ticks, then inventory item ids, objects as ID@x,y and the player as @x,y (plane 0).
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.runecrafting.SquireZeahRunecrafter;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;

public final class ExampleClient
{
    public static void main(String[] args) throws Exception
    {
        Players.setLocal(new Player(new WorldPoint(1761, 3852, 0)));
        Prices.PRICES.put(565, 400);
        for (int i = 1; i < args.length; i++)
        {
            String[] parts = args[i].split("[@,]");
            if (parts.length == 1)
            {
                Inventory.ITEMS.add(new Item(Integer.parseInt(parts[0]), "item " + parts[0]));
                continue;
            }
            WorldPoint point = new WorldPoint(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), 0);
            if (parts[0].isEmpty())
            {
                Players.setLocal(new Player(point));
            }
            else
            {
                TileObjects.OBJECTS.add(new TileObject(Integer.parseInt(parts[0]), point));
            }
        }

        SquireZeahRunecrafter plugin = new SquireZeahRunecrafter();
        Injector injector = Guice.createInjector(binder -> binder.bind(SquireZeahRunecrafter.class).toInstance(plugin));
        EventBus eventBus = injector.getInstance(EventBus.class);
        eventBus.register(plugin);
        plugin.startUp();
        int ticks = Integer.parseInt(args[0]);
        for (int tick = 1; tick <= ticks; tick++)
        {
            System.out.println("tick " + tick);
            // Ticks are posted back to back from a counted loop, unlike the game client, which
            // posts one each time the server's tick passes.
            eventBus.post(new GameTick());
            System.out.println("  status " + plugin.getStatus());
        }

        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        int width = 1;
        int height = 0;
        // Overlays are stacked down one image, each moved below the last by its returned height,
        // unlike the client, which draws each over the game view.
        for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays())
        {
            Dimension size = overlay.render(graphics);
            graphics.translate(0, size.height);
            width = Math.max(width, size.width);
            height += size.height;
        }
        graphics.dispose();
        File file = new File("target/overlay.png");
        file.getParentFile().mkdirs();
        ImageIO.write(image.getSubimage(0, 0, width, Math.max(height, 1)), "png", file);
        System.out.println("overlay written to " + file);
        plugin.shutDown();
    }
}
