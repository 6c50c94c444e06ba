/**
 * Builds the screen requested with {@link #changeState(byte)} and sets it as
 * the camera, on the game thread (GameScreen2.run).
 */
public final class Loader {
    /**
     * -1 means no screen is requested; load sets it back to -1 once the screen is built.
     */
    static byte pending = -1;
    GameSettings settings;

    public Loader(GameSettings settings) {
        this.settings = settings;
    }

    /** Requests a screen; the first one is built at once, so the loop never runs without a camera. */
    public final void changeState(byte state) {
        LoadingScreen.lastMethod = "changeState";
        pending = state;
        if (settings.camera == null) {
            load(null);
        }
    }

    public final void load(Object data) {
        LoadingScreen.lastMethod = "load";
        LoadingScreen.gameState = pending;
        // A pending value outside 0..7 builds nothing and leaves the previous camera in place.
        switch (pending) {
            case 0: settings.camera = new SplashScreen(settings); break;
            case 1: settings.camera = new AudioSettingsScreen(settings); break;
            case 2: settings.camera = new MainMenuScreen(settings); break;
            case 3: settings.camera = new CreditsScreen(settings); break;
            case 4: settings.camera = new OptionsMenu(settings); break;
            case 5: settings.camera = new GameScreen(settings); break;
            case 6: settings.camera = new ProfileScreen(settings); break;
            case 7: settings.camera = new GameEndScreen(settings, LoadingScreen.runtime); break;
        }
        // Each new screen takes the current screen size before the loop draws it.
        settings.camera.screenWidth = settings.screenWidth;
        settings.camera.screenHeight = settings.screenHeight;
        pending = -1;
    }
}
