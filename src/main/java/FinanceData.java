/**
 * The leagues and every club, built from /commonFiles/clubs.txt (4 league names, then
 * name|stadium|capacity|strength|rival|primary colour|secondary colour|savings per club,
 * in division order) and saved with the career (record FIN).
 */
public final class FinanceData extends SaveBuffer {
    /**
     * The result row layout is {home id, home goals, away id, away goals}.
     */
    static final int HOME_TEAM_ID = 0, HOME_GOALS = 1, AWAY_TEAM_ID = 2, AWAY_GOALS = 3;
    /**
     * These add up to 92, the size of teams.
     */
    static final int[] DIVISION_SIZES = {20, 24, 24, 24};
    League[] leagues = new League[4];
    Team[] teams;
    int stadiumComplete, objectiveType;
    int[] objectives = new int[4];

    /** Builds the leagues and clubs from the data file (the callers' two flags change nothing). */
    public FinanceData(boolean build, boolean names, GameSettings settings) {
        LoadingScreen.lastMethod = "financeData";
        StringList lines = GraphicsUtil.loadLines("/commonFiles/clubs.txt", this);
        Team.resetAll();
        // Indexed by club id, so ids must be 0..91 and unique.
        teams = new Team[92];
        int line = 4;
        for (int d = 0; d < leagues.length; d++) {
            leagues[d] = new League(lines.get(d), DIVISION_SIZES[d], d, 0);
            for (int r = 0; r < DIVISION_SIZES[d]; r++) {
                String[] f = StringUtil.split(lines.get(line++), '|', false);
                // Strength is stored as a byte, so the file value must fit -128..127.
                leagues[d].setTeam(r, f[0], (byte) Integer.parseInt(f[3]));
                Team t = leagues[d].teams[r];
                t.stadiumName = f[1];
                t.capacity = Integer.parseInt(f[2]);
                t.stats[6] = (byte) Integer.parseInt(f[4]);
                // Parsed as long so colours with the top bit set (eight hex digits) parse; the int
                // cast keeps the low 32 bits.
                t.primaryColor = (int) Long.parseLong(f[5], 16);
                t.secondaryColor = (int) Long.parseLong(f[6], 16);
                t.savings = Integer.parseInt(f[7]);
                t.setPosition(d, r, 0);
                teams[t.getId()] = t;
            }
        }
    }

    Team getTeam(int id) {
        return teams[id];
    }

    /** The club's row in its division's table, 0 for the top. */
    int getTeamIndex(int id) {
        // The id must belong to a club in some league; flagOf's -1 is not a valid index.
        League league = leagues[flagOf(id)];
        for (int r = 0; r < league.teams.length; r++) {
            if (league.teams[r].getId() == id) {
                return r;
            }
        }
        return -1;
    }

    /** The club's division, 0 for the top one. */
    int flagOf(int id) {
        for (int d = 0; d < leagues.length; d++) {
            for (int r = 0; r < leagues[d].teams.length; r++) {
                if (leagues[d].teams[r].getId() == id) {
                    return d;
                }
            }
        }
        return -1;
    }

    /** A club's handicap in the odds: half its place in the table. */
    int getSpread(Team team) {
        // Place 0 gives 0, place 7 gives 3 and place 19 gives 9.
        return getTeamIndex(team.getId()) / 2;
    }

    /** Sorts a division's table by points, then goal difference. */
    void sortLeague(int division) {
        Team[] table = leagues[division].teams;
        for (int i = 1; i < table.length; i++) {
            // An insertion sort, and stable, so clubs level on points and goal difference keep
            // their current order.
            for (int j = i; j > 0 && (table[j].ratings[0] > table[j - 1].ratings[0]
                    || (table[j].ratings[0] == table[j - 1].ratings[0] && table[j].ratings[1] > table[j - 1].ratings[1])); j--) {
                Team t = table[j];
                table[j] = table[j - 1];
                table[j - 1] = t;
            }
        }
    }

    /** The season's end: the top three of a division go up and the bottom three down, and the tables start again. */
    void endSeason() {
        // The bottom division has nobody below it.
        for (int d = 0; d < leagues.length - 1; d++) {
            Team[] upper = leagues[d].teams, lower = leagues[d + 1].teams;
            // This relies on the tables being sorted: the bottom three of the upper division swap
            // with the top three of the lower.
            for (int k = 0; k < 3; k++) {
                Team down = upper[upper.length - 1 - k];
                upper[upper.length - 1 - k] = lower[k];
                lower[k] = down;
            }
        }
        for (int i = 0; i < teams.length; i++) {
            // Always three zeros; save and load write ratings.length values, so the length must
            // stay 3.
            teams[i].ratings = new int[3];
        }
    }

    /**
     * The club's lowest stand level, in 0..2; a negative level counts as 0.
     */
    int getStandLevel(Team team) {
        int level = 2;
        for (int i = 0; i < team.standLevels.length; i++) {
            level = Math.min(level, Math.max(0, team.standLevels[i]));
        }
        return level;
    }

    /** The crowd a home match draws: the seats filled as far as the fans' mood goes. */
    int getVisitors(Team team) {
        // Morale 0 fills half the seats and morale 2 fills three quarters. Morale 4 or more fills
        // every seat, and -4 or less fills none.
        return team.getCapacity() * (GambleView.getCrowdValue(team.morale * 5) + 100) / 200;
    }

    /**
     * Save and load must write and read the same fields in the same order.
     */
    public final void save() {
        LoadingScreen.lastMethod = "save";
        beginSave("FIN");
        addInteger(stadiumComplete);
        addInteger(objectiveType);
        for (int i = 0; i < objectives.length; i++) {
            addInteger(objectives[i]);
        }
        for (int d = 0; d < leagues.length; d++) {
            for (int r = 0; r < leagues[d].teams.length; r++) {
                // Tables are saved as club ids, so promotions and sorting survive a reload.
                addInteger(leagues[d].teams[r].getId());
            }
        }
        for (int i = 0; i < teams.length; i++) {
            Team t = teams[i];
            addByteArray(t.stats);
            addByteArray(t.standLevels);
            for (int p = 0; p < t.players.length; p++) {
                addByteArray(t.players[p]);
            }
            for (int k = 0; k < t.ratings.length; k++) {
                addInteger(t.ratings[k]);
            }
            addInteger(t.price);
            addInteger(t.savings);
            addInteger(t.morale);
        }
        doSave();
    }

    public final void load() {
        LoadingScreen.lastMethod = "load";
        beginLoad("FIN");
        if (slot == -1)
            return;
        stadiumComplete = getInteger();
        objectiveType = getInteger();
        for (int i = 0; i < objectives.length; i++) {
            objectives[i] = getInteger();
        }
        for (int d = 0; d < leagues.length; d++) {
            for (int r = 0; r < leagues[d].teams.length; r++) {
                // Ids are mapped back onto the clubs the constructor built, so load must run after
                // construction.
                leagues[d].teams[r] = teams[getInteger()];
            }
        }
        for (int i = 0; i < teams.length; i++) {
            Team t = teams[i];
            // These fill the existing arrays, so their lengths must match those that were saved.
            getByteArray(t.stats);
            getByteArray(t.standLevels);
            for (int p = 0; p < t.players.length; p++) {
                getByteArray(t.players[p]);
            }
            for (int k = 0; k < t.ratings.length; k++) {
                t.ratings[k] = getInteger();
            }
            t.price = getInteger();
            t.savings = getInteger();
            t.morale = getInteger();
        }
        endLoad();
    }
}
