import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * In-game options menu screen.
 *
 * <p>Displays a vertical list of settings rows:
 * <ol>
 *   <li>Music on/off toggle</li>
 *   <li>Music volume: 20 → 40 → 60 → 80 → 100 %, then back to 20</li>
 *   <li>Vibration on/off toggle</li>
 *   <li>Delete progress: two-step confirmation</li>
 * </ol>
 *
 * <p>A golden selector bar follows the highlighted row. Pressing FIRE on row 3
 * opens a confirmation before calling {@code RmsStore.deleteRms()}.
 *
 * <p>Navigation:
 * <ul>
 *   <li>UP / DOWN — move selection</li>
 *   <li>FIRE — toggle / cycle the highlighted item</li>
 *   <li>back key — save and switch to screen state 2</li>
 * </ul>
 */
public final class OptionsMenu extends BaseScreen {

    BitmapFont font;
    String[] optionLines;   // menu strings from /commonFiles/extOptions.txt
    String[] itemLabels;    // the 4 selectable row labels extracted from optionLines
    int selectedIndex = 0;
    /** 0 = normal list, 1 = delete-progress confirmation. */
    int editMode = 0;
    int drawY;
    /** Cached formatted list lines for the four options rows. */
    StringList menuLines;
    public Image goldBarImage;
    public Image hudImage;

    /**
     * Creates the options screen and pre-computes the initial list text.
     *
     * @param settings the shared {@link GameSettings}
     */
    public OptionsMenu(GameSettings settings) {
        LoadingScreen.lastMethod = "gameOptions";
        StringList lines = GraphicsUtil.loadLines("/commonFiles/extOptions.txt", this);
        optionLines = new String[lines.length()];
        for (int i = 0; i < optionLines.length; i++) {
            optionLines[i] = lines.get(i);
        }
        this.settings = settings;
        font = settings.font;
        itemLabels = new String[]{optionLines[0], optionLines[1], optionLines[2], optionLines[3]};
        hudImage = ImageLoader.loadImage("/gameRunning/smallHUD.png");
        goldBarImage = ImageLoader.loadImage("/gameRunning/goldBar.png");
        menuLines = new StringList();
        updateText();
    }

    private void updateText() {
        LoadingScreen.lastMethod = "setText";
        menuLines.clear();
        // musicVolume holds only 0 (off) or 1 (on) after a toggle.
        if (settings.musicVolume == 0) {
            menuLines.add(new StringBuffer().append(itemLabels[0]).append(offLabel).toString());
        } else {
            menuLines.add(new StringBuffer().append(itemLabels[0]).append(onLabel).toString());
        }
        menuLines.add(new StringBuffer().append(itemLabels[1]).append(settings.midiVolume).append("%").toString());
        if (settings.sfxVolume == 0) {
            menuLines.add(new StringBuffer().append(itemLabels[2]).append(offLabel).toString());
        } else {
            menuLines.add(new StringBuffer().append(itemLabels[2]).append(onLabel).toString());
        }
        menuLines.add(itemLabels[3]);
    }

    /**
     * Handles key/D-pad input for the options list and confirmation dialog.
     */
    public final void handleInput() {
        LoadingScreen.lastMethod = "input";
        if (editMode == 1) {
            // Confirmation dialog: FIRE = delete, back key = cancel
            if (settings.pressedKey == 8) {
                RmsStore.getInstance().deleteRms();
                editMode = 0;
            } else if (settings.pressedKey == settings.backKey) {
                editMode = 0;
            }
        } else if (settings.pressedKey == 6) {
            // Key 6 moves down and wraps from the last row to 0.
            selectedIndex++;
            selectedIndex %= itemLabels.length;
        } else if (settings.pressedKey == 1) {
            // Key 1 moves up, and stepping past row 0 wraps to the last row.
            selectedIndex--;
            if (selectedIndex == -1) {
                selectedIndex += itemLabels.length;
            }
        } else if (settings.pressedKey == 8) {
            switch (selectedIndex) {
                case 0 /* Music — toggle on/off */:
                    settings.musicVolume++;
                    settings.musicVolume %= 2;
                    if (settings.musicVolume == 0) {
                        if (settings.midiPlayer != null) {
                            settings.midiPlayer.stop();
                            settings.stopMusic();
                        }
                    } else {
                        // soundOff, which pause() sets, is cleared before playMusic() runs.
                        settings.soundOff = 0;
                        settings.playMusic();
                    }
                    break;
                case 1 /* Volume — cycle 20 → 40 → 60 → 80 → 100 % */:
                    // The value wraps through 120 to 20, never 0. For example, 100 + 20 = 120, 120
                    // % 120 = 0, which becomes 20.
                    settings.midiVolume += 20;
                    settings.midiVolume %= 120;
                    if (settings.midiVolume == 0) {
                        settings.midiVolume = 20;
                    }
                    if (settings.midiPlayer != null) {
                        settings.midiPlayer.setVolume(settings.midiVolume);
                    }
                    break;
                case 2 /* Vibration — toggle, buzzing once when switched on */:
                    settings.sfxVolume++;
                    settings.sfxVolume %= 2;
                    if (settings.sfxVolume == 1) {
                        // The device buzzes for 100 ms only when vibration is switched on.
                        settings.display.vibrate(100);
                    }
                    break;
                case 3 /* Delete — enter confirmation */:
                    editMode = 1;
                    break;
            }
            // Runs after every FIRE, including entering confirmation, so the shown text matches
            // the settings.
            updateText();
        } else if (settings.pressedKey == settings.backKey) {
            // Settings are saved before the state change so they persist when leaving.
            settings.save();
            LoadingScreen.pendingTransition = 1;
            settings.loading = 1;
            LoadingScreen.pendingTransition = 1;
            GameScreen2.loader.changeState((byte) 2);
        }
    }

    /** No-op — this screen has no per-frame game logic. */
    public final void updateLogic() {
        LoadingScreen.lastMethod = "processGameLogic";
    }

    /**
     * Renders the options list and golden selection bar, or the delete
     * confirmation dialog when {@link #editMode} is 1.
     */
    public final void paint(Graphics g) {
        LoadingScreen.lastMethod = "paint";
        g.setClip(0, 0, settings.screenWidth, settings.screenHeight);
        // drawY restarts at one third of the height on every paint.
        drawY = settings.screenHeight / 3;
        if (editMode == 0) {
            LeagueView.drawBlueBox(g, screenWidth / 10, drawY, (screenWidth / 10) * 8, (menuLines.length() + 1) * settings.font.lineHeight);
            g.setColor(0xFFFFFF);
            // The title is drawn half a line above the box top.
            drawY -= settings.font.lineHeight / 2;
            drawY += settings.font.drawString(g, screenWidth / 2, drawY, optionLines[4], 1, 1);
            drawY += settings.font.lineHeight / 2;
            for (int i = 0; i < menuLines.length(); i++) {
                if (selectedIndex == i) {
                    // The bar is clipped to the box plus one side-image width on each side,
                    // although it is drawn from x 0.
                    g.setClip((screenWidth / 10) - LeagueView.boxImages[1][0].getWidth(), 0,
                            ((screenWidth / 10) * 8) + (LeagueView.boxImages[1][0].getWidth() * 2), screenHeight);
                    g.drawImage(goldBarImage, 0, drawY, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                drawY += settings.font.drawString(g, screenWidth / 2, drawY, menuLines.get(i), 1, 0);
            }
            g.setClip(0, 0, settings.screenWidth, settings.screenHeight);
            g.drawImage(hudImage, 0, settings.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            drawSoftKeys(g, leftKeyLabel, centerKey, softKeyNone);
            drawArrows(g, arrowUp, arrowDown);
        } else /* Confirmation dialog */ {
            g.setColor(0x364E77);
            // A band two lines tall, centred on drawY, sits behind both confirmation strings,
            // which are drawn at the same y.
            g.fillRect(0, drawY - settings.font.lineHeight, settings.screenWidth, settings.font.lineHeight * 2);
            settings.font.drawString(g, screenWidth / 2, drawY, optionLines[5], 1, 2);
            settings.font.drawString(g, screenWidth / 2, drawY, optionLines[6], 1, 0);
            g.drawImage(hudImage, 0, settings.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            drawSoftKeys(g, leftKeyLabel, centerKey, softKeyNone);
        }
        g.setClip(0, 0, settings.screenWidth, settings.screenHeight);
    }
}
