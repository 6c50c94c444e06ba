/*
 * Buys a new career once and shares its hub among the tests, which run in name order. Each test
 * walks the town map with Emu.go, enters a building and checks the hub's state, then returns to
 * the map for the next test. Days pass through Emu.day, and later tests rely on earlier ones: the
 * stand upgrade from the fifth is read back from the saves in the sixth, and the last leaves the
 * hub for the main menu.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The in-game hub, entered with a new career. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HubTest {
    static GameScreen hub;

    @BeforeClass
    public static void career() throws Exception {
        Emu.toMenu();
        hub = Emu.newCareer();
    }

    @Test
    public void a_introTutorialRunsAndEndsAtTheBank() throws Exception {
        // The intro tutorial is already open when the hub is entered, and closing it leaves the
        // map on the bank.
        assertSame(hub, LoadingScreen.runtime);
        assertNotNull(hub.tutorial);
        Emu.closeIntro(hub);
        assertEquals(GameScreen.BANK, hub.getSelectedTile());
    }

    static void day() throws Exception {
        Emu.day(hub);
    }

    @Test
    public void b_inboxHoldsTheWelcomeUnreadUntilOpened() throws Exception {
        // A new career starts with one unread message. Opening it brings the count to 0, and BACK
        // goes back to the inbox list.
        assertEquals(1, hub.gameState.seasonData.unreadCount);
        Emu.go(hub, GameScreen.OFFICE);
        assertEquals(GameScreen.INBOX, hub.screenState);
        Emu.key(Emu.FIRE);
        assertEquals(0, hub.gameState.seasonData.unreadCount);
        assertFalse(hub.gameState.seasonData.canReturn());
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.INBOX, hub.screenState);
        // Template slot 3 is replaced before a message of type 3 is added, and the sleep lets the
        // game loop list it before FIRE opens it.
        hub.gameState.seasonData.bodyTemplate.replace(3, "Paid: REPLACE");
        hub.gameState.seasonData.addMessage(3, "$5", "Bet");
        Thread.sleep(200);
        Emu.key(Emu.FIRE);
        assertEquals("a short message is listed and opens", 1, hub.gameState.seasonData.state);
        Emu.key(Emu.BACK);
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
    }

    @Test
    public void c_tablesAndSquads() throws Exception {
        Emu.go(hub, GameScreen.TOWN_HALL);
        assertEquals(GameScreen.TABLES, hub.screenState);
        // The club bought in the career is id 19, so its row in division 0 is 19.
        assertEquals(0, hub.division);
        assertEquals(19, hub.row);
        Emu.key(Emu.RIGHT);
        assertEquals(1, hub.division);
        assertEquals("the player's division keeps the mark", 0, hub.textRenderer.selectedTeam);
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        assertEquals(GameScreen.SQUAD, hub.screenState);
        // One UP on the squad is expected to select player index 21.
        Emu.key(Emu.UP);
        assertEquals(21, hub.player);
        Emu.key(Emu.BACK);
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
    }

    @Test
    public void d_transferFundsFromTheBank() throws Exception {
        int own = hub.gameState.matchData.balance, club = hub.gameState.standData.savings;
        Emu.go(hub, GameScreen.BANK);
        Emu.key(Emu.FIRE);
        assertEquals(GameScreen.FUNDS, hub.screenState);
        // Waits for the cards to reach their rest position before pressing, so the transfer key
        // lands on the funds screen.
        Emu.until(() -> hub.cardSlots[0] == hub.screenWidth && hub.cardSlots[1] == 0);
        // RIGHT moves 1,000,000 from the chairman's balance to the club's savings. Two LEFTs move
        // it back and 1,000,000 more, so the balance ends at own + 1,000,000.
        Emu.key(Emu.RIGHT);
        assertEquals(own - 1000000, hub.gameState.matchData.balance);
        assertEquals(club + 1000000, hub.gameState.standData.savings);
        Emu.key(Emu.LEFT);
        Emu.key(Emu.LEFT);
        assertEquals(own + 1000000, hub.gameState.matchData.balance);
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
    }

    @Test
    public void e_standUpgradeIsPaidAndFinishedByItsCalendarDay() throws Exception {
        Team club = hub.gameState.standData;
        int savings = club.savings;
        Emu.go(hub, GameScreen.STADIUM);
        assertEquals(GameScreen.BUILDER, hub.screenState);
        assertNotNull(hub.builder.popup);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        // The upgrade costs 200,000 and marks stand 0 with -49 until it is built.
        assertEquals(savings - 200000, club.savings);
        assertEquals(-49, club.standLevels[0]);
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
        day();
        assertFalse(GameTutorial.isShown(GameTutorial.FLAG_0));
        // One day, then 28 more, makes 29 days with the stand still at -49. The 30th day finishes
        // it at level 1 and brings a new message.
        for (int i = 1; i < 29; i++) {
            day();
            assertNull(hub.tutorial);
        }
        assertEquals(-49, club.standLevels[0]);
        day();
        assertEquals(1, club.standLevels[0]);
        assertTrue(hub.gameState.seasonData.unreadCount > 0);
    }

    @Test
    public void f_careerIsSavedAsTheDaysPass() throws Exception {
        ContinueData career = new ContinueData();
        career.load();
        // The saved timer is expected one ahead of the hub's day, and savedScoreB is expected to
        // equal the club's savings.
        assertEquals(hub.gameState.teamData.day + 1, career.savedTimer);
        assertEquals(hub.gameState.standData.savings, career.savedScoreB);
        TeamData calendar = new TeamData();
        calendar.load();
        assertEquals(hub.gameState.teamData.day, calendar.day);
        // The upgrade finished in the previous test must be in the saved league data, as level 1
        // for the player's club.
        FinanceData saved = new FinanceData(false, false, Emu.s);
        saved.load();
        assertEquals(1, saved.getTeam(hub.gameState.standData.getId()).standLevels[0]);
    }

    @Test
    public void g_matchingStandsCompleteTheStadiumAndItIsDrawnAnew() throws Exception {
        int savings = hub.gameState.standData.savings;
        byte[] stands = hub.gameState.standData.standLevels;
        // Every stand is set to level 2 by hand, so the builder sees matching levels.
        for (int i = 0; i < stands.length; i++) {
            stands[i] = 2;
        }
        Emu.go(hub, GameScreen.STADIUM);
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        assertEquals(1, hub.builder.allSameLevel);
        Emu.key(Emu.FIRE);
        assertEquals(1, hub.gameState.financeData.stadiumComplete);
        // Completing the stadium sets stadiumComplete and costs 300,000. Back on the map, the
        // tutorial with guide 58 opens, and one FIRE closes it.
        assertEquals("the completion costs what the offer shows", savings - 300000, hub.gameState.standData.savings);
        assertTrue(hub.gameState.standData.isFullyUpgraded());
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
        assertEquals(58, hub.tutorial.guideId);
        Emu.key(Emu.FIRE);
        assertNull(hub.tutorial);
    }

    @Test
    public void h_backSavesTheCareerAndLeavesForTheMenu() throws Exception {
        // Savings are set just before BACK, so reading back 1234567 shows the career was saved on
        // leaving the hub.
        hub.gameState.standData.savings = 1234567;
        Emu.key(Emu.BACK);
        assertEquals("Continue", Emu.menu().menus[0].get(0));
        ContinueData career = new ContinueData();
        career.load();
        assertEquals(1234567, career.savedScoreB);
    }
}
