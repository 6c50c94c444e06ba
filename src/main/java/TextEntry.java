/**
 * Multi-tap keypad text entry that turns key codes '0' to '9' into characters. A new key appends
 * its group's first character, and a repeat of the still-open key cycles the last character. A
 * thread started by the constructor polls every 100 ms. After 500 ms without a press it first
 * records the open key as committed, then clears it on a poll that finds it already committed, so
 * the next press of that key appends a new character. Shared state is guarded by the instance
 * lock, and stop ends the polling loop.
 */
public final class TextEntry implements Runnable {

	public StringBuffer text;
	/**
	 * Index of the last character, or -1 when empty; every mutator keeps it at text length minus
	 * one.
	 */
	public int cursor;
	private int charIndex;
	/**
	 * The key still being cycled, or -1 when the next press must append.
	 */
	public int lastKey;
	private int keyGroup;
	private int stopped;
	private int running;
	private int committedKey;
	private int pending;
	private long lastPressTime;
	private int timeoutMs;
	private char[][] keyMap;

	public TextEntry() {
		LoadingScreen.lastMethod = "dynamoTTI";
		this.cursor = -1;
		this.charIndex = -1;
		this.lastKey = -1;
		this.keyGroup = -1;
		this.stopped = 0;
		this.pending = 0;
		this.timeoutMs = 500;
		// Multi-tap characters for keys 1-9, then key 0
		this.keyMap = new char[][]{{'.', ',', '!', '?', '$'}, {'a', 'b', 'c'}, {'d', 'e', 'f'}, {'g', 'h', 'i'}, {'j', 'k', 'l'}, {'m', 'n', 'o'}, {'p', 'q', 'r', 's'}, {'t', 'u', 'v'}, {'w', 'x', 'y', 'z'}, {' '}};

		text = new StringBuffer();

		start();
	}

	public final synchronized void backspace() {
		LoadingScreen.lastMethod = "backSpace";
		if (this.cursor < 0) {
			return;
		}

		// Clearing lastKey makes the next press append instead of cycling a character that is
		// gone.
		this.lastKey = -1;

		text.deleteCharAt(text.length() - 1);

		this.cursor -= 1;
		this.charIndex = 0;
	}

	private void clearText() {
		LoadingScreen.lastMethod = "removeAll";
		while (this.cursor >= 0) {
			backspace();
		}
	}

	public final synchronized void setText(String s) {
		LoadingScreen.lastMethod = "setText";
		clearText();
		// Each appended character advances cursor, keeping it at the last index.
		for (int i = 0; i < s.length(); i++) {
			this.cursor += 1;
			this.charIndex = 0;
			text.append(s.charAt(i));
		}
	}

	public final synchronized void pressKey(int keyBits) {
		LoadingScreen.lastMethod = "keyPress";
		if (keyBits != this.lastKey) {
			// Codes 48 to 57 are the characters '0' to '9'. Any other key is ignored and leaves
			// the press time unchanged.
			switch (keyBits) {
				case 49:
					this.keyGroup = 0;
					break;
				case 50:
					this.keyGroup = 1;
					break;
				case 51:
					this.keyGroup = 2;
					break;
				case 52:
					this.keyGroup = 3;
					break;
				case 53:
					this.keyGroup = 4;
					break;
				case 54:
					this.keyGroup = 5;
					break;
				case 55:
					this.keyGroup = 6;
					break;
				case 56:
					this.keyGroup = 7;
					break;
				case 57:
					this.keyGroup = 8;
					break;
				case 48:
					this.keyGroup = 9;
					break;
				default:
					return;
			}
			this.cursor += 1;
			this.charIndex = 0;

			text.append(this.keyMap[this.keyGroup][this.charIndex]);

			this.lastKey = ((byte) keyBits);
		}
		else {
			// A repeat press cycles within the group: pressing 7 shows p, then q, r, s, and a
			// fifth press returns to p.
			this.charIndex += 1;
			this.charIndex %= this.keyMap[this.keyGroup].length;

			try {
				text.setCharAt(this.cursor, this.keyMap[this.keyGroup][this.charIndex]);
			}
			catch (Exception localException) {
			}
		}
		// A space closes at once: lastKey becomes -1, so another 0 appends a second space, and
		// pending stays 0.
		if (text.charAt(this.cursor) != ' ') {
			this.pending = 1;
		}
		else {
			this.lastKey = -1;
		}

		this.lastPressTime = System.currentTimeMillis();
	}

	private void start() {
		LoadingScreen.lastMethod = "start";
		// Set before the thread starts so that run passes its check.
		this.running = 1;
		Thread t = new Thread(this);
		t.start();
	}

	public final synchronized void stop() {
		this.stopped = 1;
	}

	@Override
    public final void run() {
		LoadingScreen.lastMethod = "run";
		if (this.running == 0) return;
		while (this.stopped != 1) {
			synchronized (this) {
				// Example: press 2, then wait. Once 500 ms pass, a poll sets committedKey to 50;
				// the next poll sees the two equal and clears lastKey and pending, so pressing 2
				// again appends a new a.
				if (this.lastPressTime + this.timeoutMs < System.currentTimeMillis()) {
					if ((this.committedKey != this.lastKey)
							&& (this.cursor != -1)
							&& (this.pending == 1)) {
						this.committedKey = this.lastKey;
					}
					else if ((this.cursor != -1)
							&& (this.pending == 1)) {
						this.lastKey = -1;
						this.charIndex = 0;
						this.pending = 0;
					}
				}
			}
			try {
				Thread.sleep(100L);
			}
			catch (Exception localException) {
			}
		}
	}

	public final String toString() {
		LoadingScreen.lastMethod = "toString";
		if (text != null) {
			return text.toString();
		}
		return " ";
	}
}
