/*
 * Drives the emulated game by key presses to start scenario careers from the profile screen, then
 * checks the match data, the chosen club, the hub that opens and the saved career. The static
 * field p is set by toScenarioProfile and read by key, so key only works once a profile screen has
 * been reached. The test first saves a ScenarioSave with index 4, and later a GameState2 at phase
 * 4, so that the second scenario starts over an existing save.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Scenarios with a fixed club, saved positions and a new career over an old one. */
public class ScenarioTest {
    static ProfileScreen p;

    /**
     * Waits, both before and after the press, until scrollState[1] is 0 and pendingState is -1, so
     * each press lands on a settled screen and the caller sees its result.
     */
    static void key(int code) throws Exception {
        Emu.until(() -> p.scrollState[1] == 0 && p.pendingState == -1);
        Emu.key(code);
        Emu.until(() -> p.scrollState[1] == 0 && p.pendingState == -1);
    }

    static void toScenarioProfile(int scenario) throws Exception {
        final MainMenuScreen m = Emu.menu();
        // When a career exists the first menu entry reads "Continue", and choosing Play then leads
        // through screenState 2, which needs a FIRE press before the profile screen appears.
        boolean career = m.menus[0].get(0).equals("Continue");
        Emu.choose(m, "Play");
        if (career) {
            Emu.until(() -> m.screenState == 2 && m.scrollState[1] == 0);
            Emu.key(Emu.FIRE);
        }
        p = (ProfileScreen) Emu.screen(ProfileScreen.class);
        key(Emu.DOWN);
        key(Emu.FIRE);
        // The scenario number is a count of DOWN presses, so scenario 1 is one entry below the
        // first.
        for (int i = 0; i < scenario; i++) {
            key(Emu.DOWN);
        }
        key(Emu.FIRE);
        assertEquals(1, p.screenState);
        for (int i = 0; i < 4; i++) {
            key(Emu.DOWN);
        }
        key(Emu.FIRE);
    }

    @Test
    public void fixedClubScenariosSkipTheTableAndSaveTheClubsPlace() throws Exception {
        Emu.toMenu();
        // The index is set to 4 before any scenario is opened, and toScenarioProfile(4) later
        // reaches that entry.
        ScenarioSave unlocked = new ScenarioSave();
        unlocked.scenarioIndex = 4;
        unlocked.save();

        toScenarioProfile(1);
        assertEquals(5, p.screenState);
        assertEquals(85000000, p.matchData.balance);
        assertEquals(-5, p.matchData.firstRate);
        assertEquals(-33, p.matchData.flags[4]);
        Emu.until(() -> p.selectedTeam != null);
        assertEquals(50, p.selectedTeam.getId());
        // Three BACKs and an UP walk out of the scenario so that grassRoots can start from the
        // same profile screen.
        key(Emu.BACK);
        assertEquals(1, p.screenState);
        key(Emu.BACK);
        key(Emu.BACK);
        key(Emu.UP);
        GameScreen grassRoots = Emu.grassRoots(p);
        assertArrayEquals("grass roots asks for the top division only", new int[] {0, -999, -999, -999}, grassRoots.gameState.financeData.objectives);
        // Phase 4 is saved here, and the hub then reports phase 1, so the old phase is not carried
        // into the new career.
        GameState2 old = new GameState2();
        old.phase = 4;
        old.save();
        GameScreen2.loader.changeState((byte) 2);

        toScenarioProfile(4);
        assertEquals(5, p.screenState);
        Emu.until(() -> p.selectedTeam != null);
        assertEquals(62, p.selectedTeam.getId());
        // Plain Emu.key, because key would wait on p after FIRE has already left the profile
        // screen.
        Emu.key(Emu.FIRE);
        GameScreen hub = (GameScreen) Emu.screen(GameScreen.class);
        assertEquals(1, hub.gameState.phase);
        assertEquals(4, hub.gameState.matchData.scenarioId);
        ContinueData career = new ContinueData();
        career.load();
        assertEquals(19, career.savedLevel);

        // Overwrites the saved level and reloads, and the main menu then shows "st" as the current
        // team.
        career.savedLevel = 21;
        career.save();
        GameScreen2.loader.changeState((byte) 2);
        assertEquals("st", Emu.menu().currentTeam);
    }
}
