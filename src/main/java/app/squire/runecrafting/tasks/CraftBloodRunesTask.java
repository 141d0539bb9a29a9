/*
 * Decides whether to craft blood runes and, if so, clicks the blood altar or walks toward it. run
 * acts only while the runecrafter is active and one of two inventory-and-location checks holds;
 * the first check reads counts from the shared BloodEssenceHandler. An altar is used only if it is
 * the nearest one with BLOOD_ALTAR_ID and is interactable; otherwise the player walks to
 * walkTarget. The static block must fill constants before it decrypts the action name and builds
 * searchArea and walkTarget, because all three read from that table.
 */
package app.squire.runecrafting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Crafting Blood Runes")
public class CraftBloodRunesTask extends Task {

    private final BloodEssenceHandler context;
    private final SquireZeahRunecrafter runecrafter;

    @Inject
    public CraftBloodRunesTask(BloodEssenceHandler context, SquireZeahRunecrafter runecrafter) {
        this.context = context;
        this.runecrafter = runecrafter;
    }

    /**
     * Returns false without acting when inactive or when neither check holds, and true after
     * clicking or walking, whether or not the interaction succeeds.
     */
    @Override
    public boolean run() {
        boolean shouldProceed = runecrafter.getActive() && shouldCraft();

        if (!shouldProceed) {
            return false;
        }

        TileObject altar = findNearestAltar();
        if (altar != null) {
            craftAt(altar);
        } else {
            walkToAltar();
        }

        return true;
    }

    /**
     * Uses the single action name decrypted into slot 0 when the class is loaded.
     */
    private static void craftAt(TileObject altar) {
        altar.interact(actionNames[0]);
    }

    private static void walkToAltar() {
        Movement.walkTo(walkTarget);
    }

    /**
     * Only the nearest altar is considered: if it is not interactable, null is returned and run
     * walks instead of trying a farther altar.
     */
    private TileObject findNearestAltar() {
        TileObject altar = TileObjects.getNearest(new int[]{BLOOD_ALTAR_ID});
        return altar != null && Reachable.isInteractable(altar) ? altar : null;
    }

    private boolean shouldCraft() {
        return hasRunesToCraft() || hasCraftingItems();
    }

    /**
     * True only when no DENSE_ESSENCE_BLOCK_ID item is held, the inventory is full and the
     * handler's missing count equals its count.
     */
    private boolean hasRunesToCraft() {
        return !Inventory.contains(DENSE_ESSENCE_BLOCK_ID) && context.getMissingCount() == context.getCount() && Inventory.isFull();
    }

    /**
     * True only while the local player stands inside searchArea, holds DARK_ESSENCE_FRAGMENTS_ID
     * and holds no DARK_ESSENCE_BLOCK_ID.
     */
    private boolean hasCraftingItems() {
        return searchArea.contains(Players.getLocal()) && !Inventory.contains(DARK_ESSENCE_BLOCK_ID) && Inventory.contains(DARK_ESSENCE_FRAGMENTS_ID);
    }

    /**
     * Fills 13 slots in order; the code reads slot 0 (value 0, used as array index and plane),
     * slot 1 (value 1, the action array length), slots 6 to 9 for searchArea and slots 10 and 11
     * for walkTarget.
     */
    private static void initConstants() {
        constants = new int[13];
        int cOff = 0;

        constants[cOff++] = 0;
        constants[cOff++] = 1;
        constants[cOff++] = 13445;
        constants[cOff++] = 13446;
        constants[cOff++] = 7938;
        constants[cOff++] = 27978;
        constants[cOff++] = 1710;
        constants[cOff++] = 3821;
        constants[cOff++] = 18;
        constants[cOff++] = 17;
        constants[cOff++] = 1719;
        constants[cOff++] = 3828;
        constants[cOff] = 2;
    }

    private static void initActionNames() {
        actionNames = new String[constants[1]];

        actionNames[constants[0]] = decrypt("jOktFwirmUs=", "yfNBo");
    }

    private static int[] constants;

    static {
        // Order matters: initActionNames and both coordinate objects index into constants, so
        // calling them before initConstants would throw a NullPointerException.
        initConstants();
        initActionNames();

        // Built as x 1710, y 3821, width 18, height 17 and plane 0, following the WorldArea
        // argument order.
        searchArea = new WorldArea(
                constants[6],
                constants[7],
                constants[8],
                constants[9],
                constants[0]
        );
        walkTarget = new WorldPoint(
                constants[10],
                constants[11],
                constants[0]
        );
    }

    static final WorldArea searchArea;
    private static final WorldPoint walkTarget;
    private static final int DENSE_ESSENCE_BLOCK_ID = 13445;
    private static final int DARK_ESSENCE_BLOCK_ID = 13446;
    private static final int DARK_ESSENCE_FRAGMENTS_ID = 7938;
    private static final int BLOOD_ALTAR_ID = 27978;
    private static String[] actionNames;

    /**
     * The key string is hashed with MD5 into 16 bytes that serve as the Blowfish key, and the
     * Base64-decoded text is decrypted in one doFinal call. Any failure (bad Base64, wrong key or
     * padding) is printed and yields null instead of throwing.
     */
    private static String decrypt(String encryptedText, String key) {
        try {
            var md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));

            // Creating a SecretKeySpec object
            SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "Blowfish");

            // Creating a Cipher object
            Cipher cipher = Cipher.getInstance("Blowfish");

            // Initializing a Cipher object
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
