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

    /** The VIP contacts made in the nightclub: slots hold their codes, newest first, 0 when free. */
    int getCount() {
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != 0) {
                count++;
            }
        }
        return count;
    }

    /** The code of the person of a crowd row: never 0. */
    int decodeBubbles(byte[] row) {
        int code = 0;
        for (int i = 1; i < row.length; i++) {
            code = code * 3 + row[i];
        }
        // row[0] is skipped. For example, {9, 1, 2} gives 1*3+2 = 5, so the code is 6. The
        // remainder keeps the result in 1..9999 even if code overflows or goes negative.
        return 1 + Math.abs(code % 9999);
    }

    /** Puts a contact in a slot, moving the later ones along. */
    void setCell(int index, int value) {
        // Shifts slots from index onward right by one, so the contact in the last slot is dropped.
        // index must be 0..4.
        System.arraycopy(slots, index, slots, index + 1, slots.length - index - 1);
        slots[index] = value;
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
        // load reads these fields in this same order, so any change must be made in both places.
        for (int i = 0; i < slots.length; i++) {
            addInteger(slots[i]);
        }
        doSave();
    }

    public final void load() {
        LoadingScreen.lastMethod = "load";
        beginLoad("PLYR");
        // When beginLoad leaves slot at -1, nothing is read and the fields keep their current
        // values.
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
        for (int i = 0; i < slots.length; i++) {
            slots[i] = getInteger();
        }
        endLoad();
    }
}
