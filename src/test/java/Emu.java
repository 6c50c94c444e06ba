import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts dynamoMidlet in MicroEmulator's Headless host and sends keys to its canvas. */
final class Emu {
    /**
     * Navigation and soft keys use negative codes, which keeps them apart from keypad characters
     * such as '5' that the tests also send.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, ACCEPT = -6, BACK = -7;
    static dynamoMidlet midlet;
    static GameSettings s;

    static void start() throws Exception {
        // The MIDlet uses the system class loader so that the cast below and every test's field
        // reads see the same classes.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "--propertiesjad", "dynamo.jad", "dynamoMidlet"});
        midlet = (dynamoMidlet) MIDletBridge.getCurrentMIDlet();
        s = midlet.gameEngine.context;
    }

    /** Starts the game and goes through the splash and the audio prompt (music off) to the main menu. */
    static MainMenuScreen toMenu() throws Exception {
        start();
        final SplashScreen splash = (SplashScreen) s.camera;
        until(() -> splash.stage == 11);
        key(FIRE);
        screen(AudioSettingsScreen.class);
        key(BACK);
        return menu();
    }

    /** Starts a grass-roots career from the main menu with the cheapest top-division club, and enters the hub. */
    static GameScreen newCareer() throws Exception {
        choose(menu(), "Play");
        return grassRoots((ProfileScreen) screen(ProfileScreen.class));
    }

    /** From the game type choice with grass roots selected, buys the cheapest top-division club and enters the hub. */
    static GameScreen grassRoots(final ProfileScreen p) throws Exception {
        // FIRE opens the profile and four DOWNs reach the club tables. FIRE opens division 0, UP
        // wraps from row 0 to row 19, the cheapest club, and FIRE picks it.
        int[] keys = {FIRE, DOWN, DOWN, DOWN, DOWN, FIRE, UP, FIRE};
        for (int k : keys) {
            // Each key waits until the screen has stopped sliding and no state change is pending,
            // so it lands on the state meant for it.
            until(() -> p.scrollState[1] == 0 && p.pendingState == -1);
            key(k);
        }
        until(() -> p.selectedTeam != null && p.scrollState[1] == 0);
        key(FIRE);
        return (GameScreen) screen(GameScreen.class);
    }

    /** Lets a day pass on the hub's clock; a match day's live match is watched to the end, a tutorial closed. */
    static void day(final GameScreen hub) throws Exception {
        final int day = hub.gameState.teamData.day;
        // Setting lastTickTime to 0 makes the next tick due at once, so the day passes without
        // waiting for the clock.
        hub.lastTickTime = 0;
        until(() -> hub.gameState.teamData.day == day + 1);
        // Gives a match or tutorial opened by the new day time to appear before closeMatch looks.
        Thread.sleep(150);
        closeMatch(hub);
    }

    /** Closes the tutorials and the live match, once it is over, back to the map. */
    static void closeMatch(final GameScreen hub) throws Exception {
        while (hub.tutorial != null || hub.screenState == GameScreen.MATCH) {
            // During a live match, FIRE is held back until its round is over. Tutorials are closed
            // at once.
            if (hub.tutorial == null && hub.scores.teamScores != null) {
                until(() -> hub.scores.roundOver);
            }
            key(FIRE);
        }
    }

    /** A new career in the hub with the intro tutorial run through. */
    static GameScreen careerInHub() throws Exception {
        toMenu();
        final GameScreen hub = newCareer();
        closeIntro(hub);
        return hub;
    }

    static void closeIntro(final GameScreen hub) throws Exception {
        while (hub.tutorial != null) {
            // Each tutorial page is closed only once moveRequested is back at 0.
            until(() -> hub.moveRequested == 0);
            key(FIRE);
        }
    }

    /** Moves the town map to a building and goes in. */
    static void go(GameScreen hub, int building) throws Exception {
        if (hub.screenState != GameScreen.MAP) {
            throw new AssertionError("not on the map: " + hub.screenState);
        }
        // At most ten steps right. If the building is not reached, FIRE goes into whatever is
        // selected.
        for (int i = 0; hub.getSelectedTile() != building && i < 10; i++) {
            key(RIGHT);
        }
        key(FIRE);
    }

    /** Waits for the main menu to settle after its slide. */
    static MainMenuScreen menu() throws Exception {
        final MainMenuScreen m = (MainMenuScreen) screen(MainMenuScreen.class);
        until(() -> m.scrollState[1] == 0);
        return m;
    }

    /** Presses and releases a key, and waits until the game loop has taken it. */
    static void key(int code) throws Exception {
        midlet.gameEngine.keyPressed(code);
        // The key is released only after pressedKey is back at -999, which marks the press as
        // taken by the loop.
        until(() -> s.pressedKey == -999);
        midlet.gameEngine.keyReleased(code);
        Thread.sleep(60);
    }

    /** Moves the main menu's selection to the item and presses FIRE. */
    static void choose(MainMenuScreen m, String item) throws Exception {
        // Gives up after eleven DOWNs, which covers a wrapping menu of up to eleven items.
        for (int i = 0; !m.menus[m.menuIndex].get(m.selectedIndex).equals(item); i++) {
            if (i > 10) {
                throw new AssertionError(item + " not in the menu; selected " + m.selectedIndex + " of " + m.menus[m.menuIndex].length() + " state " + m.screenState + " scroll " + m.scrollState[1]);
            }
            key(DOWN);
        }
        key(FIRE);
    }

    static BaseScreen screen(final Class<?> type) throws Exception {
        until(() -> type.isInstance(s.camera));
        return s.camera;
    }

    static void until(Callable<Boolean> test) throws Exception {
        // Every wait fails after 20 seconds and names the current screen.
        long end = System.currentTimeMillis() + 20000;
        while (!test.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; camera is " + s.camera);
            }
            Thread.sleep(20);
        }
    }
}
