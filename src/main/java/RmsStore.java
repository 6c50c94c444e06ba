import javax.microedition.rms.RecordStore;

/**
 * Singleton wrapper around the MIDP Record Management System (RMS).
 *
 * <p>All record indices are 1-based (matching {@link RecordStore} conventions).
 * The store name defaults to {@code "FC"} and can be
 * changed via the {@link #storeName} field.
 *
 * <p>Access the singleton with {@link #getInstance()}.
 */
public final class RmsStore {

    private static RmsStore instance;
    private RecordStore recordStore;
    /**
     * Each operation opens the store by this name, so a change applies from the next call.
     */
    public String storeName = "FC";

    private RmsStore() {
        LoadingScreen.lastMethod = "dynamoRMS";
    }

    /**
     * Returns the singleton instance, creating it on first call.
     *
     * @return the shared {@code RmsStore} instance
     */
    public static RmsStore getInstance() {
        LoadingScreen.lastMethod = "getInstance";
        if (instance == null) {
            instance = new RmsStore();
        }
        return instance;
    }

    /**
     * Returns the number of records currently stored.
     *
     * @return record count, or {@code 0} on any error
     */
    public final int getSize() {
        LoadingScreen.lastMethod = "getSize";
        try {
            // The true flag creates the store if missing, so even a size query leaves an empty
            // store behind. On failure this returns 0, the same as an empty store.
            recordStore = RecordStore.openRecordStore(storeName, true);
            int numRecords = recordStore.getNumRecords();
            recordStore.closeRecordStore();
            return numRecords;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Retrieves the record at the given 1-based index as a String.
     *
     * @param index 1-based record index
     * @return record contents, or an error message string on exception
     */
    public final String getRecord(int index) {
        LoadingScreen.lastMethod = "getRecord";
        try {
            // Index 0 is rejected before opening. Every failure returns text starting with "RMS
            // view exception" instead of throwing.
            if (index == 0) {
                throw new Exception("RMS index starts at 1");
            }
            recordStore = RecordStore.openRecordStore(storeName, true);
            // The default platform encoding is used, matching getBytes() in addRecord.
            String record = new String(recordStore.getRecord(index));
            recordStore.closeRecordStore();
            return record;
        } catch (Exception e) {
            return new StringBuffer().append("RMS view exception").append(e).toString();
        }
    }

    /**
     * Appends a string as a new record.
     *
     * @param data the string to store
     */
    public final void addRecord(String data) {
        LoadingScreen.lastMethod = "addRecord";
        // The 1/-1 result is discarded, so a failed add goes unreported.
        addRecordBytes(data.getBytes());
    }

    private byte addRecordBytes(byte[] data) {
        LoadingScreen.lastMethod = "addRecord";
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
            return 1;
        } catch (Exception e) {
            // The close is attempted in any case. If opening failed, this may touch an older
            // handle or null, and the error is ignored.
            try {
                recordStore.closeRecordStore();
            } catch (Exception ex) {
            }
            return -1;
        }
    }

    /**
     * Overwrites the record at the given 1-based index with new bytes.
     *
     * @param data  replacement bytes
     * @param index 1-based record index to overwrite
     */
    public final void overwriteRecord(byte[] data, int index) {
        LoadingScreen.lastMethod = "overwriteRecord";
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            // setRecord needs an existing id. For a missing one, the error is swallowed and no
            // record is created.
            recordStore.setRecord(index, data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // silently swallow overwrite failures
            try {
                recordStore.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Deletes the entire named record store, removing all stored data.
     */
    public final void deleteRms() {
        LoadingScreen.lastMethod = "deleteRms";
        try {
            // RMS counts nested opens, and deletion fails while any are open. This closes until
            // the close throws, then deletes. A null handle throws at once and still reaches the
            // delete.
            while (true) {
                recordStore.closeRecordStore();
            }
        } catch (Exception e) {
            // closeRecordStore eventually throws when already closed — that is expected
            try {
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception ex) {
                // A failed delete is only logged. Stored data stays as it was.
                System.err.println(ex.toString());
            }
        }
    }
}
