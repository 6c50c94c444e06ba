/*
 * Walks the new-career screens one key at a time on the ProfileScreen held in p, with tests in
 * name order each starting where the last one stopped. The screenState values the tests meet are 7
 * for the game type, 6 for the scenario list, 1 for the profile, 4 for name entry, 3 for the club
 * tables and 5 for the purchase. The fifth test buys a club and opens the hub, and the last
 * resumes that career through Continue.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new career from the main menu's Play, and Continue. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {
    static ProfileScreen p;

    @BeforeClass
    public static void startToMenu() throws Exception {
        Emu.toMenu();
    }

    /**
     * The ProfileScreen takes a key only when its slide has stopped and no state change is
     * pending.
     */
    static void settle() throws Exception {
        Emu.until(() -> p.scrollState[1] == 0 && p.pendingState == -1);
    }

    /**
     * Settling before and after means each assertion that follows sees the finished state.
     */
    static void key(int code) throws Exception {
        settle();
        Emu.key(code);
        settle();
    }

    @Test
    public void a_gameTypeTogglesWithHelpAndBackReturnsToMenu() throws Exception {
        Emu.choose(Emu.menu(), "Play");
        p = (ProfileScreen) Emu.screen(ProfileScreen.class);
        assertEquals(7, p.screenState);
        key(Emu.DOWN);
        assertEquals(1, p.menuIndex);
        key(Emu.UP);
        assertEquals(0, p.menuIndex);
        settle();
        Emu.key(Emu.BACK);
        // Play again gives a fresh ProfileScreen in p, which the later tests use.
        Emu.choose(Emu.menu(), "Play");
        p = (ProfileScreen) Emu.screen(ProfileScreen.class);
    }

    @Test
    public void b_scenariosPastTheUnlockedOneAreRefused() throws Exception {
        // The scenario list has five entries. FIRE on the locked second one stays on the list, and
        // FIRE on the first opens the profile.
        key(Emu.DOWN);
        key(Emu.FIRE);
        assertEquals(6, p.screenState);
        assertEquals(5, p.senarioList.length());
        key(Emu.DOWN);
        key(Emu.FIRE);
        assertEquals(6, p.screenState);
        assertTrue(p.senarioItems.get(1).startsWith("Locked: first finish Billionaire"));
        key(Emu.UP);
        key(Emu.FIRE);
        assertEquals(1, p.screenState);
        key(Emu.BACK);
        key(Emu.BACK);
        assertEquals(7, p.screenState);
        // Leaves the game type on grass roots, menuIndex 0, for the next test.
        key(Emu.UP);
    }

    @Test
    public void c_profileNameAgeOptionAndBackground() throws Exception {
        key(Emu.FIRE);
        assertEquals(1, p.screenState);
        // A grass-roots profile starts with a balance of 40,000,000.
        assertEquals(40000000, p.matchData.balance);
        key(Emu.FIRE);
        assertEquals(4, p.screenState);
        // Repeated presses of one digit give a single letter, as the wait for K shows, and LEFT
        // deletes it.
        Emu.key('5');
        Emu.key('5');
        Emu.until(() -> p.inputBox.getText().equals("K"));
        Emu.key(Emu.LEFT);
        Emu.until(() -> p.inputBox.getText().equals(""));
        // The '0' key gives a space, so two more '0' presses add two trailing spaces, and two
        // LEFTs remove them again.
        Emu.key('2');
        Emu.key('0');
        Emu.key('3');
        Emu.until(() -> p.inputBox.getText().equals("A D"));
        Emu.key('0');
        Emu.key('0');
        Emu.until(() -> p.inputBox.getText().equals("A D  "));
        Emu.key(Emu.LEFT);
        Emu.key(Emu.LEFT);
        Emu.until(() -> p.inputBox.getText().equals("A D"));
        Emu.key(Emu.ACCEPT);
        assertEquals(1, p.screenState);
        assertEquals("A D", p.matchData.name);
        key(Emu.DOWN);
        // Traced values: LEFT on the second row gives profile[4] 50, and RIGHT then gives 30. LEFT
        // on the third row gives profile[5] 9, and RIGHT on the fourth gives profile[6] 1 with
        // Banker shown.
        key(Emu.LEFT);
        assertEquals(50, p.matchData.profile[4]);
        key(Emu.RIGHT);
        assertEquals(30, p.matchData.profile[4]);
        key(Emu.DOWN);
        key(Emu.LEFT);
        assertEquals(9, p.matchData.profile[5]);
        key(Emu.DOWN);
        key(Emu.RIGHT);
        assertEquals(1, p.matchData.profile[6]);
        assertEquals("Banker", p.infoLines[3]);
    }

    @Test
    public void d_clubTablesByDivisionWithTheBalance() throws Exception {
        key(Emu.DOWN);
        key(Emu.FIRE);
        assertEquals(3, p.screenState);
        assertEquals(0, p.matchData.profile[7]);
        assertEquals(20, p.gameState.financeData.leagues[0].teams.length);
        key(Emu.RIGHT);
        assertEquals(1, p.matchData.profile[7]);
        // Two LEFTs from division 1 reach 3, passing 0 and wrapping, and division 3 holds 24 clubs
        // against 20 in division 0.
        key(Emu.LEFT);
        key(Emu.LEFT);
        assertEquals(3, p.matchData.profile[7]);
        assertEquals(24, p.gameState.financeData.leagues[3].teams.length);
        // RIGHT wraps from division 3 to 0, and UP from the first row wraps the cursor to 19, with
        // profile[8] following it.
        key(Emu.RIGHT);
        key(Emu.UP);
        assertEquals(19, p.cursor);
        assertEquals(19, p.matchData.profile[8]);
        for (int d = 0; d < 4; d++) {
            Team[] clubs = p.gameState.financeData.leagues[d].teams;
            assertTrue("grass roots can buy in every division", clubs[clubs.length - 1].price < p.matchData.balance);
        }
        assertEquals(100000000, p.gameState.financeData.leagues[0].teams[0].price);
    }

    @Test
    public void e_purchaseNeedsTheMoneyThenSavesAndOpensTheHub() throws Exception {
        // DOWN wraps the cursor from 19 to 0, the top club at 100,000,000. That is above the
        // 40,000,000 balance, so saving is refused and FIRE stays on the purchase.
        key(Emu.DOWN);
        assertEquals(0, p.matchData.profile[8]);
        key(Emu.FIRE);
        assertEquals(5, p.screenState);
        Emu.until(() -> p.selectedTeam != null);
        assertFalse(p.canSave);
        key(Emu.FIRE);
        assertEquals(5, p.screenState);
        key(Emu.BACK);
        assertEquals(3, p.screenState);
        // UP returns to row 19, a club at 24,000,000. Buying it leaves 40,000,000 - 24,000,000 =
        // 16,000,000 in the hub.
        key(Emu.UP);
        key(Emu.FIRE);
        Emu.until(() -> p.selectedTeam != null);
        Team club = p.selectedTeam;
        assertTrue(p.canSave);
        assertEquals(24000000, club.price);
        Emu.key(Emu.FIRE);
        GameScreen hub = (GameScreen) Emu.screen(GameScreen.class);
        assertEquals(19, hub.gameState.standData.getId());
        assertEquals(16000000, hub.gameState.matchData.balance);
        assertEquals("A D", hub.playerName);
        ContinueData career = new ContinueData();
        career.load();
        assertEquals("A D", career.profileName);
        assertEquals(club.name, career.profileTeam);
        // The saved career records level 20 and the division name for the Continue entry.
        assertEquals(20, career.savedLevel);
        assertEquals("Premier Division", career.profileCode);
        assertEquals(hub.gameState.standData.savings, career.savedScoreB);
    }

    @Test
    public void f_continueShowsTheCareerAndResumesIt() throws Exception {
        GameScreen played = (GameScreen) Emu.s.camera;
        Emu.closeIntro(played);
        Emu.day(played);
        // Tutorial flags are cleared in memory, and changeState(2) is followed by the main menu,
        // which now offers Continue first.
        GameTutorial.flags = new byte[15];
        GameScreen2.loader.changeState((byte) 2);
        MainMenuScreen m = Emu.menu();
        assertEquals("Continue", m.menus[0].get(0));
        assertEquals("th", m.currentTeam);
        Emu.choose(m, "Play");
        // From Play the menu moves to screenState 2 and BACK returns it to 0. Continue moves it to
        // 1, where FIRE resumes the career.
        Emu.until(() -> m.screenState == 2 && m.scrollState[1] == 0);
        Emu.key(Emu.BACK);
        Emu.until(() -> m.screenState == 0 && m.scrollState[1] == 0);
        Emu.choose(m, "Continue");
        Emu.until(() -> m.screenState == 1 && m.scrollState[1] == 0);
        Emu.key(Emu.FIRE);
        GameScreen hub = (GameScreen) Emu.screen(GameScreen.class);
        assertEquals(19, hub.gameState.standData.getId());
        assertEquals(16000000, hub.gameState.matchData.balance);
        assertEquals(19, hub.gameState.financeData.getTeamIndex(19));
        assertFalse("the first day's tutorial is not shown again", GameTutorial.isShown(GameTutorial.FLAG_0));
    }
}
