import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Club pricing, the career records and multi-tap entry. */
public class DataModelTest {
    @BeforeClass
    public static void host() throws Exception {
        Emu.start();
    }

    @Test
    public void clubsArePricedByDivisionAndPlaceAndEachDivisionHasOneForGrassRoots() {
        FinanceData f = new FinanceData(true, true, Emu.s);
        assertEquals(92, f.teams.length);
        for (int d = 0; d < 4; d++) {
            Team last = f.leagues[d].teams[f.leagues[d].teams.length - 1];
            assertTrue(40000000 > last.price && last.price >= 1000000);
            assertEquals(d, f.flagOf(last.getId()));
            assertEquals(f.leagues[d].teams.length - 1, f.getTeamIndex(last.getId()));
        }
        Team top = f.leagues[0].teams[0];
        assertEquals(100000000, top.price);
        top.setPosition(0, 0, 10);
        assertEquals(101000000, top.price);
        assertEquals(9, top.getStars());
        assertEquals(0, f.leagues[1].teams[0].getId() - 20);
        assertEquals(f.getTeam(top.stats[6]).stats[6], top.getId());
    }

    @Test
    public void careerRecordsRoundTrip() {
        FinanceData f = new FinanceData(true, true, Emu.s);
        Team a = f.leagues[2].teams[0], b = f.leagues[2].teams[5];
        f.leagues[2].teams[0] = b;
        f.leagues[2].teams[5] = a;
        a.savings = -5;
        a.players[3][4] = -2;
        a.ratings[0] = 7;
        f.objectives[3] = -999;
        f.save();
        FinanceData g = new FinanceData(false, true, Emu.s);
        g.load();
        assertEquals(5, g.getTeamIndex(a.getId()));
        assertEquals(-5, g.getTeam(a.getId()).savings);
        assertEquals(-2, g.getTeam(a.getId()).players[3][4]);
        assertEquals(a.players[7][1], g.getTeam(a.getId()).players[7][1]);
        assertEquals(7, g.getTeam(a.getId()).ratings[0]);
        assertEquals(-999, g.objectives[3]);

        MatchData m = new MatchData(null);
        m.name = "Ann Lee";
        m.balance = -3;
        m.profile[8] = 91;
        m.flags[2] = -33;
        m.save();
        MatchData n = new MatchData(null);
        n.load();
        assertEquals(-3, n.balance);
        assertEquals(91, n.profile[8]);
        assertEquals(-33, n.flags[2]);

        TeamData t = new TeamData();
        t.day = 40;
        t.addEvent(16, 30);
        t.save();
        TeamData u = new TeamData();
        u.load();
        assertEquals(16, u.getEventAt(30));
        assertEquals("11 Sep Y1", u.current());

        BuilderControls.teamId = 62;
        new BuilderControls().save();
        BuilderControls.teamId = 0;
        new BuilderControls().load();
        assertEquals(62, BuilderControls.teamId);
    }

    @Test
    public void multiTapCyclesLettersCapsAfterSpaceAndDeletes() throws Exception {
        DynamoInputBox box = new DynamoInputBox("", 0, 0, 200, 1, Emu.s.font);
        box.setCaps(DynamoInputBox.CAPS_AFTER_SPACE);
        box.keyPressed('4');
        box.keyPressed('4');
        box.keyPressed('4');
        Thread.sleep(700);
        box.keyPressed('0');
        Thread.sleep(700);
        box.keyPressed('2');
        assertEquals("I A", box.getText());
        box.keyPressed(-8);
        assertEquals("I ", box.getText());
    }
}
