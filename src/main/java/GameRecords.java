/** The cups' progress (record CUP): the clubs still in each cup, in draw order. */
public final class GameRecords extends SaveBuffer {
    /**
     * Writes each cup's teamOrder in competition order. The load below must read the same
     * competitions, with the same teamOrder lengths, in the same order.
     */
    public final void save(BitDecoder competitions) {
        LoadingScreen.lastMethod = "save";
        beginSave("CUP");
        CompetitionSetup setup = competitions.setup;
        for (int c = 0; c < setup.groupCount; c++) {
            for (int i = 0; i < setup.groupComps[c].teamOrder.length; i++) {
                addInteger(setup.groupComps[c].teamOrder[i]);
            }
        }
        doSave();
    }

    public final void load(BitDecoder competitions) {
        LoadingScreen.lastMethod = "load";
        beginLoad("CUP");
        // With no saved record, the draw orders keep the values the competitions were built with.
        if (slot == -1)
            return;
        CompetitionSetup setup = competitions.setup;
        for (int c = 0; c < setup.groupCount; c++) {
            for (int i = 0; i < setup.groupComps[c].teamOrder.length; i++) {
                // Each saved integer is narrowed back to the short it was written from.
                setup.groupComps[c].teamOrder[i] = (short) getInteger();
            }
        }
        endLoad();
    }
}
