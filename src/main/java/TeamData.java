/**
 * The calendar: the current day, its events and the current round.
 */
public final class TeamData extends SaveBuffer {
    int teamIndex;

    public TeamData() {
        LoadingScreen.lastMethod = "teamData";
    }

    String current() {
        return "";
    }

    int getValue() {
        return 0;
    }

    int getEventAt(int day) {
        return 0;
    }

    void addEvent(int flags, int day) {
    }

    public final void save() {
    }

    public final void load() {
    }
}
