/*
 * Plays scenario 3 to its end through the Emu helpers, after storing a ScenarioSave with index 3
 * and choosing that scenario and a club by keys. The three tests run in name order on the one
 * static hub, so each starts from the state the one before left. The first meets the stand
 * objective by keys; the others set figures by hand and call checkEnding or build a GameEndScreen
 * directly.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A scenario played to its end: objectives, the ending, the review and code, the next scenario unlocked. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndTest {
    static GameScreen hub;

    @BeforeClass
    public static void scenarioThree() throws Exception {
        Emu.toMenu();
        // The scenario index is saved before Play opens the profile screen, and the key list below
        // picks the scenario at index 3.
        ScenarioSave unlocked = new ScenarioSave();
        unlocked.scenarioIndex = 3;
        unlocked.save();
        Emu.choose(Emu.menu(), "Play");
        final ProfileScreen p = (ProfileScreen) Emu.screen(ProfileScreen.class);
        // DOWN and FIRE take the scenario list instead of grass roots, and three DOWNs and FIRE
        // choose index 3. The rest match Emu.grassRoots from the profile on, ending with UP and
        // FIRE on the table's last row.
        int[] keys = {Emu.DOWN, Emu.FIRE, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.FIRE, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.FIRE, Emu.UP, Emu.FIRE};
        for (int k : keys) {
            Emu.until(() -> p.scrollState[1] == 0 && p.pendingState == -1);
            Emu.key(k);
        }
        Emu.until(() -> p.selectedTeam != null && p.scrollState[1] == 0);
        Emu.key(Emu.FIRE);
        hub = (GameScreen) Emu.screen(GameScreen.class);
        Emu.closeIntro(hub);
    }

    @Test
    public void a_theStandObjectiveIsMetAndTheScenarioEndsWithTheNextOneUnlocked() throws Exception {
        assertEquals(3, hub.gameState.matchData.scenarioId);
        int[] objectives = hub.gameState.financeData.objectives;
        assertEquals(0, objectives[3]);
        assertEquals(-999, objectives[0]);
        assertEquals(2, hub.gameState.financeData.objectiveType);
        Emu.key(Emu.LEFT);
        // Unlike Emu.go, this loop has no step cap.
        while (hub.getSelectedTile() != GameScreen.STADIUM) {
            Emu.key(Emu.RIGHT);
        }
        // These four presses enter the stadium and buy a stand upgrade, as in HubTest's upgrade
        // test.
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        assertEquals(999, objectives[3]);
        Emu.key(Emu.BACK);
        // As in Emu.day, clearing lastTickTime makes the next clock tick run at once, and the end
        // screen is expected to follow.
        hub.lastTickTime = 0;
        GameEndScreen end = (GameEndScreen) Emu.screen(GameEndScreen.class);
        assertEquals(1, hub.lastIndex);
        assertEquals(4, new ScenarioSave().scenarioIndex);
        assertTrue(end.messageText.get(0).startsWith("Well done, Chairman!"));
        assertEquals(0, end.mode);
        // The first FIRE moves the end screen from mode 0 to mode 1, and the second leaves for the
        // main menu.
        Emu.key(Emu.FIRE);
        assertEquals(1, end.mode);
        Emu.key(Emu.FIRE);
        MainMenuScreen m = Emu.menu();
        Emu.choose(m, "Play");
        Emu.until(() -> m.screenState == 2 && m.scrollState[1] == 0);
        Emu.key(Emu.FIRE);
        ProfileScreen p = (ProfileScreen) Emu.screen(ProfileScreen.class);
        assertEquals(4, p.unlockedCount);
    }

    @Test
    public void b_eachEndingComesWithItsCondition() throws Exception {
        MatchData chairman = hub.gameState.matchData;
        Team club = hub.gameState.standData;
        // Each row is the expected lastIndex, thirdRate, firstRate, and the value given to both
        // balance and savings. For example, thirdRate -20 with balance 1 expects ending 2, and
        // zero rates with balance -1 expect 3.
        int[][] cases = {{2, -20, 0, 1}, {3, 0, 0, -1}, {5, 0, -20, 1}};
        for (int[] c : cases) {
            hub.gameState.financeData.objectives[3] = 0;
            chairman.thirdRate = c[1];
            chairman.firstRate = c[2];
            chairman.balance = club.savings = c[3];
            hub.checkEnding(false, 0);
            assertEquals(c[0], hub.lastIndex);
        }
        chairman.thirdRate = chairman.firstRate = 0;
        chairman.balance = 1;
        // A true first argument with flagOf(club id) minus one expects 6, and on day 3 * SEASON
        // with 3 it expects 7.
        hub.checkEnding(true, hub.gameState.financeData.flagOf(club.getId()) - 1);
        assertEquals(6, hub.lastIndex);
        hub.gameState.teamData.day = 3 * TeamData.SEASON;
        hub.checkEnding(true, 3);
        assertEquals(7, hub.lastIndex);
        chairman.scenarioId = -1;
        hub.gameState.financeData.objectives[3] = -999;
        hub.gameState.financeData.objectives[0] = 0;
        // flagOf(club id) indexes the club's league. The club swaps rows with the first team of
        // league 0, so it stands first there when checkEnding runs with scenarioId -1.
        Team[] top = hub.gameState.financeData.leagues[0].teams;
        int row = hub.gameState.financeData.getTeamIndex(club.getId());
        hub.gameState.financeData.leagues[hub.gameState.financeData.flagOf(club.getId())].teams[row] = top[0];
        top[0] = club;
        hub.checkEnding(true, 0);
        assertEquals(4, hub.lastIndex);
    }

    @Test
    public void c_theRichListPlaceAndTheScoreCode() throws Exception {
        MatchData chairman = hub.gameState.matchData;
        Team club = hub.gameState.standData;
        // Balance plus the club's value comes to exactly 200,000,000, which is expected to give
        // sixth place.
        chairman.balance = 200000000 - club.getValue();
        hub.calculateRichList();
        assertEquals(6, hub.getPlayerRichlistPos());
        chairman.balance = 1000000;
        club.price = 8000000;
        club.savings = 2000000;
        club.capacity = 40000;
        club.morale = 0;
        chairman.reputation = 2;
        hub.lastIndex = 4;
        for (int i = 0; i < 4; i++) {
            club.standLevels[i] = 1;
        }
        // The constructor alone is expected to set rank, totalScore and scoreCode. The code is
        // compared as one fixed string, so any change to the score changes it.
        GameEndScreen end = new GameEndScreen(Emu.s, hub);
        // 11M puts the chairman 10th; four stands of 15000 seats half filled:
        // (6000 * 10 + 400 * 1 + 200 * 30000 + 2% of 1M + 2% of 2M + 1000 * 3) / 100
        assertEquals(10, end.rank);
        assertEquals(61234, end.totalScore);
        assertEquals("A4N-EF32S", end.scoreCode);
    }
}
