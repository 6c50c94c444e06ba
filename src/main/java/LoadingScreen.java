/*
 * Runs a background paint loop that shows either a scrolling crash report or a loading screen with
 * animated dots and a rotating tip. Other classes write lastMethod, gameState and debugLog as a
 * trace, and drawReport folds that trace into the report. Once crashLines is set, every later pass
 * draws the report. Otherwise, while app.loading is 1, each 100 ms pass advances the dot
 * animation, swaps the tip every 26 passes, paints and flushes. When loading ends, the loop clears
 * pendingTransition and idles at 200 ms.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen
		implements Runnable {

	GameScreen2 canvas;
	GameSettings app;
	static Image background;
	static boolean ready = false;
	String[] dots;
	int animTick;
	int textWidth;
	static StringList crashLines;
	StringList loadingLines;
	String[] loadingTexts;
	int frameDelay;
	/**
	 * Set to 1 by the menu before a state change to hide the tip box; run clears it once loading
	 * ends.
	 */
	static int pendingTransition = 0;
	public static String lastMethod;
	public static byte gameState;
	public static StringBuffer debugLog;
	public int scrollOffset;
	Random random;
	static {
		LoadingScreen.debugLog = new StringBuffer();
	}

	public static GameScreen runtime;
	StringList reportLines;
	static byte loadingPhase = 0;

	public final void run() {

		this.random = new Random();
		while (true) {
			if (crashLines != null) {
				drawReport(app.graphics);
			}
			else {
				if (app.loading == 1) {
					this.animTick += 1;
					// animTick cycles 0 to 8, so animTick / 3 picks dots index 0, 1 or 2, each for
					// three frames.
					this.animTick %= 9;
					--this.frameDelay;
					if (this.frameDelay < 0) {
						if (this.loadingLines == null) {
							loadLoadingText();
						}
						System.out.println("dt " + this.loadingLines);
						// Tips come from entries 2 onward, since entries 0 and 1 are the phase
						// labels. With 7 entries the remainder lies in -4..4 and its absolute
						// value in 0..4, giving indices 2..6. At least three entries are needed
						// for a non-zero modulus.
						this.loadingLines = GraphicsUtil.wrapText(app.font, this.loadingTexts[Math.abs(this.random.nextInt() % (this.loadingTexts.length - 2)) + 2], app.screenWidth - 10);
						// The next tip comes after 26 frames, about 2.6 seconds at 100 ms per
						// frame.
						this.frameDelay = 25;
					}
					paint(app.graphics);
					this.canvas.flushGraphics();
					try {
						Thread.sleep(100L);
					}
					catch (Exception localException) {
					}
					continue;
				}
				pendingTransition = 0;
				this.frameDelay = 0;
				try {
					Thread.sleep(200L);
				}
				catch (Exception localException1) {
				}
			}
		}
	}

	private void loadLoadingText() {
		StringList loadedLines = GraphicsUtil.loadLines("/commonFiles/extLoading.txt", this);
		this.loadingTexts = new String[loadedLines.length()];
		for (int i = 0; i < this.loadingTexts.length; i++) {
			this.loadingTexts[i] = loadedLines.get(i);
		}
	}

	private void drawReport(Graphics g) {
		// The report text is built once and then scrolled line by line
		if (reportLines == null) {
			String joinedCrashReport = "";

			for (int i = 0; i < crashLines.length(); i++) {
				joinedCrashReport += crashLines.get(i) + "+";
			}
			try {
				// A failing calendar lookup is caught so the report still builds.
				joinedCrashReport += runtime.gameState.teamData.current() + "+";
			}
			catch (Exception e) {
				joinedCrashReport += "Cannot access calendar+";
			}
			joinedCrashReport = joinedCrashReport + "Version: " + app.appVersion + "+" + "Current state: " + gameState + "+" + debugLog + "+Final Method: " + lastMethod + " " + "++------------------------------";

			// Wrapped to 200 pixels once; later frames only rotate these lines.
			this.reportLines = GraphicsUtil.wrapText(app.font, joinedCrashReport, 200);
		}

		for (int i = 0; i < crashLines.length(); i++)
			;
		int runningY = 40;

		g.setClip(0, 0, 10000, 1000);
		g.setColor(16711680);
		g.fillRect(0, 0, 1000, 1000);

		g.drawImage(background, 0, 0, 0);

		GraphicsUtil.drawBox(g, 10, 10, 220, 290);

		// The offset falls by one per frame and text is drawn at offset / 4. With a 12-pixel line
		// height, the offset reaches -48 after 48 frames; the first line then moves to the end and
		// the offset restarts at 0.
		this.scrollOffset -= 1;
		if (this.scrollOffset == -app.font.lineHeight * 4) {
			String temp = this.reportLines.get(0);
			this.reportLines.removeAt(0);
			this.reportLines.add(temp);

			this.scrollOffset = 0;
		}

		app.font.selectPalette(0);
		int i = 0;
		for (; i < 45; i++) {
			if (i >= this.reportLines.length()) {
				break;
			}

			// Each drawn line's returned height advances runningY; at most 45 lines are drawn.
			runningY += app.font.drawString(g, 120, runningY + this.scrollOffset / 4, this.reportLines.get(i), 1, 0);
		}
		app.font.selectPalette(0);
		this.canvas.flushGraphics();
	}

	public LoadingScreen(GameScreen2 g,
			GameSettings s) {
		this.dots = new String[]{".", "..", "..."};

		this.animTick = 0;

		this.frameDelay = 1;

		this.scrollOffset = 0;

		this.canvas = g;
		this.app = s;
		app.random.nextInt();
		this.textWidth = app.screenWidth - 20;
	}

	private void paint(Graphics g) {
		g.drawImage(background, 0, 0, 0);
		g.setClip(0, 0, app.screenWidth, app.screenHeight);

		if (this.loadingLines == null) {
			loadLoadingText();
		}

		// The tip box appears only after the menu has set ready and while no transition is
		// pending.
		if ((ready) && (pendingTransition == 0)) {
			System.gc();

			g.setColor(0);
			g.fillRect(10, app.screenHeight / 2, app.screenWidth - 20, app.font.lineHeight * this.loadingLines.length());

			int i = 0;
			while (i < this.loadingLines.length()) {
				app.font.drawString(g, app.screenWidth / 2, app.screenHeight / 2 + app.font.lineHeight * i, this.loadingLines.get(i), 1, 0);

				i++;
			}
		}

		// Phase 0 shows entry 0 and any other phase shows entry 1. Each is centred by the label
		// width without the dots, so the text does not shift as the dots grow.
		if (loadingPhase == 0) {
			app.font.drawString(g, app.screenWidth / 2 - app.font.measureWidth(this.loadingTexts[0]) / 2, app.screenHeight - 2, this.loadingTexts[0] + this.dots[(this.animTick / 3)], 0, 2);
		}
		else {
			app.font.drawString(g, app.screenWidth / 2 - app.font.measureWidth(this.loadingTexts[1]) / 2, app.screenHeight - 2, this.loadingTexts[1] + this.dots[(this.animTick / 3)], 0, 2);
		}
	}
}
