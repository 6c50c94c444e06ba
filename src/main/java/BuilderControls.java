/**
 * The player's club id, saved with the career.
 */
public final class BuilderControls extends SaveBuffer {
    static int teamId;

    public final void save() {
        beginSave("OWN");
        addInteger(teamId);
        doSave();
    }

    public final void load() {
        beginLoad("OWN");
        // With no record found, the static teamId keeps its value and endLoad is skipped.
        if (slot == -1)
            return;
        teamId = getInteger();
        endLoad();
    }
}
