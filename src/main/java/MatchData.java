import javax.microedition.lcdui.Image;

/**
 * The chairman: name, own money, profile, ratings and scenario (record PLYR).
 * profile: [4] age, [5] option, [6] background, [7] division, [8] club id, [9] start value.
 */
public final class MatchData extends SaveBuffer {
    String name = "";
    int balance, firstRate, secondRate, thirdRate, scenarioId = -1, reputation;
    byte[] profile = new byte[10];
    byte[] flags = new byte[7];
    Image panelImage;
    int[] slots = new int[5];

    public MatchData(Image portrait) {
        LoadingScreen.lastMethod = "matchData";
        panelImage = portrait;
    }

    int getCount() {
        return 0;
    }

    int decodeBubbles(byte[] row) {
        return 0;
    }

    void setCell(int index, int value) {
    }

    public final void save() {
        LoadingScreen.lastMethod = "save";
        beginSave("PLYR");
        addString(name);
        addInteger(balance);
        addInteger(firstRate);
        addInteger(secondRate);
        addInteger(thirdRate);
        addInteger(scenarioId);
        addInteger(reputation);
        addByteArray(profile);
        addByteArray(flags);
        doSave();
    }

    public final void load() {
        LoadingScreen.lastMethod = "load";
        beginLoad("PLYR");
        if (slot == -1)
            return;
        name = getString();
        balance = getInteger();
        firstRate = getInteger();
        secondRate = getInteger();
        thirdRate = getInteger();
        scenarioId = getInteger();
        reputation = getInteger();
        getByteArray(profile);
        getByteArray(flags);
        endLoad();
    }
}
