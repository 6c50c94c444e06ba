import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every screen the loader sets as {@link GameSettings#camera}:
 * per-frame logic, input and paint, the soft-key bar and arrow hints.
 */
public class BaseScreen {
    GameSettings settings;
    GameState2 gameState;
    int screenWidth, screenHeight;

    /** Soft-key and arrow ids: indices into panelImages (icons.png, one square icon each). */
    int softKeyNone = 0, leftKeyLabel = 1, centerKey = 2, rightKey = 3,
        arrowUp = 4, arrowDown = 5, arrowLeft = 6, arrowRight = 7;
    Image[] panelImages;

    /** 8-frame star sprite and the frame shown. */
    Image starFrames;
    int spriteFrame;

    String onLabel = " on", offLabel = " off", nextLabel = "Next", softKeyText;

    public BaseScreen() {
        LoadingScreen.lastMethod = "baseScreen";
        Image icons = ImageLoader.loadImage("/gameRunning/icons.png");
        int size = icons.getHeight();
        // Icons are square, so the strip holds width / height of them; a 128x16 strip gives 8.
        panelImages = new Image[icons.getWidth() / size];
        // Slot 0 (softKeyNone) is never filled, so passing it draws nothing.
        for (int i = 1; i < panelImages.length; i++) {
            panelImages[i] = Image.createImage(icons, i * size, 0, size, size, 0);
        }
    }

    public void handleInput() {
    }

    /** Advances the star animation. */
    public void updateLogic() {
        // Wraps 0..7 to match the 8-frame star sprite.
        spriteFrame = (spriteFrame + 1) % 8;
    }

    public void paint(Graphics g) {
    }

    public void reset() {
    }

    /** Soft-key bar: the back icon at the right, FIRE in the middle, accept at the left. */
    public void drawSoftKeys(Graphics g, int back, int fire, int accept) {
        LoadingScreen.lastMethod = "drawSK";
        // Callers may leave a narrower clip; without the reset the bottom-edge icons could be cut
        // off.
        g.setClip(0, 0, screenWidth, screenHeight);
        drawIcon(g, back, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        drawIcon(g, fire, screenWidth / 2, screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
        drawIcon(g, accept, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
    }

    /** Arrow hints either side of the FIRE icon. */
    public void drawArrows(Graphics g, int first, int second) {
        g.setClip(0, 0, screenWidth, screenHeight);
        // The FIRE icon is centred, so its edges lie half its width from the middle; arrows one
        // full width out leave half an icon of space either side.
        int gap = panelImages[centerKey].getWidth();
        drawIcon(g, first, screenWidth / 2 - gap, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        drawIcon(g, second, screenWidth / 2 + gap, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
    }

    private void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        // Index 0 is always null and must draw nothing.
        if (panelImages[id] != null) {
            g.drawImage(panelImages[id], x, y, anchor);
        }
    }
}
