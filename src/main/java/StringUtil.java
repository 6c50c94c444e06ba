/*
 * Replace and split helpers that build their output in static scratch fields, reset at each call.
 */
import java.util.Stack;

public final class StringUtil {

	private static Stack parts;
	private static StringBuffer buffer;

	public static String replace(String original, String sub, String newString) {
		LoadingScreen.lastMethod = "replace";
		buffer = new StringBuffer();

		for (int i = 0; i < original.length(); i++) {
			// On a first-character match the whole pattern is checked. A mismatch copies one
			// character and scanning resumes at the next, so replace("aab", "ab", "X") gives "aX".
			if (original.charAt(i) == sub.charAt(0)) {
				boolean canReplace = true;

				for (int j = 0; j < sub.length(); j++) {
					if (i + j >= original.length() || original.charAt(i + j) != sub.charAt(j)) {
						canReplace = false;
						buffer.append(original.charAt(i));
						break;
					}
				}
				if (canReplace == true) {
					buffer.append(newString);
					// Jumps to the match's last character; the loop increment then moves past it.
					i += sub.length() - 1;
				}
			}
			else {
				buffer.append(original.charAt(i));
			}
		}

		return buffer.toString();
	}

	public static String[] split(String source, char delimiter, boolean skipEmpty) {
		LoadingScreen.lastMethod = "split";
		buffer = new StringBuffer();
		parts = new Stack();

		int i = 0;
		while (i < source.length()) {
			if (source.charAt(i) != delimiter) {
				buffer.append(source.charAt(i));
			}
			else {
				// A delimiter ends a segment, which is kept unless it is blank and skipEmpty is
				// set.
				if ((buffer.toString().trim().length() != 0)
						|| (!skipEmpty)) {
					parts.addElement(buffer.toString());
				}
				buffer = new StringBuffer();
			}
			i++;
		}
		// An empty trailing segment is never kept, so split("a,b,", ',', false) yields only a and
		// b.
		if ((buffer.length() != 0) && ((buffer.toString().trim().length() != 0) || (!skipEmpty))) {
			parts.addElement(buffer.toString());
		}
		String[] result = new String[parts.size()];

		for (i = 0; i < result.length; i++) {
			// Popping fills the array from the end, restoring source order.
			result[(result.length - 1 - i)] = ((String) parts.pop());
		}
		parts = null;
		buffer = null;

		return result;
	}
}
