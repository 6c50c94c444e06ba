import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The bookies, the racetrack and the nightclub, opened from the hub's town map. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventsTest {
    static GameScreen hub;

    @BeforeClass
    public static void career() throws Exception {
        hub = Emu.careerInHub();
    }

    /**
     * Reads a non-public field by name and accepts any Number type, converted to int.
     */
    static int field(Object event, String name) throws Exception {
        java.lang.reflect.Field f = event.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return ((Number) f.get(event)).intValue();
    }

    @Test
    public void a_aBetLeavesTheMoneyAndIsPaidWhenItsFixtureIsPlayed() throws Exception {
        int money = hub.gameState.matchData.balance;
        Emu.go(hub, GameScreen.BOOKIES);
        BookieScreen bookie = (BookieScreen) hub.event;
        Emu.until(() -> bookie.phase == bookie.phaseShowing && bookie.fadeDirection == 0);
        int[] fixture = bookie.pairOptions[bookie.selectedBookie];
        // The offered fixture includes the player's club, so the bet is settled when that club
        // plays.
        assertTrue(fixture[0] == hub.gameState.standData.getId() || fixture[1] == hub.gameState.standData.getId());
        Emu.key(Emu.FIRE);
        // The stake leaves the balance when the bet is placed, before any result.
        assertEquals(money - bookie.stake, hub.gameState.matchData.balance);
        assertEquals(1, hub.bets.size());
        int[] bet = (int[]) hub.bets.elementAt(0);
        Emu.until(() -> bookie.sceneActive == 0);
        assertNotNull(bookie.popup);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
        assertNull(hub.event);
        // Days pass until day 9. The next tick then opens the match the bet is on.
        while (hub.gameState.teamData.day < 9) {
            Emu.day(hub);
        }
        int before = hub.gameState.matchData.balance;
        hub.lastTickTime = 0;
        Emu.until(() -> hub.screenState == GameScreen.MATCH);
        // Bets are settled and removed as the match starts, before it is watched.
        assertEquals(0, hub.bets.size());
        byte[] result = hub.liveResult;
        int diff = result[FinanceData.HOME_GOALS] - result[FinanceData.AWAY_GOALS];
        // Outcome 0 is a home win, 1 an away win and 2 a draw. Only a matching bet pays bet[5]
        // plus calculateProfit on it.
        int outcome = diff > 0 ? 0 : diff < 0 ? 1 : 2;
        int paid = outcome == bet[2] ? bet[5] + BookieScreen.calculateProfit(bet[5], bet[3], bet[4]) : 0;
        assertEquals(before + paid, hub.gameState.matchData.balance);
        Emu.closeMatch(hub);
    }

    @Test
    public void b_aHorseRaceIsWonOrLostWithTheStake() throws Exception {
        Emu.go(hub, GameScreen.RACETRACK);
        HorseRaceScreen race = (HorseRaceScreen) hub.event;
        Emu.until(() -> race.fadeDirection == 0 && race.phase == 0);
        Emu.key(Emu.DOWN);
        assertEquals(1, field(race, "selectedHorse"));
        Emu.key(Emu.FIRE);
        assertEquals(3, race.phase);
        Emu.key(Emu.RIGHT);
        // DOWN picked horse 1. RIGHT raises the bet to 20000.
        assertEquals(20000, field(race, "betAmount"));
        int money = hub.gameState.matchData.balance;
        Emu.key(Emu.FIRE);
        Emu.until(() -> race.phase == 1);
        // BACK during the race does not leave the event.
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.EVENT, hub.screenState);
        Emu.until(() -> race.phase == 2);
        // The balance changes only when the race is settled. Either way the 20000 stake is taken,
        // so a win nets winnings minus 20000.
        Emu.until(() -> hub.gameState.matchData.balance != money);
        int change = hub.gameState.matchData.balance - money;
        if (field(race, "winnerIndex") == field(race, "selectedHorse")) {
            assertEquals(field(race, "winnings") - 20000, change);
        } else {
            assertEquals(-20000, change);
        }
        Thread.sleep(1500);
        Emu.key(Emu.FIRE);
        Emu.until(() -> race.sceneActive == 0 && race.fadeDirection == 0);
        // The round count goes up by one each time FIRE starts the next race.
        assertEquals(2, race.roundNumber);
        Emu.key(Emu.FIRE);
        Emu.until(() -> race.sceneActive == 1 && race.phase == 0);
        assertEquals(3, race.roundNumber);
        Emu.key(Emu.BACK);
        Emu.until(() -> race.sceneActive == 0 && race.fadeDirection == 0);
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
    }

    @Test
    public void c_theNightclubTurnsThePoorAwayAndChargesTheVipRoom() throws Exception {
        MatchData chairman = hub.gameState.matchData;
        int money = chairman.balance;
        // With 50000 the player is turned away (stage 14). The real balance is put back before the
        // second visit.
        chairman.balance = 50000;
        Emu.go(hub, GameScreen.NIGHTCLUB);
        NightclubEvent club = (NightclubEvent) hub.event;
        Emu.until(() -> club.stage == 14 && club.fadeDirection == 0);
        Emu.key(Emu.FIRE);
        Emu.until(() -> club.sceneActive == 0);
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
        chairman.balance = money;
        // The map selection still points at the nightclub, so FIRE enters again.
        Emu.key(Emu.FIRE);
        NightclubEvent again = (NightclubEvent) hub.event;
        Emu.until(() -> again.stage == 0 && again.fadeDirection == 0);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        assertEquals(2, again.stage);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        Emu.until(() -> again.stage == 5 && again.fadeDirection == 0);
        // The VIP room costs 100000.
        assertEquals(money - 100000, chairman.balance);
        // RIGHT is held through the held flag rather than key() until a choice is made.
        Emu.s.rightHeld = 1;
        Emu.until(() -> again.choiceMade != 0);
        Emu.s.rightHeld = 0;
        Emu.key(Emu.FIRE);
        Emu.key(Emu.FIRE);
        assertEquals(7, again.stage);
        Emu.key(Emu.FIRE);
        // Stage 8 or 9 is left to chance. Only stage 8 adds to the chairman's count.
        boolean impressed = again.stage == 8;
        assertTrue(impressed || again.stage == 9);
        // At most 30 FIREs close the scene, each sent after a fade has ended.
        for (int i = 0; i < 30 && again.sceneActive == 1; i++) {
            Emu.until(() -> again.fadeDirection == 0);
            if (again.sceneActive == 1) {
                Emu.key(Emu.FIRE);
            }
        }
        assertEquals(0, again.sceneActive);
        assertEquals(impressed ? 1 : 0, chairman.getCount());
        Emu.key(Emu.BACK);
        assertEquals(GameScreen.MAP, hub.screenState);
    }
}
