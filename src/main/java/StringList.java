/*
 * Keeps an ordered list of strings in a Stack used only through its Vector methods, so index 0 is
 * the first entry, not the top.
 */
import java.util.Stack;

public final class StringList {

    private Stack items;

    public StringList() {
        LoadingScreen.lastMethod = "dynamoStringList";
        items = new Stack();
    }

    public final void clear() {
        LoadingScreen.lastMethod = "empty";
        items.removeAllElements();
    }

    public final void insertFirst(String entry) {
        LoadingScreen.lastMethod = "insertAtStart";
        items.insertElementAt(entry, 0);
    }

    public final void add(String entry) {
        LoadingScreen.lastMethod = "add";
        items.addElement(entry);
    }

    public final void replace(int index, String entry) {
        LoadingScreen.lastMethod = "change";
        items.setElementAt(entry, index);
    }

    public final void removeAt(int index) {
        LoadingScreen.lastMethod = "remove";
        items.removeElementAt(index);
    }

    public final String get(int index) {
        LoadingScreen.lastMethod = "get";

        // An out-of-range index does not throw; it returns a space plus the index, so get(5) on a
        // three-item list returns " 5".
        if (index < 0) {
            return " " + index;
        }
        if (index >= items.size()) {
            return " " + index;
        }
        return (String) items.elementAt(index);
    }

    public final int length() {
        LoadingScreen.lastMethod = "length";
        return items.size();
    }
}
