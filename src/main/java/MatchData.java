import javax.microedition.lcdui.Image;

/**
 * The chairman: name, money, profile, ratings and scenario.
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
    }

    public final void load() {
    }
}
