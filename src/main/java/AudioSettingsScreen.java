/*
 * Shows a screen that asks the player whether to turn audio on, with a tick button and a cross
 * button along the bottom. The constructor loads two strings and three images. updateLogic wraps
 * the second string to the screen width once, and paint draws those wrapped lines above the bottom
 * bar, so updateLogic must run before the first paint. handleInput writes the choice into the
 * shared GameSettings and asks the loader to switch to state 2 whichever way the player answers.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AudioSettingsScreen extends BaseScreen {
    BitmapFont renderer;
    StringList wrappedText;
    int textY = 0;
    public Image audioBar;
    public String onLabel;
    public String offLabel;
    public Image tickButton;
    public Image crossButton;

    public AudioSettingsScreen(GameSettings settings) {
        LoadingScreen.lastMethod = "gameEnableAudio";
        this.settings = settings;
        this.renderer = settings.font;
        // The first line of the file becomes the bottom-bar label and the second the body text, so
        // the file needs at least two lines.
        StringList lines = GraphicsUtil.loadLines("/commonFiles/gameEnableAudio.txt", this);
        this.onLabel = lines.get(0);
        this.offLabel = lines.get(1);
        this.tickButton = ImageLoader.loadImage("/gameRunning/tickButton.png");
        this.crossButton = ImageLoader.loadImage("/gameRunning/crossButton.png");
        this.audioBar = ImageLoader.loadImage("/gameRunning/audioBar.png");
        LoadingScreen.background = settings.midlet.gameEngine.backgrounds[0];
    }

    public final void handleInput() {
        LoadingScreen.lastMethod = "input";
        // Accept or key code 8 turns music on; the back key below turns it off.
        if (this.settings.pressedKey == this.settings.acceptKey || this.settings.pressedKey == 8) {
            this.settings.musicVolume = 1;
            this.settings.soundOff = 0;
            GameScreen2.loader.changeState((byte) 2);
        }

        if (this.settings.pressedKey == this.settings.backKey) {
            this.settings.musicVolume = 0;
            this.settings.soundOff = 1;
            GameScreen2.loader.changeState((byte) 2);
        }

    }

    public final void updateLogic() {
        LoadingScreen.lastMethod = "processGameLogic";
        if (this.wrappedText == null) {
            // Wrapped only once, because neither the text nor the width changes afterwards.
            this.wrappedText = GraphicsUtil.wrapText(this.renderer, this.offLabel, this.screenWidth);
        }

    }

    public final void paint(Graphics graphics) {
        LoadingScreen.lastMethod = "paint";
        // The body starts eight font lines above the bottom edge and moves down one line per
        // wrapped line.
        this.textY = this.settings.screenHeight - this.renderer.lineHeight * 8;
        for (this.settings.loopIndex = 0; this.settings.loopIndex < this.wrappedText.length(); ++this.settings.loopIndex) {
            this.renderer.drawStringHeight(graphics, this.screenWidth / 2, this.textY, this.wrappedText.get(this.settings.loopIndex), 1, 0);
            this.textY += this.renderer.lineHeight;
        }

        // Anchor 36 is BOTTOM|LEFT, so the bar and the tick sit on the bottom edge; the cross uses
        // 40, BOTTOM|RIGHT, two pixels in from the right edge.
        graphics.drawImage(this.audioBar, 0, this.settings.screenHeight, 36);
        this.renderer.drawStringHeight(graphics, this.settings.screenWidth / 2, this.settings.screenHeight - 1, this.onLabel, 1, 2);
        graphics.drawImage(this.tickButton, 2, this.settings.screenHeight, 36);
        graphics.drawImage(this.crossButton, this.settings.screenWidth - 2, this.settings.screenHeight, 40);
    }
}
