/**
 * Serialises values into one record-store string tagged with a prefix, and reads them back in the
 * same order. A save runs beginSave, then addByteArray, addString or addInteger calls, then
 * doSave; a load runs beginLoad, the matching get calls, then endLoad. Bytes are stored as one
 * character each, strings between '|' marks, and integers as base-36 text. The record to overwrite
 * or read is found by scanning every record for the prefix.
 */
public class SaveBuffer {
    StringBuffer buffer;
    int position;
    int slot = -1;

    public SaveBuffer() {
        LoadingScreen.lastMethod = "dynamoSavable";
    }

    public final void beginSave(String prefix) {
        LoadingScreen.lastMethod = "beginSave";
        
        this.buffer = new StringBuffer(prefix);
        this.position = 0;
        this.slot = -1;
        RmsStore store = RmsStore.getInstance();

        for (int recordIndex = 1; recordIndex <= store.getSize(); recordIndex++) {
            String record = store.getRecord(recordIndex);

            if (record.startsWith(prefix)) {
                // Later matches replace earlier ones, so the last record that starts with the
                // prefix is used.
                this.slot = (byte) recordIndex;
            }
        }
    }

    public final void addByteArray(byte[] bytes) {
        LoadingScreen.lastMethod = "addByteArray";
        
        for (int index = 0; index < bytes.length; index++) {
            if (bytes[index] < 0) {
                // Negative bytes become 128..255 so each byte is one character; -1 is stored as
                // 255, and the byte cast in getByteArray turns it back into -1.
                char unsignedChar = (char) (bytes[index] + 256);
                this.buffer.append(unsignedChar);
            } else {
                this.buffer.append((char) bytes[index]);
            }
        }

        this.position += bytes.length;
    }

    public final void addString(String text) {
        LoadingScreen.lastMethod = "addString";
        
        this.buffer.append("|" + text + "|");
        this.position += text.length();
    }

    public final void addInteger(int value) {
        LoadingScreen.lastMethod = "addInteger";
        
        // Example: 1000 is written as |rs|.
        this.addString(Integer.toString(value, 36));
    }

    public final void doSave() {
        LoadingScreen.lastMethod = "doSave";
        RmsStore store = RmsStore.getInstance();

        if (this.slot == -1) {
            // No matching record exists yet, so a new one is added.
            store.addRecord(this.buffer.toString());
        } else {
            store.overwriteRecord(this.buffer.toString().getBytes(), this.slot);
        }

        this.buffer = null;
    }

    public final void endLoad() {
        LoadingScreen.lastMethod = "endLoad";
        
        this.buffer = null;
    }

    public final void beginLoad(String prefix) {
        LoadingScreen.lastMethod = "beginLoad";
        
        this.buffer = new StringBuffer(prefix);
        // Reading starts just past the prefix that every matching record begins with.
        this.position = prefix.length();
        this.slot = -1;
        RmsStore store = RmsStore.getInstance();

        for (int recordIndex = 1; recordIndex <= store.getSize(); recordIndex++) {
            String record = store.getRecord(recordIndex);

            if (record.startsWith(prefix)) {
                this.slot = (byte) recordIndex;
            }
        }

        if (this.slot == -1) {
            return;
        }

        this.buffer = new StringBuffer(store.getRecord(this.slot));
    }

    public final byte[] getByteArray(byte[] bytes) {
        LoadingScreen.lastMethod = "getByteArray";
        
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (byte) this.buffer.charAt(this.position);
            this.position++;
        }

        return bytes;
    }

    public final String getString() {
        LoadingScreen.lastMethod = "getString";
        
        StringBuffer result = new StringBuffer();
        // Skips the opening '|', collects characters up to the closing '|', then skips that too.
        this.position++;

        while (this.buffer.charAt(this.position) != '|') {
            result.append(this.buffer.charAt(this.position));
            this.position++;
        }

        this.position++;
        return result.toString();
    }

    public final int getInteger() {
        LoadingScreen.lastMethod = "getInteger";
        
        String text = this.getString();
        int value = Integer.parseInt(text, 36);
        return value;
    }
}
