/*
 * Keeps a count read from dialog text and works out the figure that count is compared against.
 * Each process call takes one step: if item 7938 is gone it sets count to 0 and marks the
 * runecrafter active; if the sprite-text dialog is open it parses a number from that text into
 * count; otherwise it interacts with the first 7938. As a Guice singleton, one count is shared
 * with BreakEssenceBlocksTask, which compares it to getMissingCount.
 */
package app.squire.runecrafting.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@Singleton
public class BloodEssenceHandler
{

    /**
     * Both finishCycle and a successful parse call setActive(true) on this object.
     */
    private final SquireZeahRunecrafter runecrafter;

    private static int[] intConstants;

    private static String[] stringConstants;

    /**
     * Holds 0 after finishCycle, the parsed number after a good parse, or -5 when the text is null
     * or fails to parse.
     */
    private int count;

    @Inject
    public BloodEssenceHandler(SquireZeahRunecrafter runecrafter)
    {
        this.runecrafter = runecrafter;
    }

    public void process()
    {
        // intConstants[2] is 7938, and isZero compares with intConstants[1], which is 0, so this
        // branch runs when the item is absent.
        if (isZero(Inventory.contains(intConstants[2]) ? 1 : 0))
        {
            finishCycle();
            return;
        }

        if (isNonZero(isDialogOpen() ? 1 : 0))
        {
            handleDialogText(Widgets.get(WidgetInfo.DIALOG_SPRITE_TEXT).getText());
            return;
        }

        interactWithItem();
    }

    public void handleDialogText(String text)
    {
        if (isNull(text))
        {
            // intConstants[3] is -5, the same value as ERROR_COUNT.
            setCount(intConstants[3]);
            return;
        }

        try
        {
            setCount(parseCount(text));
            // The active flag is set only after parseCount succeeds; a failed parse changes count
            // but leaves the flag as it was.
            runecrafter.setActive(intConstants[0] != 0);
        }
        catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
        {
            setCount(intConstants[3]);
        }
    }

    public int getMissingCount()
    {
        // Example: holding item 565 and item 26390 gives countInventoryItems 8, so this returns
        // 108 - 8 = 100; with none of the checked items it returns 108.
        return intConstants[5] - countInventoryItems();
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }

    private static boolean isZero(int value)
    {
        // In this class index 1 holds 0 and index 0 holds 1, the reverse of the other two tables,
        // so indices must not be copied between them.
        return value == intConstants[1];
    }

    private static boolean isNonZero(int value)
    {
        return value != intConstants[1];
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    private boolean isDialogOpen()
    {
        // & binds tighter than ?:, so the false branch is 0 & 1 = 0, and the result is true
        // exactly when the widget lookup is non-null.
        return (isNotNull(Widgets.get(WidgetInfo.DIALOG_SPRITE_TEXT)) ? intConstants[0]
                : intConstants[1] & 1) != 0;
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }

    private void interactWithItem()
    {
        // Uses stringConstants[0], the first Blowfish-decrypted entry, as the action name.
        Inventory.getFirst(intConstants[2]).interact(stringConstants[intConstants[1]]);
    }

    // Reads the number out of the dialog text
    private int parseCount(String text)
    {
        // Takes the first piece split on stringConstants[1], then the second piece of that split
        // on stringConstants[2]. String.split treats both separators as regexes. Non-numeric text
        // throws NumberFormatException, and text lacking the second separator throws
        // ArrayIndexOutOfBoundsException; handleDialogText catches both.
        return Integer.parseInt(
                text.split(stringConstants[intConstants[0]])[intConstants[1]].split(stringConstants[intConstants[4]])[intConstants[0]]);
    }

    private void finishCycle()
    {
        runecrafter.setActive(intConstants[0] != 0);
        setCount(intConstants[1]);
    }

    // Adds 4 for each of the checked items held in the inventory
    private int countInventoryItems()
    {
        // The result is 0, 4, 8, 12 or 16, since each of the four checks adds BONUS_STEP at most
        // once.
        int total = intConstants[1];
        if (isNonZero(Inventory.contains(intConstants[6]) ? 1 : 0))
        {
            total += BONUS_STEP;
        }
        // Matches by name substring, so any number of items whose names contain stringConstants[3]
        // still add only 4.
        if (isNonZero(Inventory.contains(item -> item.getName().contains(stringConstants[intConstants[9]])) ? 1 : 0))
        {
            total += BONUS_STEP;
        }
        if (isNonZero(Inventory.contains(intConstants[7]) ? 1 : 0))
        {
            total += BONUS_STEP;
        }
        if (isNonZero(Inventory.contains(intConstants[8]) ? 1 : 0))
        {
            total += BONUS_STEP;
        }
        return total;
    }

    private static void initIntTable()
    {
        // Indices 4 and 9 are 2 and 3, used both as string-table slots and, for index 4, as the
        // cipher mode.
        intConstants = new int[12];
        intConstants[0] = " ".length();
        intConstants[1] = 0;
        intConstants[2] = 7938;
        intConstants[3] = -5;
        intConstants[4] = "  ".length();
        intConstants[5] = 108;
        intConstants[6] = 565;
        intConstants[7] = 26390;
        intConstants[8] = 26392;
        intConstants[9] = "   ".length();
        intConstants[10] = 4;
        intConstants[11] = 8;
    }

    private static void initStringTable()
    {
        // Four slots: the action name, the two split separators parseCount uses, and the name
        // fragment countInventoryItems checks.
        stringConstants = new String[intConstants[10]];
        stringConstants[intConstants[1]] =
                decryptBlowfish("2OPbQW/JmL4=", "GXSNf");
        stringConstants[intConstants[0]] =
                decryptDes("s8P2+HZJJUU=", "IDKoC");
        stringConstants[intConstants[4]] =
                decryptBlowfish("gZvI4XqHqmU=", "zfDHM");
        stringConstants[intConstants[9]] =
                decryptBlowfish("memgLhscOIY=", "oEsee");
    }

    static {
        initIntTable();
        initStringTable();
        // The finals read intConstants, so they must be assigned after initIntTable; TARGET_COUNT
        // is 108, BONUS_STEP 4 and ERROR_COUNT -5.
        TARGET_COUNT = intConstants[5];
        BONUS_STEP = intConstants[10];
        ERROR_COUNT = intConstants[3];
    }

    /**
     * Unlike decryptDes, this uses the full 16-byte MD5 digest as the key; intConstants[4] is 2,
     * the DECRYPT_MODE value. Failures print a stack trace and return null.
     */
    private static String decryptBlowfish(String encryptedData, String passphrase)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(
                            passphrase.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(encryptedData.getBytes(
                            StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as decryptBlowfish, but the digest is cut to intConstants[11], 8 bytes, for DES.
     */
    private static String decryptDes(String encryptedData, String passphrase)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("MD5").digest(
                            passphrase.getBytes(StandardCharsets.UTF_8)),
                            intConstants[11]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(encryptedData.getBytes(
                            StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        return null;
    }

    private static final int ERROR_COUNT;

    private static final int BONUS_STEP;

    private static final int TARGET_COUNT;

}
