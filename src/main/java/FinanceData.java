/**
 * The leagues and every club, saved with the career.
 */
public final class FinanceData extends SaveBuffer {
    static final int HOME_TEAM_ID = 0, HOME_GOALS = 1, AWAY_TEAM_ID = 2, AWAY_GOALS = 3;
    League[] leagues;
    int stadiumComplete, objectiveType;
    int[] objectives = new int[4];

    public FinanceData(boolean a, boolean b, GameSettings settings) {
        LoadingScreen.lastMethod = "financeData";
    }

    Team getTeam(int id) {
        return null;
    }

    int getTeamIndex(int id) {
        return 0;
    }

    int flagOf(int id) {
        return 0;
    }

    int getSpread(Team team) {
        return 0;
    }

    int getStandLevel(Team team) {
        return 0;
    }

    int getVisitors(Team team) {
        return 0;
    }

    public final void save() {
    }

    public final void load() {
    }
}
