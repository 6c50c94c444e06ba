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
        this.game = settings;
        this.renderer = settings.font;
        StringList lines = GraphicsUtil.loadLines("/commonFiles/gameEnableAudio.txt", (Object) this);
        this.onLabel = lines.get(0);
        this.offLabel = lines.get(1);
        this.tickButton = ImageLoader.loadImage("/gameRunning/tickButton.png");
        this.crossButton = ImageLoader.loadImage("/gameRunning/crossButton.png");
        this.audioBar = ImageLoader.loadImage("/gameRunning/audioBar.png");
        LoadingScreen.background = settings.midlet.gameState.backgrounds[0];
    }

    public final void handleInput() {
        LoadingScreen.lastMethod = "input";
        if (this.game.lastX == this.game.rightLimit || this.game.lastX == 8) {
            this.game.musicVolume = 1;
            this.game.soundOff = 0;
            GameScreen2.loader.changeState((byte) 2);
        }

        if (this.game.lastX == this.game.leftLimit) {
            this.game.musicVolume = 0;
            this.game.soundOff = 1;
            GameScreen2.loader.changeState((byte) 2);
        }

    }

    public final void ensureWrappedText() {
        LoadingScreen.lastMethod = "processGameLogic";
        if (this.wrappedText == null) {
            this.wrappedText = GraphicsUtil.wrapText(this.renderer, this.offLabel, this.contentWidth);
        }

    }

    public final void paint(Graphics graphics) {
        LoadingScreen.lastMethod = "paint";
        this.textY = this.game.frameDelay - this.renderer.lineHeight * 8;
        for (this.game.shakeX = 0; this.game.shakeX < this.wrappedText.length(); ++this.game.shakeX) {
            this.renderer.drawStringHeight(graphics, this.contentWidth / 2, this.textY, this.wrappedText.get(this.game.shakeX), 1, 0);
            this.textY += this.renderer.lineHeight;
        }

        graphics.drawImage(this.audioBar, 0, this.game.frameDelay, 36);
        this.renderer.drawStringHeight(graphics, this.game.frameCount / 2, this.game.frameDelay - 1, this.onLabel, 1, 2);
        graphics.drawImage(this.tickButton, 2, this.game.frameDelay, 36);
        graphics.drawImage(this.crossButton, this.game.frameCount - 2, this.game.frameDelay, 40);
    }
}
