import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The season: calendar, competitions, match days and tables, from a new career. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SeasonTest {
    /**
     * Every test mutates this hub, so a test run on its own sees a different state than in
     * sequence.
     */
    static GameScreen hub;

    @BeforeClass
    public static void career() throws Exception {
        hub = Emu.careerInHub();
    }

    static void day() throws Exception {
        Emu.day(hub);
    }

    @Test
    public void a_leaguesAreDoubleRoundRobinsAndTheCupDrawHasThePlayer() {
        CompetitionSetup setup = hub.gameState.competitions.setup;
        assertEquals(4, setup.ruledCount);
        assertEquals(1, setup.groupCount);
        for (int d = 0; d < 4; d++) {
            Competition league = setup.ruledComps[d];
            int n = league.clubs.length;
            // Each club meets every other club once at home and once away, which needs 2 * (n - 1)
            // rounds of n / 2 pairs; for example, 20 clubs give 38 rounds of 10 matches.
            assertEquals(2 * (n - 1), league.pairs.length);
            // Club ids index these arrays directly, so the check assumes every id is below 92.
            int[][] met = new int[92][92];
            int[] run = new int[92];
            for (int r = 0; r < league.pairs.length; r++) {
                boolean[] plays = new boolean[92];
                for (int k = 0; k < n / 2; k++) {
                    byte home = league.pairs[r][k][0], away = league.pairs[r][k][1];
                    assertFalse(plays[home] || plays[away]);
                    plays[home] = plays[away] = true;
                    met[home][away]++;
                    // Home streaks count up and away streaks count down, and a game at the other
                    // venue resets the streak first; after two away games run is -2, and a home
                    // game makes it 1.
                    run[home] = Math.max(run[home], 0) + 1;
                    run[away] = Math.min(run[away], 0) - 1;
                    assertTrue("no more than 3 home or away games in a row", run[home] <= 3 && run[away] >= -3);
                }
            }
            // met[home][away] must be exactly 1 for every ordered pair of distinct clubs and 0 on
            // the diagonal.
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    assertEquals(i == j ? 0 : 1, met[league.clubs[i]][league.clubs[j]]);
                }
            }
        }
        // The player team is switched to 70 only to check that the cup draw includes it, and is
        // set to 19 again afterwards for the later tests.
        setup.game.playerTeam = 70;
        short[] cup = setup.getInitialTeams(5);
        boolean player = false;
        for (int i = 0; i < cup.length; i++) {
            player |= cup[i] == 70;
            // Comparing each entry with all earlier ones checks that no club is drawn twice.
            for (int j = 0; j < i; j++) {
                assertTrue(cup[i] != cup[j]);
            }
        }
        assertTrue(player);
        setup.game.playerTeam = 19;
    }

    @Test
    public void b_daysPassWithTheDateAndTheMatchDaysOnTheCalendar() throws Exception {
        assertEquals("1 Aug Y1", hub.gameState.teamData.current());
        // The calendar events on days 10 and 45 must carry flags 1 and 8.
        assertTrue(GameScreen.isSet(hub.gameState.teamData.getEventAt(10), 1));
        assertTrue(GameScreen.isSet(hub.gameState.teamData.getEventAt(45), 8));
        day();
        assertEquals("2 Aug Y1", hub.gameState.teamData.current());
    }

    @Test
    public void c_matchDayIsPlayedLiveAndTheTablesFollow() throws Exception {
        Team club = hub.gameState.standData;
        while (hub.gameState.teamData.day < 9) {
            day();
        }
        // Savings are read before the match, and afterwards they must have risen exactly when the
        // club was the home side.
        int savings = club.savings;
        hub.lastTickTime = 0;
        Emu.until(() -> hub.screenState == GameScreen.MATCH);
        assertEquals(1, hub.gameState.teamData.teamIndex);
        Emu.until(() -> hub.tutorial != null && !GameTutorial.isShown(GameTutorial.FLAG_1));
        // FIRE is pressed until the tutorial closes, since the match cannot start while it is
        // shown.
        while (hub.tutorial != null) {
            Emu.key(Emu.FIRE);
        }
        // The scores stay null and the minute stays at 0 until FIRE kicks off.
        Thread.sleep(300);
        assertNull("the pre-match text until kick-off", hub.scores.teamScores);
        assertEquals(0, hub.minute);
        Emu.key(Emu.FIRE);
        Emu.until(() -> hub.scores.roundOver);
        assertEquals(hub.liveResult[FinanceData.HOME_GOALS], hub.scores.teamScores[FinanceData.HOME_GOALS]);
        assertEquals(hub.liveResult[FinanceData.AWAY_GOALS], hub.scores.teamScores[FinanceData.AWAY_GOALS]);
        boolean home = hub.liveResult[FinanceData.HOME_TEAM_ID] == club.getId();
        assertEquals(home, club.savings > savings);
        Emu.closeMatch(hub);
        assertEquals(GameScreen.MAP, hub.screenState);
        // After one match day every team in the top league has played once (ratings[2] is 1), and
        // the table is ordered by ratings[0] from highest to lowest.
        Team[] table = hub.gameState.financeData.leagues[0].teams;
        for (int i = 0; i < table.length; i++) {
            assertEquals(1, table[i].ratings[2]);
            if (i > 0) {
                assertTrue(table[i - 1].ratings[0] >= table[i].ratings[0]);
            }
        }
        assertEquals(1, hub.gameState.financeData.leagues[1].teams[23].ratings[2]);
    }

    @Test
    public void d_theResultTextFollowsTheScore() throws Exception {
        ScorePanel panel = new ScorePanel(hub.gameState.financeData, Emu.s, hub, hub.backgroundImage);
        Team own = hub.gameState.standData, other = hub.gameState.financeData.getTeam(0);
        panel.teams = new Team[] {own, other};
        // The own club's id comes first, followed by three score bytes; 0 and 3 must read as a
        // thrashing, and 1 and 1 as a draw.
        panel.teamScores = new byte[] {(byte) own.getId(), 0, 0, 3};
        panel.endRound();
        assertTrue(panel.resultBox.text, panel.resultBox.text.startsWith(own.name + " were thrashed by " + other.name));
        panel = new ScorePanel(hub.gameState.financeData, Emu.s, hub, hub.backgroundImage);
        panel.teams = new Team[] {own, other};
        panel.teamScores = new byte[] {(byte) own.getId(), 1, 0, 1};
        panel.endRound();
        assertTrue(panel.resultBox.text.startsWith(own.name + " drew with " + other.name));
        assertFalse(panel.resultBox.text.contains("STADIUM_NAME") || panel.resultBox.text.contains("PLAYER_NAME"));
    }

    @Test
    public void e_theSeasonEndsWithPromotionAndRelegation() throws Exception {
        // These teams are captured before the season ends, because the tables are rebuilt at the
        // turn of the season.
        Team top = hub.gameState.financeData.leagues[0].teams[0];
        Team champion = hub.gameState.financeData.leagues[1].teams[0];
        Team last = hub.gameState.financeData.leagues[0].teams[19];
        Emu.until(() -> hub.screenState == GameScreen.MAP);
        // Setting the day to SEASON - 1 makes one day() cross the end of the season. After that,
        // the lower league's champion must have flag 0 and the top league's last club flag 1.
        hub.gameState.teamData.day = TeamData.SEASON - 1;
        day();
        assertEquals(0, hub.gameState.financeData.flagOf(champion.getId()));
        assertEquals(1, hub.gameState.financeData.flagOf(last.getId()));
        assertEquals(0, champion.ratings[2]);
        assertEquals(top.name + " are the champions!", hub.news.breakingText);
        assertEquals("1 Aug Y2", hub.gameState.teamData.current());
        assertTrue(hub.gameState.teamData.getEventAt(10) != 0);
        // Reloading the saved career shows that the season end was written with savedRound 2.
        ContinueData career = new ContinueData();
        career.load();
        assertEquals(2, career.savedRound);
    }

    @Test
    public void f_dateTablesAndCupsComeBackOnContinue() throws Exception {
        int day = hub.gameState.teamData.day;
        short[] cup = hub.gameState.competitions.setup.groupComps[0].teamOrder;
        Team top = hub.gameState.financeData.leagues[0].teams[0];
        // The career is saved, then changeState(5) builds a new GameScreen; waiting until the
        // camera is no longer hub ensures that the comparisons read the reloaded game.
        hub.saveCareer();
        GameScreen2.loader.changeState((byte) 5);
        Emu.until(() -> Emu.s.camera != hub && Emu.s.camera instanceof GameScreen);
        GameScreen again = (GameScreen) Emu.s.camera;
        assertEquals(day, again.gameState.teamData.day);
        assertEquals(top.getId(), again.gameState.financeData.leagues[0].teams[0].getId());
        assertEquals(cup[31], again.gameState.competitions.setup.groupComps[0].teamOrder[31]);
        assertTrue(again.gameState.teamData.getEventAt(10) != 0);
        assertArrayEquals(hub.gameState.financeData.objectives, again.gameState.financeData.objectives);
        assertEquals(hub.gameState.standData.savings, again.gameState.standData.savings);
    }
}
