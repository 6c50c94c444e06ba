import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Game canvas with a single splash background image.
 *
 * <h3>Pause / resume</h3>
 * The media player is stopped on pause and resume.
 */
public final class GameCanvas2 extends GameScreen2 {

    /**
     * Creates the game canvas and switches the loader to screen state 0.
     *
     * @param container    the display
     * @param parentMidlet parent {@link dynamoMidlet}
     */
    public GameCanvas2(Display container, dynamoMidlet parentMidlet) {
        super(container, parentMidlet);
        LoadingScreen.lastMethod = "gameFrameworkCanvas";
        // The loader is reached through the superclass, so this runs only after super(...) has set
        // it up.
        super.loader.changeState((byte) 0);
        super.context.appVersion = parentMidlet.appVersion;
    }

    /**
     * Loads the splash image as the single background.
     */
    public final void loadBackgroundImages() {
        LoadingScreen.lastMethod = "loadBackgroundImages";
        // A single-entry array, so index 0 is the only background.
        Image[] backgroundImages = new Image[1];
        backgroundImages[0] = ImageLoader.loadImage("/gameRunning/splash.png");
        setBackgrounds(backgroundImages, new int[][]{{0, 0, 0}});
    }

    /**
     * Stops any playing music when the application is reset.
     */
    public final void reset() {
        LoadingScreen.lastMethod = "reset";
        // Nothing happens when no player exists. stopMusic() runs only after the player itself has
        // been stopped.
        if (super.context.midiPlayer != null) {
            super.context.midiPlayer.stop();
            super.context.stopMusic();
        }
    }

    /**
     * Called when the application is paused. Clears button state, sets the
     * vibration and sound flags, and stops music if it is playing.
     */
    public final void pause() {
        LoadingScreen.lastMethod = "gamePaused";
        // Held-direction flags are cleared so that no direction stays held when the canvas comes
        // back.
        super.context.upHeld = 0;
        super.context.downHeld = 0;
        super.context.leftHeld = 0;
        super.context.rightHeld = 0;
        super.context.paused = 1;
        // A camera may not exist yet, so it is reset only when present.
        if (super.context.camera != null) {
            super.context.camera.reset();
        }
        super.context.soundOff = 1;
        // Music is stopped only if it is actually playing. A stopped player is left as it is.
        if (super.context.midiPlayer != null && super.context.midiPlayer.isPlaying()) {
            super.context.midiPlayer.stop();
            super.context.stopMusic();
        }
    }

    /**
     * Called when the application resumes. Clears the vibration and sound flags.
     */
    public final void resume() {
        LoadingScreen.lastMethod = "gameResumed";
        super.context.paused = 0;
        super.context.soundOff = 0;
        // Music is not restarted here. With musicVolume at 1, any player is stopped and
        // stopMusic() runs even when no player exists.
        if (super.context.musicVolume == 1) {
            if (super.context.midiPlayer != null) {
                super.context.midiPlayer.stop();
            }
            super.context.stopMusic();
        }
    }

    /**
     * Called by the MIDP runtime when this canvas is about to be hidden.
     * Delegates to {@link #pause()}.
     */
    protected final void hideNotify() {
        // The runtime calls this each time the canvas leaves the screen, for example when another
        // Displayable is shown, so pause() can run many times.
        pause();
    }

    /**
     * Called by the MIDP runtime when this canvas is about to be shown.
     * Delegates to {@link #resume()}.
     */
    protected final void showNotify() {
        // Runs on every return to the screen, so resume() must tolerate repeated calls.
        resume();
    }
}
