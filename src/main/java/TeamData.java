/**
 * The calendar (record CAL): the day of the career, the event bits of each day and the
 * current league round.
 */
public final class TeamData extends SaveBuffer {
    static final String[] MONTHS = {"Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul"};
    int day, teamIndex;
    /**
     * Twelve months of 30 days each. events holds one season and is reused every year.
     */
    static final int SEASON = 360;
    int[] events = new int[SEASON];

    public TeamData() {
        LoadingScreen.lastMethod = "teamData";
    }

    /** Today's date, the season starting on 1 August. */
    String current() {
        int d = day % SEASON;
        // For example, day 395 gives d = 35, so the date is "6 Sep Y2".
        return (d % 30 + 1) + " " + MONTHS[d / 30] + " Y" + (day / SEASON + 1);
    }

    /** Today's event bits. */
    int getValue() {
        return events[day % events.length];
    }

    /** Event bits of the day that many days from today. */
    int getEventAt(int days) {
        return events[(day + days) % events.length];
    }

    void addEvent(int flags, int days) {
        // Flags are ORed into the day's bits. A day 360 or more days ahead shares its slot with a
        // nearer one.
        events[(day + days) % events.length] |= flags;
    }

    public final void save() {
        LoadingScreen.lastMethod = "save";
        beginSave("CAL");
        addInteger(day);
        addInteger(teamIndex);
        // load reads these values in this same order.
        for (int i = 0; i < events.length; i++) {
            addInteger(events[i]);
        }
        doSave();
    }

    public final void load() {
        LoadingScreen.lastMethod = "load";
        beginLoad("CAL");
        if (slot == -1)
            return;
        day = getInteger();
        teamIndex = getInteger();
        for (int i = 0; i < events.length; i++) {
            events[i] = getInteger();
        }
        endLoad();
    }
}
