/*
 * Drives the front end from a cold start to the main menu once, declining music at the audio
 * prompt, and then runs the tests in name order. Each test returns to the main menu and stores it
 * in the static menu, so the next test starts there. Music and options are read back from
 * GameSettings, deleting progress from RmsStore, and exit from gameEngine becoming null.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The front end, run from the program's start with keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrontEndTest {
    /**
     * Reassigned from Emu.menu() after each return, which also waits for the menu's slide to
     * settle.
     */
    static MainMenuScreen menu;

    @BeforeClass
    public static void startToMenu() throws Exception {
        menu = Emu.toMenu();
    }

    @Test
    public void a_startShowsSplashAudioPromptThenMenu() throws Exception {
        assertTrue(LoadingScreen.ready);
        assertNotNull(LoadingScreen.background);
        // Zero because Emu.toMenu pressed BACK at the audio prompt, while ACCEPT there gives 1.
        assertEquals(0, Emu.s.musicVolume);
        assertEquals("Play", menu.menus[0].get(0));
    }

    @Test
    public void b_menuMovesWithWrap() throws Exception {
        int items = menu.menus[0].length();
        assertEquals(0, menu.selectedIndex);
        // UP from the first item wraps to the last, and DOWN wraps back to 0.
        Emu.key(Emu.UP);
        assertEquals(items - 1, menu.selectedIndex);
        Emu.key(Emu.DOWN);
        assertEquals(0, menu.selectedIndex);
    }

    @Test
    public void c_helpAboutCreditsShowTheirTextAndScroll() throws Exception {
        // Each pair is a menu item and the path CreditsScreen.creditsPath is expected to hold once
        // it opens.
        String[][] items = {{"Help", "/commonFiles/help.txt"}, {"About", "/commonFiles/about.txt"}, {"Credits", "/commonFiles/credits.txt"}};
        for (String[] item : items) {
            Emu.choose(menu, item[0]);
            CreditsScreen c = (CreditsScreen) Emu.screen(CreditsScreen.class);
            assertEquals(item[1], CreditsScreen.creditsPath);
            assertTrue(c.scrollText.lines.length() > 1);
            if (item[0].equals("About")) {
                // The lines are joined with + on both sides, so the Version check matches only a
                // whole line, and no line may still hold $$$.
                String all = "";
                for (int i = 0; i < c.scrollText.lines.length(); i++) {
                    all += c.scrollText.lines.get(i) + "+";
                }
                assertTrue(all, all.contains("+Version 1.0.0+") && !all.contains("$$$"));
            }
            if (item[0].equals("Help")) {
                // The held flags are set directly rather than through keys, so scrolling goes on
                // while the test waits. Each flag is cleared before the opposite one is set.
                Emu.s.downHeld = 1;
                Emu.until(() -> c.scrollText.scrollOffset > 0);
                Emu.s.downHeld = 0;
                Emu.s.upHeld = 1;
                Emu.until(() -> c.scrollText.scrollOffset == 0 && c.scrollText.canScrollUp == 0);
                Emu.s.upHeld = 0;
            }
            Emu.key(Emu.BACK);
            menu = Emu.menu();
        }
    }

    @Test
    public void d_optionsToggleAndAreSavedOnBack() throws Exception {
        Emu.choose(menu, "Settings");
        OptionsMenu o = (OptionsMenu) Emu.screen(OptionsMenu.class);
        // FIRE on the first row turns music on with a player and off with none. On the second, one
        // FIRE gives midiVolume 80 and two more give 20. On the third, sfxVolume becomes 0.
        Emu.key(Emu.FIRE);
        assertEquals(1, Emu.s.musicVolume);
        assertNotNull(Emu.s.midiPlayer);
        Emu.key(Emu.FIRE);
        assertEquals(0, Emu.s.musicVolume);
        assertNull(Emu.s.midiPlayer);
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        assertEquals(80, Emu.s.midiVolume);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        assertEquals(20, Emu.s.midiVolume);
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        assertEquals(0, Emu.s.sfxVolume);
        assertEquals("Vibration off", o.menuLines.get(2));
        Emu.key(Emu.BACK);
        menu = Emu.menu();
        // A new GameSettings reads the stored values, which shows they were written when BACK left
        // the options.
        GameSettings reread = new GameSettings();
        assertEquals(20, reread.midiVolume);
        assertEquals(0, reread.sfxVolume);
    }

    @Test
    public void e_deleteProgressNeedsItsConfirmation() throws Exception {
        // Writes a record, so the store is not empty before deleting.
        new ScenarioSave().save();
        Emu.choose(menu, "Settings");
        OptionsMenu o = (OptionsMenu) Emu.screen(OptionsMenu.class);
        for (int i = 0; i < 3; i++) {
            Emu.key(Emu.DOWN);
        }
        // The fourth row's FIRE asks for confirmation with editMode 1, and BACK cancels it with
        // the records kept. Two FIREs then confirm and leave the store with no records.
        Emu.key(Emu.FIRE);
        assertEquals(1, o.editMode);
        Emu.key(Emu.BACK);
        assertEquals(0, o.editMode);
        assertTrue(RmsStore.getInstance().getSize() > 0);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        assertEquals(0, RmsStore.getInstance().getSize());
        Emu.key(Emu.BACK);
        menu = Emu.menu();
    }

    @Test
    public void f_pauseStopsMusicAndWideScreenShowsTheNotice() throws Exception {
        Emu.s.soundOff = 0;
        Emu.s.playMusic();
        assertNotNull(Emu.s.midiPlayer);
        // Pause is expected to set both paused and soundOff, and resume clears paused.
        Emu.midlet.gameEngine.pause();
        assertEquals(1, Emu.s.paused);
        assertEquals(1, Emu.s.soundOff);
        Emu.midlet.gameEngine.resume();
        assertEquals(0, Emu.s.paused);
        Emu.midlet.gameEngine.sizeChanged(320, 240);
        assertTrue(Emu.midlet.gameEngine.wide);
        assertEquals("Please turn your phone upright to play.", Emu.midlet.gameEngine.messages[0]);
        // Restores the portrait size the emulator was started with, before the last test.
        Emu.midlet.gameEngine.sizeChanged(240, 320);
    }

    @Test
    public void g_moreOffersBackAndExit() throws Exception {
        Emu.choose(menu, "More");
        Emu.until(() -> menu.menuIndex == 1);
        menu = Emu.menu();
        // FIRE on the More list's first item goes back to menuIndex 0.
        Emu.key(Emu.FIRE);
        Emu.until(() -> menu.menuIndex == 0);
        menu = Emu.menu();
        Emu.choose(menu, "More");
        Emu.until(() -> menu.menuIndex == 1);
        menu = Emu.menu();
        // Built before Exit. The last wait then expects that, after the program exits, no thread's
        // stack holds a TextEntry frame.
        new DynamoInputBox("", 0, 0, 100, 1, Emu.s.font);
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        Emu.until(() -> Emu.midlet.gameEngine == null);
        Emu.until(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals("TextEntry"))));
    }
}
