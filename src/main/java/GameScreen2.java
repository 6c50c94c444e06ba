/*
 * Full-screen game canvas that owns the main loop. The constructor loads messages, fills a shared
 * GameSettings with display, graphics, font and screen size, starts a LoadingScreen thread and
 * creates the Loader. start() launches run() on a new thread, which repeats while context.running
 * is true. While Loader.pending is not -1 the loop hands control to the loader; otherwise it
 * passes the latest key press to context.camera, updates and paints it, then flushes. Key
 * callbacks write held-direction flags and the last key into context, and pressedKey is shared
 * with the loop under a lock on context.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen2 extends GameCanvas implements Runnable {

    /**
     * Set by sizeChanged and once at the start of run; while true, run skips game updates and
     * paints only the landscape notice.
     */
    boolean wide = false;
    GameSettings context;
    public static Loader loader;
    public LoadingScreen loop;
    public Thread thread;
    /**
     * Lines read from the canvas text resource; run shows only index 0, as the landscape notice.
     */
    String[] messages;

    protected void sizeChanged(int width, int height) {
        // Landscape orientation shows a message instead of the game.
        if (width > height) {
            wide = true;
        } else {
            wide = false;
        }
    }

    public GameScreen2(Display display, dynamoMidlet midlet) {
        // Passing false keeps key events flowing to keyPressed and keyReleased, which feed input
        // into the shared context.
        super(false);

        // Load strings.
        StringList lines = GraphicsUtil.loadLines("/commonFiles/extDynamoCanvas.txt", this);
        messages = new String[lines.length()];
        // Copies every loaded line into a plain array for direct indexing by run.
        for (int index = 0; index < messages.length; index++) {
            messages[index] = lines.get(index);
        }

        LoadingScreen.lastMethod = "dynamoCanvas";
        System.gc();
        context = new GameSettings();
        context.display = display;
        context.midlet = midlet;
        // For a GameCanvas this is the off-screen buffer's Graphics; drawing on it shows only
        // after flushGraphics in run.
        context.graphics = getGraphics();
        setFullScreenMode(true);

        // Set text font.
        context.font = new BitmapFont("/commonFiles/fontSmall.fnt");

        // Screen width and height.
        context.screenWidth = getWidth();
        context.screenHeight = getHeight();

        // Create loading screen.
        loop = new LoadingScreen(this, context);
        // The LoadingScreen runs on its own thread from construction on, before the loader exists
        // and before start is called.
        thread = new Thread(loop);
        thread.start();

        // Create loader.
        loader = new Loader(context);
    }

    // Starts the thread that executes run().
    final public void start() {
        // lastMethod is overwritten on entry by most methods here, so it names the latest traced
        // call.
        LoadingScreen.lastMethod = "start";
        // Set before the thread starts so the first check of the run loop sees true; stop clears
        // it.
        context.running = true;
        Thread applicationThread = new Thread(this);
        applicationThread.start();
    }

    final public void stop() {
        LoadingScreen.lastMethod = "stop";
        // The loop tests this only at the top of each pass, so the current frame finishes first.
        context.running = false;
    }

    public void pause() {
        LoadingScreen.lastMethod = "gamePaused";
    }

    public void resume() {
        LoadingScreen.lastMethod = "gameResumed";
    }

    public void reset() {
        LoadingScreen.lastMethod = "reset";
    }

    public void run() {
        LoadingScreen.lastMethod = "run";
        context.screenWidth = getWidth();
        context.screenHeight = getHeight();
        context.graphics = this.getGraphics();
        // Frame rate time variables.
        long start = 0;
        long elapsed = 0;
        int fps = 1;

        // Called directly so wide matches the current size before the first frame, without waiting
        // for a size-change callback.
        sizeChanged(getWidth(), getHeight());
        try {
            // Run loop.
            while (context.running) {
                // Sizes are refreshed every pass so the camera and context follow screen changes.
                context.camera.screenWidth = getWidth();
                context.camera.screenHeight = getHeight();
                context.screenWidth = getWidth();
                context.screenHeight = getHeight();
                // Pending load: drop the current camera and let the loader run.
                if (Loader.pending != -1) {
                    context.camera = null;
                    System.gc();
                    loader.load(null);
                    try {
                        Thread.sleep(10L);
                    } catch (Exception threadException) {
                    }
                    continue;
                }

                // Pass on the last key press.
                synchronized (context) {
                    if (context.pressedKey != -999) {
                        context.camera.handleInput();
                        context.pressedKey = -999;
                    }
                }

                if (!wide) {
                    // Update game state.
                    for (byte i = 0; i < fps; i++) {
                        context.camera.updateLogic();
                    }

                    // Draw background image, if any.
                    drawBackgrounds(context.graphics);

                    // Draw all objects.
                    context.graphics.translate(-context.graphics.getTranslateX(),
                            -context.graphics.getTranslateY());
                    context.camera.paint(context.graphics);
                } else {
                    // Clips and fills a 1000 by 1000 area black to blank the screen, then draws
                    // messages[0] at the screen centre with the bitmap font.
                    context.graphics.setClip(0, 0, 1000, 1000);
                    context.graphics.setColor(0);
                    context.graphics.fillRect(0, 0, 1000, 1000);
                    context.font.drawString(context.graphics, getWidth() / 2, getHeight() / 2,
                            messages[0], 1, 2);
                }
                flushGraphics();
                // Watch framerate.
                elapsed = System.currentTimeMillis() - start;
                if (elapsed < 20L) {
                    fps = 1;
                } else if (elapsed < 40L) {
                    fps = 2;
                } else if (elapsed < 60L) {
                    fps = 3;
                } else if (elapsed < 80L) {
                    fps = 4;
                } else if (elapsed < 100L) {
                    fps = 5;
                } else {
                    fps = 6;
                }
                start = System.currentTimeMillis();
                try {
                    if (fps == 1) {
                        // Reached only when elapsed is below 20, so the sleep is 1 to 20 ms.
                        Thread.sleep(20L - elapsed);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (Exception threadException) {
                }
                continue;
            }
        } catch (Exception exception) {
            // Any exception in the loop ends it, and its text is kept in LoadingScreen.crashLines.
            LoadingScreen.crashLines = new StringList();
            LoadingScreen.crashLines.add(exception.toString());
        }
    }

    /**
     * Each row holds x, y and a transform for the image at the same index in backgrounds, read
     * through xIndex, yIndex and regionIndex (columns 0, 1 and 2).
     */
    public int[][] backgroundPositions;
    public byte backgroundIndex;
    public byte xIndex = 0;
    public byte yIndex = 1;
    public byte regionIndex = 2;
    public Image[] backgrounds;

    public final void drawBackgrounds(Graphics graphics) {
        LoadingScreen.lastMethod = "drawBackgroundImages";
        if (backgrounds == null) {
            return;
        }

        // Images are painted in array order, so later ones cover earlier ones.
        for (backgroundIndex = 0; backgroundIndex < backgrounds.length; backgroundIndex++) {
            // A transform of 0 draws the image as is; any other value draws the whole image
            // through drawRegion with that transform. Anchor 0 means top-left in MIDP.
            if (backgroundPositions[backgroundIndex][regionIndex] == 0) {
                graphics.drawImage(backgrounds[backgroundIndex], // Background image.
                        backgroundPositions[backgroundIndex][xIndex],
                        backgroundPositions[backgroundIndex][yIndex],
                        0);
            } else {
                graphics.drawRegion(backgrounds[backgroundIndex], // Background image.
                        0, 0, backgrounds[backgroundIndex].getWidth(),
                        backgrounds[backgroundIndex].getHeight(),
                        backgroundPositions[backgroundIndex][regionIndex],
                        backgroundPositions[backgroundIndex][xIndex],
                        backgroundPositions[backgroundIndex][yIndex],
                        0);
            }
        }
    }

    /**
     * Stores both references as given; coordinates needs one row per image, each at least three
     * entries long.
     */
    public final void setBackgrounds(Image[] backgroundImages, int[][] coordinates) {
        LoadingScreen.lastMethod = "setBackgroundImages";
        backgrounds = backgroundImages;
        backgroundPositions = coordinates;
    }

    // Check user key released.
    public void keyReleased(int ky) {
        LoadingScreen.lastMethod = "keyReleased";

        // The raw code stays in pressedKeyCode for the number-key checks, while states becomes the
        // game action when the device defines one.
        int states = ky;
        context.pressedKeyCode = states;
        try {
            // getGameAction returns 0 for keys with no action and throws for invalid codes; in
            // either case the raw code is kept.
            if (getGameAction(states) != 0) {
                states = getGameAction(states);
            }
        } catch (Exception _ex) {
        }

        // These are the MIDP game actions UP 1, LEFT 2, RIGHT 5 and DOWN 6.
        switch (states) {
            case 1:
                context.upHeld = 0;
                break;

            case 5:
                context.rightHeld = 0;
                break;

            case 6:
                context.downHeld = 0;
                break;

            case 2:
                context.leftHeld = 0;
                break;
        }
        // Compares the raw code with characters because MIDP number-key codes equal their digit
        // characters, so '1' is KEY_NUM1.
        switch (context.pressedKeyCode) {
            case '1':
                context.key1Held = 0;
                break;

            case '3':
                context.key3Held = 0;
                break;

            case '9':
                context.key9Held = 0;
                break;

            case '7':
                context.key7Held = 0;
                break;
        }
        // Written without the lock on context that guards pressedKey.
        context.releasedKey = states;
    }

    // Check user key press.
    public void keyPressed(int ky) {
        LoadingScreen.lastMethod = "keyPressed";

        // Save the raw input.
        int states = ky;
        context.pressedKeyCode = states;
        try {
            if (getGameAction(states) != 0) {
                states = getGameAction(states);
            }
        } catch (Exception _ex) {
        }

        switch (states) {
            case -202:
            case -21:
            case -6:
                // These codes are replaced by the context's accept and back values before the
                // direction checks and before being stored as the pressed key.
                states = context.acceptKey;
                break;

            case -203:
            case -22:
            case -7:
                states = context.backKey;
                break;
        }

        switch (states) {
            case 1:
                context.upHeld = 1;
                break;

            case 5:
                context.rightHeld = 1;
                break;

            case 6:
                context.downHeld = 1;
                break;

            case 2:
                context.leftHeld = 1;
                break;
        }

        // Diagonal keys set their own flag and clear the two direction flags of that diagonal,
        // such as right and down for '9', in case the first switch set one of them.
        switch (context.pressedKeyCode) {
            case '1':
                context.key1Held = 1;
                context.leftHeld = 0;
                context.upHeld = 0;
                break;

            case '3':
                context.key3Held = 1;
                context.rightHeld = 0;
                context.upHeld = 0;
                break;

            case '9':
                context.key9Held = 1;
                context.rightHeld = 0;
                context.downHeld = 0;
                break;

            case '7':
                context.key7Held = 1;
                context.leftHeld = 0;
                context.downHeld = 0;
                break;
        }

        // Save cursor state.
        synchronized (context) {
            // This write shares the lock with the run loop, which reads and clears it.
            context.pressedKey = states;
        }
    }
}
