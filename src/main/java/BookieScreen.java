/*
 * Runs a betting slip where the player picks one of four fixtures, a bet type and a stake, then
 * places the bet. On the first active update, processGameLogic draws four fixtures with distinct
 * home team ids from the competition's pair table, the first containing the team id in
 * game.standData.stats[10], and gives each odds through chooseOdds. A fade cycle moves phase from
 * idle to showing to done, and the scene goes inactive when the last fade-out ends. keyPressed
 * moves focus over three rows and changes the selection, recomputing odds and profit, while paint
 * draws the slip only in the showing phase. When the scene is inactive, logic, painting and key
 * handling fall back to BaseScreen2.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BookieScreen extends BaseScreen2
{
    /*=============================================================*\
     * Constants
    \*=============================================================*/
    byte phase = 0;
    /**
     * Values for phase, which goes idle until the first fade-in peaks, showing while the player
     * edits the bet, and done after the confirming fade peaks.
     */
    byte phaseIdle = 0;
    byte phaseShowing = 1;
    byte phaseDone = 2;

    /*=============================================================*\
     * Variables
    \*=============================================================*/
    // Game Status
    int needsRedraw = 0;
    /**
     * Focused row: 0 is the fixture, 1 the bet type, 2 the stake; Up and Down wrap it within 0..2.
     */
    int focusRow = 0;
    /**
     * Index of the shown fixture in pairOptions and oddsTable, kept in 0..3 by the Left and Right
     * wrap.
     */
    int selectedBookie = 0;
    /**
     * Bet type in 0..2; it picks the label from betLabels and how chooseOdds compares the two
     * sides, with 2 using the draw table.
     */
    int selectedOdds = 0;

    // Game Variables
    int stake;
    /**
     * Winnings shown for the current stake and odds, recomputed after every key handled by the
     * active scene.
     */
    int profit;
    /**
     * ARGB buffer for the highlight band, one font line tall and as wide as the slip image.
     */
    int[] stripePixels;

    /*=============================================================*\
     * Properties
    \*=============================================================*/
    String[] betLabels;

    /**
     * One row per offered fixture: [0] and [1] are team ids, [2] and [3] the odds numerator and
     * denominator written by chooseOdds; [4] is not written here.
     */
    int[][] pairOptions;
    /**
     * Team objects for each fixture, in the same row order as pairOptions.
     */
    Team[][] oddsTable;

    /*=============================================================*\
     * Other Variables
    \*=============================================================*/
    Image bookiesImage;
    /**
     * deskImage is tiled behind the slip; it, bookiesImage and paperImage are loaded in the setup
     * block of processGameLogic.
     */
    Image deskImage;
    Image paperImage;
    /**
     * Offsets below drawTop, by index: 0 fixture, 1 bet type, 2 stake, 3 odds, 4 profit.
     */
    int[] rowOffsets;
    /**
     * Added to the screen centre x for the fixture, bet type and stake text.
     */
    int labelX;
    /**
     * Added to the slip image's left edge for the odds and profit values.
     */
    int valueX;
    /**
     * Top of the slip image, set on each paint to contentTop plus the paper image height.
     */
    int drawTop = 0;

    /*=============================================================*\
     * Initialization
    \*=============================================================*/
    // Create instance
    public BookieScreen(
            GameState2 _game,
            GameSettings _settings,
            GameScreen _screen)
    {
        LoadingScreen.debugLog.append(" - eventBookies");

        // Labels for the three bet types, indexed by selectedOdds.
        betLabels = new String[] {
            texts[14],
            texts[15],
            texts[16]
        };

        eventType = 1;
        skipIntro = 0;

        screen = _screen;
        game = _game;
        settings  = _settings;

        initDefaults();
        loadImages();
        initLayout();
        initGameData();
    }

    // Load images
    public final void loadImages()
    {
        // Only adds a trace entry; the images this screen draws are loaded on first activation in
        // processGameLogic.
        LoadingScreen.debugLog.append(" - loadImages");
        super.loadImages();
    }

    // Find odds for 2 teams
    private void chooseOdds(final Team[] teams, final int[] output, final int selectedOdds)
    {
        LoadingScreen.debugLog.append(" - getOdds");
        
        // Each side scores strength plus twice morale minus its spread from financeData, shifted
        // by 11; for example strength 10, morale 3 and spread 2 give 10 + 6 - 2 + 11 = 25.
        int homeWin = teams[0].getStrength() + teams[0].getMorale() * 2 - game.financeData.getSpread(teams[0]);
        homeWin += 11;
        int awayWin = teams[1].getStrength() + teams[1].getMorale() * 2 - game.financeData.getSpread(teams[1]);
        awayWin += 11;

        int delta = 0;
        // Bet types 0 and 2 take away score minus home score, type 1 the reverse; any other value
        // leaves delta at 0.
        if (selectedOdds == 0 || selectedOdds == 2)
        {
            delta = awayWin - homeWin;
        }
        else if (selectedOdds == 1)
        {
            delta = homeWin - awayWin;
        }

        // Shifted so equal scores give 42, which indexes row 14 and odds 14/4.
        delta += 42;

        // 28 fractional odds in rising order; a delta from 0 to 83 keeps delta / 3 inside the
        // table.
        final byte[][] oddsTable1 = {
            {1, 2}, {7, 10}, {5, 6}, {9, 10}, {1, 1},
            {6, 5}, {6, 4}, {8, 5}, {2, 1}, {11, 5},
            {10, 4}, {13, 5}, {3, 1}, {16, 5}, {14, 4},
            {18, 5}, {4, 1}, {21, 5}, {18, 4}, {23, 5},
            {5, 1}, {26, 5}, {22, 4}, {28, 5}, {6, 1}, {31, 5},
            {26, 4}, {33, 5},
        };

        // Draw odds, shortest first, one row per band of six points of score gap.
        final byte[][] oddsTable2 = {
            {2, 1}, {7, 3}, {11, 4}, {3, 1}, {10, 3}, {15, 4}, {4, 1}
        };

        // Get odds for home and away wins
        if (selectedOdds != 2)
        {
            // Deltas 0..2 index the table directly, larger ones by delta / 3; for example away 31,
            // home 25 and bet type 0 give delta 48, row 16, odds 4/1.
            if (delta >= 3)
            {
                output[2] = oddsTable1[delta / 3][0];
                output[3] = oddsTable1[delta / 3][1];
            }
            else
            {
                output[2] = oddsTable1[delta][0];
                output[3] = oddsTable1[delta][1];
            }
        }
        // Get odds for draws
        else
        {
            // Removing the offset leaves the absolute score gap; a gap of 8 misses the 0..5 band
            // and matches 6..11, giving 7/3. A gap of 42 or more matches no band and leaves
            // output[2] and output[3] as they were.
            delta = Math.abs(delta - 42);
            for (int i = 0; i < oddsTable2.length; i++)
            {
                if (delta < 6 * (i + 1))
                {
                    output[2] = oddsTable2[i][0];
                    output[3] = oddsTable2[i][1];
                    break;
                }
            }
        }
    }

    // Profit paid for a stake at numerator / denominator odds
    public static int calculateProfit(final int stake, final int numerator, final int denominator)
    {
        LoadingScreen.debugLog.append(" - calculateProfit");
        // Integer division truncates; 10000 at 11/4 pays 110000 / 4 = 27500. Stakes stay at or
        // below 100000, so with numerators up to 33 the product fits in an int.
        return stake * numerator / denominator;
    }

    /*=============================================================*\
     * Game Engine
    \*=============================================================*/
    // Update game
    public final void processGameLogic()
    {
        // Starts a fresh trace each update; the other methods append their names, so the buffer
        // holds the calls since the last update.
        LoadingScreen.debugLog = new StringBuffer("processGameLogic");

        // While paused, neither setup nor the fade advances.
        if (settings.paused == 1) return;

        // Active state
        if (sceneActive == 1)
        {
            // Load for the first time
            if (needsSetup == 1)
            {
                // Fixtures of the current competition
                final Competition competition =
                        game.competitions.setup.
                            ruledComps[game.matchData.profile[7]];
                
                // Fixture rows come from the competition chosen by matchData.profile[7], taking
                // pairs[teamIndex]; each row holds two team ids.
                final byte[][] pairTable = competition.pairs[game.teamData.teamIndex];

                paperImage = ImageLoader.loadImage("/gameRunning/paper.png");

                // Transition setup
                needsSetup = 0;
                // Starts the fade-in; phase becomes showing once fadeLevel passes 255.
                fadeDirection = 1;
                phase = phaseIdle;

                // Pick 4 distinct fixtures
                pairOptions = new int[4][5];
                oddsTable = new Team[4][2];
                // Home ids already taken, stored as ",id," so indexOf matches whole ids only:
                // ",1," is not found inside ",12,".
                String usedKeys = "";

                for (int i = 0; i < pairOptions.length; i++)
                {
                    // Math.abs turns the remainder of a negative nextInt into an index in
                    // 0..length-1.
                    int tindex = Math.abs(game.random.nextInt() % pairTable.length);

                    pairOptions[i][0] = pairTable[tindex][0];
                    pairOptions[i][1] = pairTable[tindex][1];

                    // Make sure first option contains own team
                    if (i == 0 &&
                            pairOptions[i][0] != game.standData.stats[10] &&
                            pairOptions[i][1] != game.standData.stats[10])
                    {
                        // Slot 0 is redrawn until its pair contains the id in standData.stats[10],
                        // so that id must appear in pairTable for the loop to end.
                        i--; continue;
                    }

                    // Keep looking if already added
                    if (usedKeys.indexOf("," + pairOptions[i][0] + ",") != -1)
                    {
                        // Repeated home ids are redrawn as well, so pairTable needs at least four
                        // distinct home ids for the loop to finish.
                        i--; continue;
                    }

                    usedKeys += "," + pairOptions[i][0] + ",";
                    oddsTable[i][0] = game.financeData.getTeam(pairOptions[i][0]);
                    oddsTable[i][1] = game.financeData.getTeam(pairOptions[i][1]);

                    // Odds use the current selectedOdds; later key presses recompute only the
                    // shown fixture's row.
                    chooseOdds(oddsTable[i], pairOptions[i], selectedOdds);
                    // Each slip starts at the lowest stake, 10000.
                    stake = 10000;
                }

                bookiesImage = ImageLoader.loadImage("/gameRunning/bookies.png");
                deskImage = ImageLoader.loadImage("/gameRunning/desk.png");

                // Store setup variables
                rowOffsets = new int[] {45, 128, 171, 93, 207};
                labelX = 13;
                valueX = 144;

                // One line-high band; paint reuses it with a scan length of the image width,
                // drawing three copies for the fixture row.
                stripePixels = new int[bookiesImage.getWidth() * settings.font.lineHeight];
                // Every pixel gets the same ARGB value; drawRGB is called with processAlpha true,
                // so its alpha byte blends the band over the slip.
                for (int y = 0; y < stripePixels.length; y++) stripePixels[y] = 0x555555FF;

                // Starting profit for the shown fixture at the starting stake.
                profit = calculateProfit(stake, pairOptions[selectedBookie][2], pairOptions[selectedBookie][3]);
            }

            // Update transition
            if (fadeDirection != 0)
            {
                // Process fade
                fadeLevel += 5 * fadeDirection;

                // Rollover
                if (fadeLevel > 255)
                {
                    // Clamped at the peak, then the fade turns back down; each peak advances phase
                    // once and ends this update.
                    fadeLevel = 255;
                    fadeDirection = -1;

                    if (phase == phaseIdle)
                    {
                        // From here paint draws the slip while the fade clears.
                        phase = phaseShowing;
                        return;
                    }
                    else if (phase == phaseShowing)
                    {
                        // Peak after the bet was confirmed; paint stops drawing the slip.
                        phase = phaseDone;
                        return;
                    }
                }
                else if (fadeLevel < 0)
                {
                    fadeDirection = 0;

                    // Only the fade-out after the confirming peak ends the scene; the first
                    // fade-out just leaves the slip showing.
                    if (phase == phaseDone)
                    {
                        sceneActive = 0;
                        return;
                    }
                }
            }
        }
        else
        {
            // Inactive scene: BaseScreen2 runs its own update.
            super.processGameLogic();
        }
    }

    /*=============================================================*\
     * Drawing
    \*=============================================================*/
    // Paint canvas
    public final void paint(final Graphics g)
    {
        LoadingScreen.debugLog.append(" - paint");

        // Active state
        if (sceneActive == 1 && phase != phaseDone)
        {
            // Redraw background
            if (needsRedraw == 1)
            {
                // The base screen is repainted only after a key press sets needsRedraw, not every
                // frame.
                super.paint(g);
                needsRedraw = 0;
            }
            
            // Draw bet slip
            if (phase == phaseShowing)
            {
                settings.font.selectPalette(0);
                // The slip starts below the paper image, measured from contentTop.
                drawTop = screen.contentTop + paperImage.getHeight();

                // Draw background
                for (int x = 0; x < settings.screenWidth; x += deskImage.getWidth())
                {
                    // Tiles the desk image over the whole screen from the top-left corner.
                    for (int y = 0; y < settings.screenHeight; y += deskImage.getHeight())
                    {
                        g.drawImage(deskImage, x, y, 0);
                    }
                }
                // The slip is centred horizontally; its left edge, half the screen width minus
                // half the image width, is reused for highlights, arrows and values.
                g.drawImage(bookiesImage, screen.screenWidth / 2, drawTop, Graphics.TOP | Graphics.HCENTER);

                // Draw fixture
                drawY = drawTop + rowOffsets[0];

                // Draw selector
                if (focusRow == 0)
                {
                    // Three bands cover the home name, the text between the teams and the away
                    // name.
                    for (int i = 0; i < 3; i++)
                    {
                        g.drawRGB(stripePixels, 0, bookiesImage.getWidth(),
                                  screen.screenWidth / 2 - bookiesImage.getWidth() / 2, 
                                  drawY + settings.font.lineHeight * i,
                                  bookiesImage.getWidth(), settings.font.lineHeight, true);
                    }

                    g.setColor(0x000000);
                    // Black outline around all three highlighted lines.
                    g.drawRect(screen.screenWidth / 2 - bookiesImage.getWidth() / 2, 
                               drawY, 
                               bookiesImage.getWidth(), 
                               settings.font.lineHeight * 3);
                }

                // Draw element
                drawY += settings.font.drawString(g, 
                                                   settings.screenWidth / 2 + labelX,
                                                   drawY, 
                                                   oddsTable[selectedBookie][0].name, 
                                                   1, 
                                                   0);

                // The arrows sit on the second fixture line, because drawY has already moved past
                // the home name.
                if (focusRow == 0) drawSelector(g, drawY);

                // Draw element
                drawY += settings.font.drawString(g, 
                                                   settings.screenWidth / 2 + labelX,
                                                   drawY, 
                                                   texts[70], 
                                                   1, 
                                                   0);

                // Draw element
                drawY += settings.font.drawString(g, 
                                                   settings.screenWidth / 2 + labelX,
                                                   drawY, 
                                                   oddsTable[selectedBookie][1].name, 
                                                   1, 
                                                   0);

                drawY += settings.font.lineHeight * 2;
                drawY = drawTop + rowOffsets[1];

                // Draw selector
                if (focusRow == 1)
                {
                    // Single-line band and outline for the bet type row.
                    g.drawRGB(stripePixels, 0, bookiesImage.getWidth(),
                              screen.screenWidth / 2 - bookiesImage.getWidth() / 2,
                              drawY, bookiesImage.getWidth(), settings.font.lineHeight, true);

                    g.setColor(0x000000);
                    g.drawRect(screen.screenWidth / 2 - bookiesImage.getWidth() / 2, 
                               drawY, 
                               bookiesImage.getWidth(), 
                               settings.font.lineHeight);
                }

                if (focusRow == 1) drawSelector(g, drawY);

                // Draw bet type
                drawY += settings.font.drawString(g, 
                                                   settings.screenWidth / 2 + labelX,
                                                   drawY, 
                                                   betLabels[selectedOdds], 
                                                   1, 0);

                drawY = drawTop + rowOffsets[2];

                // Draw selector
                if (focusRow == 2)
                {
                    // Single-line band and outline for the stake row.
                    g.drawRGB(stripePixels, 0, bookiesImage.getWidth(),
                              screen.screenWidth / 2 - bookiesImage.getWidth() / 2,
                              drawY, bookiesImage.getWidth(), settings.font.lineHeight, true);

                    g.setColor(0x000000);
                    g.drawRect(screen.screenWidth / 2 - bookiesImage.getWidth() / 2, 
                               drawY, 
                               bookiesImage.getWidth(), 
                               settings.font.lineHeight);
                }

                if (focusRow == 2) drawSelector(g, drawY);

                // Draw stake
                drawY += settings.font.drawString(g, 
                                                  settings.screenWidth / 2 + labelX,
                                                  drawY, 
                                                  "$" + GraphicsUtil.formatNumber(stake),
                                                  1, 0);

                // Odds and profit are placed from the slip's left edge plus valueX, not from the
                // centre offset used above.
                drawY = drawTop + rowOffsets[3];

                // Draw odds
                drawY += settings.font.drawString(g, 
                                                  settings.screenWidth / 2 - bookiesImage.getWidth() / 2 + valueX,
                                                  drawY, 
                                                  pairOptions[selectedBookie][2] + " / " + pairOptions[selectedBookie][3],
                                                  1, 0);

                drawY = drawTop + rowOffsets[4];

                // Draw profit
                drawY += settings.font.drawString(g, 
                                                  settings.screenWidth / 2 - bookiesImage.getWidth() / 2 + valueX,
                                                  drawY, 
                                                  "$" + GraphicsUtil.formatNumber(profit),
                                                  1, 0);

                screen.drawArrows(g, screen.arrowLeft, screen.arrowRight);
                settings.font.selectPalette(0);
            }
        }
        else
        {
            super.paint(g);
            super.paintOverlay(g);
        }

        // The fade overlay is drawn last, so it covers the slip and the base screen alike.
        if (fadeDirection != 0)
        {
            drawFade(g);
        }
    }

    // Draw selector arrows on both sides
    private void drawSelector(final Graphics g, final int posY)
    {
        LoadingScreen.debugLog.append(" - drawRL");

        // The left arrow is the right-arrow image mirrored and right-anchored to the slip's left
        // edge, so it sits just outside the slip.
        g.drawRegion(screen.panelImages[screen.arrowRight], 0, 0,
                screen.panelImages[screen.arrowRight].getWidth(),
                screen.panelImages[screen.arrowRight].getHeight(),
                Sprite.TRANS_MIRROR, settings.screenWidth / 2 - bookiesImage.getWidth() / 2, posY,
                Graphics.TOP | Graphics.RIGHT);

        // The right arrow is left-anchored to the slip's right edge.
        g.drawImage(screen.panelImages[screen.arrowRight],
                settings.screenWidth / 2 + bookiesImage.getWidth() / 2, posY,
                Graphics.TOP | Graphics.LEFT);
    }

    // Draw quick menu
    public final void drawSoftKeys(final Graphics g)
    {
        LoadingScreen.debugLog.append(" - drawSoftKeys");

        // No soft keys are drawn while a fade runs.
        if (fadeDirection == 0)
        {
            if (sceneActive == 0)
            {
                super.drawSoftKeys(g);
                return;
            }

            // The active slip shows up and down arrows for moving between its three rows.
            screen.drawSoftKeys(g, screen.leftKeyLabel, screen.centerKey, screen.softKeyNone);
            screen.drawArrows(g, screen.arrowUp, screen.arrowDown);
        }
    }

    /*=============================================================*\
     * Input
    \*=============================================================*/
    // Key pressed
    public final void keyPressed(final int keyCode)
    {
        LoadingScreen.debugLog.append(" - keyPressed");
        
        // Ignore keypress during transitions
        if (fadeDirection != 0) return;

        // Keys are read from settings.pressedKey, not keyCode: 8 fire, 5 right, 2 left, 1 up, 6
        // down.
        if (sceneActive == 1)
        {
            // Fire
            if (settings.pressedKey == 8)
            {
                // Deactivate popup
                if (popup != null)
                {
                    // Fire with a popup open only closes the popup.
                    popup = null;
                }
                // Confirm bet options
                else if (phase == phaseShowing)
                {
                    // Row of the shown fixture: team ids in [0] and [1], odds in [2] and [3].
                    int[] bet = pairOptions[selectedBookie];

                    screen.addBet(bet[0], bet[1], selectedOdds, bet[2], bet[3], stake);

                    // The stake leaves the balance as soon as the bet is placed.
                    game.matchData.balance -= stake;
                    // A new fade-in drives phase to done, and the fade-out after it ends the
                    // scene.
                    fadeDirection = 1;

                    // Tutorial
                    if (GameTutorial.isShown(GameTutorial.FLAG_6))
                    {
                        popup = new GameTutorial(screen, 86, true, 0);
                    }
                }
            }

            // Right
            else if (settings.pressedKey == 5)
            {
                // Toggle Bookies
                if (focusRow == 0) 
                {
                    selectedBookie++; 
                    // Wraps 3 back to 0.
                    selectedBookie %= 4;

                    // Odds are recomputed because they depend on both the fixture and the bet
                    // type.
                    chooseOdds(oddsTable[selectedBookie], pairOptions[selectedBookie], selectedOdds);
                }

                // Toggle Bets
                else if (focusRow == 1) 
                {
                    selectedOdds++; 
                    selectedOdds %= 3;

                    chooseOdds(oddsTable[selectedBookie], pairOptions[selectedBookie], selectedOdds);
                }

                else if (focusRow == 2 && stake != 100000)
                {
                    // The stake rises in steps of 10000 up to 100000.
                    stake += 10000;
                }
            }
            // Left
            else if (settings.pressedKey == 2)
            {
                // Toggle Bookies
                if (focusRow == 0) 
                {
                    selectedBookie--; 
                    // Wraps -1 round to 3.
                    if (selectedBookie == -1) selectedBookie += 4;

                    chooseOdds(oddsTable[selectedBookie], pairOptions[selectedBookie], selectedOdds);
                }

                // Toggle Bets
                else if (focusRow == 1) 
                {
                    selectedOdds--;
                    if (selectedOdds == -1) selectedOdds += 3;

                    chooseOdds(oddsTable[selectedBookie], pairOptions[selectedBookie], selectedOdds);
                }

                else if (focusRow == 2 && stake != 10000)
                {
                    // The stake cannot drop below 10000.
                    stake -= 10000;
                }
            }
            // Up
            else if (settings.pressedKey == 1)
            {
                focusRow--;
                // Wraps -1 round to 2.
                if (focusRow == -1) focusRow += 3;
            }
            // Down
            else if (settings.pressedKey == 6)
            {
                focusRow++;
                focusRow %= 3;
            }
            // Back
            else if (settings.pressedKey == settings.backKey)
            {
                // Back ends the scene at once, with no bet placed and the balance untouched.
                sceneActive = 0;
            }

            // Profit follows every change; for example a stake of 30000 at 7/3 gives 70000.
            profit = calculateProfit(stake, pairOptions[selectedBookie][2], pairOptions[selectedBookie][3]);
            // Makes the next paint repaint the base screen.
            needsRedraw = 1;
        }
        else
        {
            super.keyPressed(keyCode);
        }
    }
}
