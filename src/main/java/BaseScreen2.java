import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the events opened from the hub (bookies, racetrack, nightclub). The hub
 * stays the camera and runs the event. Each event opens straight into its scene;
 * without a scene the base runs the venue: a crowd of five rows drifting across
 * the screen, where held LEFT/RIGHT picks a row (choiceMade), FIRE starts the next
 * round (the scene again) until maxRounds, and Back leaves through
 * screen.screenState = GameScreen.EVENT_LEFT and screen.confirmDismissed.
 */
public abstract class BaseScreen2 {
    static final int[] CROWD_COLORS = {0xC03030, 0x3050C0, 0x30A040, 0xD0B020, 0xA040A0, 0x40B0B0};
    static String[] sharedTexts;
    String[] texts;
    GameScreen screen;
    GameState2 game;
    GameSettings settings;
    MatchData matchData;
    Image background;
    GameTutorial popup;
    int eventType, maxRounds, titleTextIndex, skipIntro;
    int sceneActive, needsSetup, fadeDirection, fadeLevel, roundNumber;
    int drawY, cursorY, drawFlag, choiceMade, guestIndex;
    int speedValue, timerValue, stepSize;
    boolean lastOver;
    int[][] grid;
    int[] offsets;
    EventGuest[] guests;

    public BaseScreen2() {
        // Loaded once and shared by every event; later events reuse the same array.
        if (sharedTexts == null) {
            StringList lines = GraphicsUtil.loadLines("/commonFiles/extEvents.txt", this);
            sharedTexts = new String[lines.length()];
            for (int i = 0; i < sharedTexts.length; i++) {
                sharedTexts[i] = lines.get(i);
            }
        }
        texts = sharedTexts;
    }

    void initDefaults() {
        matchData = game.matchData;
        // Every event opens straight into its scene, with setup still to do.
        sceneActive = needsSetup = 1;
        // The crowd starts by drifting one cell every 12 frames.
        timerValue = 12;
        stepSize = 1;
    }

    /** The venue's picture, by event type. */
    public void loadImages() {
        background = ImageLoader.loadImage("/gameRunning/venue" + eventType + ".png");
    }

    void initLayout() {
        drawY = cursorY = screen.contentTop;
    }

    void initGameData() {
        fillBubbles(new byte[5][16], roundNumber + 1, true, (byte) 4);
    }

    /**
     * Fills the rows of a crowd: map[r][0] is the row's direction, the other cells
     * people of up to kinds kinds (more kinds at higher levels). Installed, it becomes
     * the venue's grid with its guests: the chairman and one person a row.
     */
    void fillBubbles(byte[][] map, int level, boolean install, byte kinds) {
        for (int r = 0; r < map.length; r++) {
            // nextInt() % 2 can be -1, 0 or 1, so abs gives 0 or 1. 0 drifts the row left and 1
            // drifts it right.
            map[r][0] = (byte) Math.abs(game.random.nextInt() % 2);
            for (int c = 1; c < map[r].length; c++) {
                // Kinds are capped at level + 1: level 1 gives 2 kinds, and level 3 or more with
                // kinds 4 gives 4. The result is 0..kinds-1.
                map[r][c] = (byte) Math.abs(game.random.nextInt() % Math.min(kinds, level + 1));
            }
        }
        if (install) {
            // The grid takes its width from row 0, so every row must be the same length.
            grid = new int[map.length][map[0].length];
            // One more guest than rows: index 0 is the chairman, and index r + 1 stands for row r.
            guests = new EventGuest[map.length + 1];
            offsets = new int[map.length];
            guests[0] = new EventGuest();
            guests[0].name = matchData.name;
            guests[0].image = matchData.panelImage;
            for (int r = 0; r < map.length; r++) {
                for (int c = 0; c < map[r].length; c++) {
                    grid[r][c] = map[r][c];
                }
                guests[r + 1] = new EventGuest();
                guests[r + 1].name = texts[47];
                offsets[r] = r + 1;
            }
            // Every guest starts at the middle of the content area.
            for (int i = 0; i < guests.length; i++) {
                guests[i].x = settings.screenWidth / 2;
                guests[i].y = screen.contentTop + screen.contentHeight / 2;
            }
            guestIndex = 0;
            // 0 means no row is chosen; rows are chosen as 1..grid.length.
            choiceMade = 0;
        }
    }

    void applyImage(int[] which, Image image) {
        for (int i = 0; i < which.length; i++) {
            guests[which[i]].image = image;
        }
    }

    /** The venue: held LEFT/RIGHT moves the chosen row, the rows drift a cell every timerValue frames. */
    public void processGameLogic() {
        if (settings.paused == 1) {
            return;
        }
        // Acts once every timerValue frames; a held key moves the choice by one row each step.
        if (++speedValue >= timerValue) {
            speedValue = 0;
            if (settings.leftHeld == 1) {
                // LEFT from none or row 1 wraps to the last row. With 5 rows: 0 -> 5, 1 -> 5, 3 ->
                // 2.
                choiceMade = choiceMade <= 1 ? grid.length : choiceMade - 1;
            } else if (settings.rightHeld == 1) {
                // RIGHT goes 0 -> 1, 2 -> 3 and 5 -> 1.
                choiceMade = choiceMade % grid.length + 1;
            }
            for (int r = 0; r < grid.length; r++) {
                int[] row = grid[r];
                // n is the last index. Cells 1..n rotate; cell 0, the direction, stays put.
                int n = row.length - 1;
                if (row[0] == 0) {
                    int first = row[1];
                    // Rotates left: [d,a,b,c] becomes [d,b,c,a].
                    System.arraycopy(row, 2, row, 1, n - 1);
                    row[n] = first;
                } else {
                    int last = row[n];
                    // arraycopy copes with the overlap, so [d,a,b,c] becomes [d,c,a,b].
                    System.arraycopy(row, 1, row, 2, n - 1);
                    row[1] = last;
                }
            }
        }
        // maxRounds 0 means no limit. Once the last round has been played, FIRE is hidden and
        // ignored.
        lastOver = maxRounds > 0 && roundNumber - 1 >= maxRounds;
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, settings.screenWidth, settings.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, settings.screenWidth, settings.screenHeight);
        if (background != null) {
            g.drawImage(background, settings.screenWidth / 2, screen.contentTop, Graphics.HCENTER | Graphics.TOP);
        }
        // One cell per person; 15 people on a 240-pixel screen give 16-pixel cells.
        int cell = settings.screenWidth / (grid[0].length - 1);
        // Rows are two cells tall and stacked up from the bottom of the content area. 5 rows of
        // 16-pixel cells take 160 pixels.
        int top = screen.contentTop + screen.contentHeight - grid.length * cell * 2;
        for (int r = 0; r < grid.length; r++) {
            for (int c = 1; c < grid[r].length; c++) {
                // The modulo keeps any kind inside the colour table.
                g.setColor(CROWD_COLORS[grid[r][c] % CROWD_COLORS.length]);
                g.fillArc((c - 1) * cell, top + r * cell * 2, cell - 2, cell * 2 - 2, 0, 360);
            }
            // choiceMade is 1-based, so row r is outlined when choiceMade is r + 1.
            if (choiceMade == r + 1) {
                g.setColor(0xFFFFFF);
                g.drawRect(0, top + r * cell * 2 - 1, settings.screenWidth - 1, cell * 2);
            }
        }
    }

    void paintOverlay(Graphics g) {
        if (popup != null) {
            popup.paint(g);
        }
        drawFlag = 0;
    }

    /** Darkens the screen by fadeLevel (0..255). */
    void drawFade(Graphics g) {
        // The level is clamped into the alpha byte over black.
        int alpha = Math.max(0, Math.min(255, fadeLevel));
        // One row buffer is reused for every screen line rather than holding a full-screen array.
        int[] shade = new int[settings.screenWidth];
        for (int i = 0; i < shade.length; i++) {
            shade[i] = alpha << 24;
        }
        g.setClip(0, 0, settings.screenWidth, settings.screenHeight);
        for (int y = 0; y < settings.screenHeight; y++) {
            // processAlpha is true so the black is blended rather than opaque.
            g.drawRGB(shade, 0, shade.length, 0, y, shade.length, 1, true);
        }
    }

    public void drawSoftKeys(Graphics g) {
        // In the scene or under a popup only FIRE shows; the venue adds Back, and drops FIRE after
        // the last round.
        if (sceneActive == 1 || popup != null) {
            screen.drawSoftKeys(g, screen.softKeyNone, screen.centerKey, screen.softKeyNone);
        } else {
            screen.drawSoftKeys(g, screen.leftKeyLabel, lastOver ? screen.softKeyNone : screen.centerKey, screen.softKeyNone);
        }
    }

    /** FIRE closes a popup or starts the next round; Back leaves for the hub. */
    public void keyPressed(int key) {
        if (popup != null) {
            // An open popup takes every key; only FIRE (8) closes it, and Back does nothing.
            if (key == 8) {
                popup = null;
            }
        } else if (key == settings.backKey) {
            // The hub drops the event on its next updateLogic, when both of these are set.
            screen.confirmDismissed = true;
            screen.screenState = GameScreen.EVENT_LEFT;
        } else if (key == 8 && !lastOver) {
            sceneActive = needsSetup = 1;
            choiceMade = 0;
            // Each round drifts faster: with stepSize 1 the timer runs 12, 11, 10 ... and never
            // drops below 2 frames.
            timerValue = Math.max(2, timerValue - stepSize);
        }
    }
}
