/*
 * Builds and drives the main menu. The constructor loads label text and button images, checks the
 * record store for a saved career, and fills a main menu plus a second menu reached through the
 * more entry. Input moves the selection, or starts a horizontal slide through scrollState and sets
 * pendingAction. updateLogic advances the slide and, once it settles, runs applySelection, which
 * switches screenState, swaps menus or asks GameScreen2.loader for another state. paint draws the
 * current view shifted by the slide offset, then resets translation for the soft keys;
 * settings.loading and the LoadingScreen flags are shared with the loading thread.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends BaseScreen {

	String[] labels;
	public int backgroundColor;
	public Image hudImage;
	BitmapFont font;
	/**
	 * Becomes 1 only when the store holds data and the loaded career slot is not -1.
	 */
	int hasSave = 0;

	public int cursorY;
	public String playLabel, continueLabel, settingsLabel, creditsLabel, moreLabel, exitLabel, backLabel, helpLabel, gmgLabel, aboutLabel;
	public StringList[] menus;

	public byte menuIndex = 0;
	public byte selectedIndex = 0;
	/**
	 * Index 0 is the x offset paint translates by. While index 1 is non-zero a slide is running,
	 * and input is ignored until it returns to 0.
	 */
	int[] scrollState;
	/**
	 * 1 asks updateLogic to run applySelection when the slide ends; the -1 set afterwards keeps it
	 * from running twice.
	 */
	int pendingAction = 0;
	int screenState = 0;
	byte STATE_MENU = (byte) 0;
	byte STATE_SCORES = (byte) 1;
	byte STATE_CONFIRM = (byte) 2;

	String currentTeam;
	String[] teamNames;
	ContinueData career = new ContinueData();
	StringList messageLines;
	Image buttonImage, buttonHighlightImage;

	public MainMenuScreen(GameSettings s) {
		LoadingScreen.lastMethod = "gameMainMenu";
		// Layout unit shared with other screens: a 240-pixel screen gives 12.
		GameScreen.unitSize = s.screenWidth / 20;
		StringList loadedLines = GraphicsUtil.loadLines("/commonFiles/extMainMenu.txt", this);
		labels = new String[loadedLines.length()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = loadedLines.get(i);
		}
		settings = s;
		// Marks loading while resources are read so the loading screen animates; it is cleared,
		// and ready is set, at the end.
		settings.loading = 1;

		// Starts offset a full screen width with a slide running, so no input is taken until the
		// slide ends.
		scrollState = GameScreen.newScroll(12);
		scrollState[1] = -1;
		scrollState[0] = settings.screenWidth;

		font = settings.font;
		font.clearPalettes();
		backgroundColor = font.addPalette(-16777216);
		ImageLoader.loadImage("/gameRunning/stars.png");
		ImageLoader.loadImage("/gameRunning/icons.png");
		hudImage = ImageLoader.loadImage("/gameRunning/smallHUD.png");
		buttonImage = ImageLoader.loadImage("/gameRunning/mainMenuButton0.png");
		buttonHighlightImage = ImageLoader.loadImage("/gameRunning/mainMenuButton1.png");
		RmsStore store = RmsStore.getInstance();

		// The file must hold at least ten lines, read in the fixed order below.
		StringList menuLines = GraphicsUtil.loadLines("/commonFiles/gameMainMenu.txt", this);
		playLabel = menuLines.get(0);
		continueLabel = menuLines.get(1);
		settingsLabel = menuLines.get(2);
		creditsLabel = menuLines.get(3);
		moreLabel = menuLines.get(4);
		exitLabel = menuLines.get(5);
		backLabel = menuLines.get(6);
		helpLabel = menuLines.get(7);
		gmgLabel = menuLines.get(8);
		aboutLabel = menuLines.get(9);

		if (store.getSize() != 0) {
			hasSave = 1;
		}

		this.menus = new StringList[2];
		this.menus[0] = new StringList();
		// The career is loaded only when data exists, but the slot check below also runs on the
		// default object.
		if (hasSave == 1) {
			career = new ContinueData();
			career.load();
		}
		if (career.slot == -1) {
			hasSave = 0;
		}

		if (hasSave == 1) {
			this.menus[0].add(continueLabel);
			career.savedRound++;
			this.teamNames = new String[]{this.labels[0], this.labels[1], this.labels[2], this.labels[3]};
			// The last digit of savedLevel picks team names 0 to 3 when it is 1 to 4 and the tens
			// digit is not 1; otherwise name 3 is used. For example, 23 gives name 2, while 15 and
			// 7 both give name 3.
			if (career.savedLevel % 10 - 1 > 3 || career.savedLevel % 10 == 0 || career.savedLevel / 10 == 1) {
				currentTeam = this.teamNames[3];
			}
			else {
				currentTeam = this.teamNames[career.savedLevel % 10 - 1];
			}
		}
		this.menus[0].add(playLabel);
		this.menus[0].add(settingsLabel);
		this.menus[0].add(helpLabel);
		// The extra entry is added only when the application property compares equal to On.
		if (settings.midlet.getAppProperty("GMG-Mode").compareTo("On") == 0) {
			this.menus[0].add(gmgLabel);
		}
		this.menus[0].add(aboutLabel);
		this.menus[0].add(creditsLabel);
		this.menus[0].add(moreLabel);
		// The second menu, reached from more, holds back and exit.
		this.menus[1] = new StringList();
		this.menus[1].add(backLabel);
		this.menus[1].add(exitLabel);
		this.starFrames = ImageLoader.loadImage("/gameRunning/starframes.png");

		settings.loading = 0;
		LoadingScreen.ready = true;
	}

	public final void handleInput() {
		LoadingScreen.lastMethod = "input";
		// Keys are ignored while a slide runs.
		if (scrollState[1] != 0) {
			return;
		}
		if (this.screenState == STATE_CONFIRM) {
			// Key 8 requests state 6, the same state play uses without a save. The back key slides
			// back to the menu through applySelection.
			if (settings.pressedKey == 8) {
				settings.font.clearPalettes();
				settings.loading = 1;
				GameScreen2.loader.changeState((byte) 6);
				return;
			}
			else if (settings.pressedKey == settings.backKey) {
				scrollState[1] = -1;
				pendingAction = 1;
				return;
			}

		}
		else if (this.screenState == STATE_SCORES) {
			// Key 8 stops any playing music and requests state 5.
			if (settings.pressedKey == 8) {
				if (settings.midiPlayer != null) {
					settings.midiPlayer.stop();
					settings.stopMusic();
				}
				settings.loading = 1;
				settings.font.clearPalettes();
				GameScreen2.loader.changeState((byte) 5);
				return;
			}
			else if (settings.pressedKey == settings.backKey) {
				scrollState[1] = -1;
				pendingAction = 1;
				return;
			}

		}
		else if (this.screenState == STATE_MENU) {
			// Code 6 steps forward, wrapping modulo the menu size; code 1 steps back, wrapping -1
			// to the last entry.
			if (settings.pressedKey == 6) {
				selectedIndex++;
				selectedIndex %= menus[menuIndex].length();
				return;
			}
			else if (settings.pressedKey == 1) {
				selectedIndex--;
				if (selectedIndex == -1) {
					selectedIndex = (byte) (selectedIndex + menus[menuIndex].length());
					return;
				}
			}
			else if (settings.pressedKey == 8) {
				// Key 8 only starts the slide; the choice is applied in updateLogic once the slide
				// ends.
				scrollState[1] = -1;
				pendingAction = 1;
			}
		}
	}

	public final void updateLogic() {
		LoadingScreen.lastMethod = "processGameLogic";
		// Music is requested on every frame while it is enabled, and the MIDI volume is reapplied
		// when a player exists.
		if (settings.musicVolume == 1 && settings.soundOff == 0) {
			settings.trackIndex = 1;
			settings.playMusic();
			if (settings.midiPlayer != null) {
				settings.midiPlayer.setVolume(settings.midiVolume);
			}
		}
		GraphicsUtil.doSmoothScroll(settings, scrollState, this.screenWidth);

		if (pendingAction == 1 && scrollState[1] == 0) {
			applySelection();
			pendingAction = -1;
		}
		super.updateLogic();
	}

	private void applySelection() {
		LoadingScreen.lastMethod = "nextmenu";
		// Read before the index is reset, since every branch below starts its next menu at entry
		// 0.
		String selected = menus[menuIndex].get(selectedIndex);
		selectedIndex = (byte) 0;

		// From the confirm or scores view, any action returns to the menu with a fresh slide,
		// whatever label is selected.
		if (this.screenState == STATE_CONFIRM) {
			this.screenState = STATE_MENU;
			scrollState[1] = -1;
			scrollState[0] = settings.screenWidth;
			return;

		}
		else if (this.screenState == STATE_SCORES) {
			this.screenState = STATE_MENU;
			scrollState[1] = -1;
			scrollState[0] = settings.screenWidth;
			return;

		}
		else if (selected.equals(continueLabel)) {
			this.screenState = STATE_SCORES;
			scrollState[1] = -1;
			scrollState[0] = settings.screenWidth;
			return;

		}
		else if (selected.equals(playLabel)) {
			// Without a save, play goes straight to state 6 with a transition pending. With a
			// save, a confirm view shows labels[4] wrapped to 17 units.
			if (hasSave == 0) {
				settings.loading = 1;
				LoadingScreen.pendingTransition = 1;
				GameScreen2.loader.changeState((byte) 6);
				return;
			}
			else {
				this.screenState = STATE_CONFIRM;
				scrollState[1] = -1;
				scrollState[0] = settings.screenWidth;
				this.messageLines = GraphicsUtil.wrapText(this.font, this.labels[4], GameScreen.unitSize * 17);
				return;
			}
		}
		else if (selected.equals(settingsLabel)) {
			// Each state change sets pendingTransition so the loading screen hides its tip box.
			LoadingScreen.pendingTransition = 1;
			GameScreen2.loader.changeState((byte) 4);
			return;
		}
		else if (selected.equals(helpLabel)) {
			LoadingScreen.pendingTransition = 1;
			// creditsPath picks the text that state 3 shows: help, about, or null for credits.
			CreditsScreen.creditsPath = "/commonFiles/help.txt";
			GameScreen2.loader.changeState((byte) 3);
			return;

		}
		else if (selected.equals(gmgLabel)) {
			LoadingScreen.pendingTransition = 1;
			GameScreen2.loader.changeState((byte) 8);
			return;

		}
		else if (selected.equals(creditsLabel)) {
			LoadingScreen.pendingTransition = 1;
			CreditsScreen.creditsPath = null;
			GameScreen2.loader.changeState((byte) 3);
			return;

		}
		else if (selected.equals(moreLabel)) {
			// Switches to the second menu with a new slide; selectedIndex is already 0.
			menuIndex = (byte) 1;
			scrollState[0] = settings.screenWidth;
			scrollState[1] = -1;
			return;

		}
		else if (selected.equals(backLabel)) {
			scrollState[0] = settings.screenWidth;
			scrollState[1] = -1;
			goBack();
			return;

		}
		else if (selected.equals(exitLabel)) {
			// Music is stopped before the MIDlet is destroyed.
			settings.stopMusic();
			settings.midlet.destroyApp(true);
			return;

		}
		else if (selected.equals(aboutLabel)) {
			CreditsScreen.creditsPath = "/commonFiles/about.txt";
			LoadingScreen.pendingTransition = 1;
			GameScreen2.loader.changeState((byte) 3);
			return;
		}
	}

	private void goBack() {
		LoadingScreen.lastMethod = "previousMenu";
		// Only the second menu has a parent; index 0 stays where it is.
		switch (menuIndex) {
			case 1:
				menuIndex = (byte) 0;
				break;
			default:
				break;
		}

		selectedIndex = (byte) 0;
	}

	public final void paint(Graphics g) {
		LoadingScreen.lastMethod = "paint";
		// Anchor 36 is BOTTOM | LEFT, so the HUD sits at the bottom-left. Because it is drawn
		// before the translate, it does not slide.
		g.drawImage(hudImage, 0, settings.screenHeight, 36);

		// Everything drawn below moves with the slide offset.
		g.translate(scrollState[0], 0);

		if (this.screenState == STATE_CONFIRM) {
			// The confirm and scores views clip to a fixed 240 by 320 area.
			g.setClip(0, 0, 240, 320);
			this.cursorY = settings.contentTop;
			LeagueView.drawBlueBox(g, GameScreen.unitSize, this.cursorY, GameScreen.unitSize * 18, settings.font.lineHeight * 8);
			this.cursorY -= settings.font.lineHeight / 2;
			g.setColor(16777215);
			// drawStringHeight returns the height used, which moves cursorY under the heading for
			// the underline.
			cursorY += this.font.drawStringHeight(g, settings.screenWidth / 2, cursorY, this.labels[5], 1, 0);
			// The underline spans half the width of labels[6] to the left of centre and half the
			// width of labels[7] to the right.
			g.drawLine(settings.screenWidth / 2 - this.font.measureWidth(this.labels[6]) / 2, cursorY, settings.screenWidth / 2 + this.font.measureWidth(this.labels[7]) / 2, cursorY);

			cursorY += this.font.lineHeight;
			for (int i = 0; i < this.messageLines.length(); i++) {
				cursorY += this.font.drawString(g, settings.screenWidth / 2, cursorY, this.messageLines.get(i), 1, 0);
			}

		}
		else if (this.screenState == STATE_MENU) {
			this.cursorY = this.screenHeight / 4;
			this.cursorY += 15;

			menus[menuIndex].length();
			// Box height is 30 plus lineHeight + 10 per entry; for example, 7 entries with a
			// 12-pixel font give 184.
			LeagueView.drawBox(g, this.screenWidth / 6, this.screenHeight / 4, this.screenWidth - this.screenWidth / 3, 30 + (settings.font.lineHeight + 10) * this.menus[menuIndex].length());
			// The second menu adds a heading and pushes the buttons down by one button height.
			if (menuIndex == 1) {
				settings.font.drawStringHeight(g, this.screenWidth / 2, this.cursorY - 10, this.labels[8], 1, 3);
				this.cursorY += buttonImage.getHeight();
			}
			for (int i = 0; i < this.menus[menuIndex].length(); i++) {
				if (selectedIndex != i) {
					// Anchor 3 is HCENTER | VCENTER, so each button is centred on the screen
					// middle at cursorY; the selected entry uses the highlight image.
					g.drawImage(buttonImage, this.screenWidth / 2, this.cursorY, 3);

				}
				else {
					g.drawImage(buttonHighlightImage, this.screenWidth / 2, this.cursorY, 3);
				}

				settings.font.drawStringHeight(g, this.screenWidth / 2, this.cursorY, menus[menuIndex].get(i), 1, 3);
				// Rows are one button height plus 10 apart.
				this.cursorY += buttonImage.getHeight() + 10;
			}
			g.setClip(0, 0, settings.screenWidth, settings.screenHeight);

		}
		else if (this.screenState == STATE_SCORES) {
			g.setClip(0, 0, 240, 320);
			this.cursorY = this.screenHeight / 4;
			LeagueView.drawBlueBox(g, GameScreen.unitSize, this.cursorY, GameScreen.unitSize * 18, settings.font.lineHeight * 8);
			this.cursorY -= settings.font.lineHeight / 2;
			// On the career card, each label is drawn with alignment 2 and its value with 0 at the
			// same y. They share a row, and only the value's returned height moves cursorY.
			this.cursorY += this.font.drawStringHeight(g, settings.screenWidth / 2, this.cursorY, this.career.profileName + this.labels[9], 1, 0);

			// The underline is centred on the width of the profile name plus labels[10].
			g.drawLine(settings.screenWidth / 2 - this.font.measureWidth(this.career.profileName + this.labels[10]) / 2, this.cursorY, settings.screenWidth / 2 + this.font.measureWidth(this.career.profileName + this.labels[10]) / 2, this.cursorY);
			this.cursorY += this.font.lineHeight;
			this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.labels[13], 2, 0);
			this.cursorY += this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.career.profileTeam, 0, 0);
			this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.labels[11], 2, 0);
			// Amounts are shown with a $ prefix through formatNumber.
			this.cursorY += this.font.drawString(g, settings.screenWidth / 2, this.cursorY, "$" + GraphicsUtil.formatNumber(this.career.savedScoreA), 0, 0);
			this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.labels[12], 2, 0);
			this.cursorY += this.font.drawString(g, settings.screenWidth / 2, this.cursorY, "$" + GraphicsUtil.formatNumber(this.career.savedScoreB), 0, 0);
			this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.labels[14], 2, 0);
			this.cursorY += this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.career.profileCode, 0, 0);
			this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.labels[15], 2, 0);
			// savedLevel is joined to the team name chosen in the constructor.
			this.cursorY += this.font.drawString(g, settings.screenWidth / 2, this.cursorY, this.career.savedLevel + this.currentTeam, 0, 0);
			this.cursorY += this.font.lineHeight;
		}
		// Undoes the slide translation so the soft keys and arrows stay fixed.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		if (this.screenState == STATE_MENU) {
			// The menu shows up and down arrows and only the centre key; the other views also show
			// the left key.
			drawSoftKeys(g, this.softKeyNone, this.centerKey, this.softKeyNone);
			drawArrows(g, this.arrowUp, this.arrowDown);

		}
		else if (this.screenState == STATE_SCORES) {
			drawSoftKeys(g, this.leftKeyLabel, this.centerKey, this.softKeyNone);
		}
		else if (this.screenState == STATE_CONFIRM) {
			drawSoftKeys(g, this.leftKeyLabel, this.centerKey, this.softKeyNone);
		}
	}
}
