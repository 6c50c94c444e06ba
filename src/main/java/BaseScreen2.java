import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the events opened from the hub (bookies, racetrack, nightclub).
 * The hub stays the camera and runs the event; the event ends by setting
 * screen.screenState = 2 and screen.confirmDismissed.
 */
public abstract class BaseScreen2 {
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
    }

    public void loadImages() {
    }

    void initLayout() {
    }

    void initGameData() {
    }

    public void processGameLogic() {
    }

    public void paint(Graphics g) {
    }

    void paintOverlay(Graphics g) {
    }

    /** Darkens the screen by fadeLevel (0..255). */
    void drawFade(Graphics g) {
    }

    public void drawSoftKeys(Graphics g) {
    }

    public void keyPressed(int key) {
    }

    void fillBubbles(byte[][] map, int level, boolean random, byte kinds) {
    }

    void applyImage(int[] which, Image image) {
    }
}
