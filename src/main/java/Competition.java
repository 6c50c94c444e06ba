import java.util.Random;

/**
 * A league (a double round robin of its clubs) or a cup (knock-out stages of
 * stages[s] clubs in teamOrder), with the season day of each round in fixtures.
 */
public final class Competition {
    /**
     * 46 is 2 * (24 - 1), the rounds of the largest division.
     */
    short[] fixtures = new short[46], teamOrder, clubs;
    byte[][][] pairs;
    byte[] stages, rules;
    int id;
    BitDecoder manager;
    CompetitionSetup setup;

    public Competition(BitDecoder manager, CompetitionSetup setup, byte[] stages, byte[] rules, int id, short[] clubs) {
        LoadingScreen.lastMethod = "competition";
        this.manager = manager;
        this.setup = setup;
        this.stages = stages;
        this.rules = rules;
        this.id = id;
        this.clubs = clubs;
        // A cup has no clubs list, so it holds the entrants of its first stage.
        teamOrder = new short[clubs == null ? stages[0] : clubs.length];
    }

    /** The league's rounds: every club plays once a round, each pair once at home and once away. */
    final void initialise() {
        // A circle-method schedule; n must be even. 20 clubs give 38 rounds of 10 matches.
        int n = clubs.length, half = n / 2;
        System.arraycopy(clubs, 0, teamOrder, 0, n);
        // The second half of the rounds mirrors the first with home and away swapped.
        pairs = new byte[2 * (n - 1)][half][2];
        short[] ring = new short[n];
        System.arraycopy(clubs, 0, ring, 0, n);
        for (int r = 0; r < n - 1; r++) {
            for (int k = 0; k < half; k++) {
                // Club ids are stored as bytes; ids up to 91 fit.
                byte a = (byte) ring[k], b = (byte) ring[n - 1 - k];
                // The fixed club alternates home and away by round and the other slots by
                // position, which keeps home games balanced.
                boolean swap = k == 0 ? r % 2 == 1 : k % 2 == 1;
                pairs[r][k][0] = swap ? b : a;
                pairs[r][k][1] = swap ? a : b;
                pairs[r + n - 1][k][0] = pairs[r][k][1];
                pairs[r + n - 1][k][1] = pairs[r][k][0];
            }
            // ring[0] stays fixed while the rest turn one place: [0,1,2,3] becomes [0,3,1,2].
            short last = ring[n - 1];
            System.arraycopy(ring, 1, ring, 2, n - 2);
            ring[1] = last;
        }
    }

    /** The round (or cup stage) played on a season day, or -1. */
    final int roundOn(int day) {
        // A cup has one round per stage. The first round on that day is returned.
        int rounds = clubs == null ? stages.length : pairs.length;
        for (int r = 0; r < rounds; r++) {
            if (fixtures[r] == day) {
                return r;
            }
        }
        return -1;
    }

    /** The pairs of a round; a cup stage pairs its entrants in draw order. */
    final byte[][] pairsOf(int round) {
        if (clubs != null) {
            return pairs[round];
        }
        // A stage of stages[s] entrants gives half as many ties: teamOrder[0] v [1], [2] v [3],
        // and so on.
        byte[][] draw = new byte[stages[round] / 2][2];
        for (int k = 0; k < draw.length; k++) {
            draw[k][0] = (byte) teamOrder[2 * k];
            draw[k][1] = (byte) teamOrder[2 * k + 1];
        }
        return draw;
    }

    /**
     * Plays a round: results[k] = {home, home goals, away, away goals} (the
     * FinanceData.HOME_TEAM_ID.. layout). A league's tables and morale follow;
     * a cup's winners go on in teamOrder.
     */
    final byte[][] play(FinanceData finance, Random random, int round) {
        byte[][] draw = pairsOf(round);
        byte[][] results = new byte[draw.length][4];
        for (int k = 0; k < draw.length; k++) {
            Team home = finance.getTeam(draw[k][0]), away = finance.getTeam(draw[k][1]);
            byte[] res = results[k];
            res[FinanceData.HOME_TEAM_ID] = draw[k][0];
            res[FinanceData.AWAY_TEAM_ID] = draw[k][1];
            // Home advantage: the home side's chance per try is 3 points higher.
            res[FinanceData.HOME_GOALS] = goals(home, away, 3, random);
            res[FinanceData.AWAY_GOALS] = goals(away, home, 0, random);
            int diff = res[FinanceData.HOME_GOALS] - res[FinanceData.AWAY_GOALS];
            if (clubs != null) {
                home.addResult(diff);
                away.addResult(-diff);
            } else {
                if (diff == 0) {
                    // A drawn tie is settled by a coin flip; an even nextInt sends the home side
                    // through.
                    diff = random.nextInt() % 2 == 0 ? 1 : -1;
                }
                // The winner of tie k goes to teamOrder[k]. The draw was already copied out, so
                // overwriting it is harmless, and the next stage pairs the winners in order.
                teamOrder[k] = draw[k][diff > 0 ? 0 : 1];
            }
        }
        return results;
    }

    /** Goals of a side: six chances, each better the stronger it is than the other side. */
    static byte goals(Team side, Team other, int bonus, Random random) {
        // Morale counts double. Between equal sides home gets 18% per try and away 15%.
        int edge = 15 + bonus + (side.getStrength() + side.getMorale() * 2 - other.getStrength() - other.getMorale() * 2) / 2;
        // Clamped to 5..40%, so over six tries the expected goals run 0.3..2.4; equal sides at
        // home average about 1.1.
        edge = Math.max(5, Math.min(40, edge));
        byte goals = 0;
        for (int i = 0; i < 6; i++) {
            // The absolute remainder gives 0..99, a percentage roll.
            if (Math.abs(random.nextInt() % 100) < edge) {
                goals++;
            }
        }
        return goals;
    }
}
