/*
 * Starts the emulator once and checks, without keys, how records are saved and reloaded and how
 * text files are split and wrapped.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the front end rests on: records, text files and word wrap. */
public class RulesTest {
    @BeforeClass
    public static void host() throws Exception {
        Emu.start();
    }

    @Test
    public void recordsRoundTripByPrefix() {
        ContinueData missing = new ContinueData();
        missing.load();
        // A load with no record leaves slot at -1.
        assertEquals(-1, missing.slot);
        ContinueData c = new ContinueData();
        c.profileName = "Ann Lee";
        c.profileTeam = "Ashford";
        c.profileCode = "League One";
        c.savedScoreA = -40000000;
        c.savedLevel = 22;
        c.save();
        // The second save replaces the first, so the reload reads 12.
        c.savedScoreA = 12;
        c.save();
        ContinueData back = new ContinueData();
        back.load();
        assertEquals("Ann Lee", back.profileName);
        assertEquals("Ashford", back.profileTeam);
        assertEquals("League One", back.profileCode);
        assertEquals(12, back.savedScoreA);
        assertEquals(22, back.savedLevel);
        int records = RmsStore.getInstance().getSize();
        Emu.s.midiVolume = 40;
        Emu.s.save();
        // Saving settings adds exactly one record, separate from the career record.
        assertEquals(records + 1, RmsStore.getInstance().getSize());
        assertEquals(40, new GameSettings().midiVolume);
        assertEquals(12, back.savedScoreA);
    }

    @Test
    public void linesEndAtCrOrSohAndAnUnendedLastLineIsKept() {
        StringList lines = GraphicsUtil.loadLines("/lines.txt", this);
        assertEquals(3, lines.length());
        assertEquals("one", lines.get(0));
        assertEquals("two", lines.get(1));
        assertEquals("three", lines.get(2));
        // A missing file gives an empty list.
        assertEquals(0, GraphicsUtil.loadLines("/none.txt", this).length());
    }

    @Test
    public void wrapBreaksAtPlusAndAtSpacesWithinTheWidth() {
        BitmapFont font = Emu.s.font;
        // The width fits "aaaa bbbb" but not three words, and the + forces a break after "-Head".
        StringList lines = GraphicsUtil.wrapText(font, "-Head+aaaa bbbb cccc dddd", font.measureWidth("WWaaaa bbbb"));
        assertEquals("-Head", lines.get(0));
        assertEquals("aaaa bbbb", lines.get(1));
        assertEquals("cccc dddd", lines.get(2));
        assertEquals(3, lines.length());
    }
}
