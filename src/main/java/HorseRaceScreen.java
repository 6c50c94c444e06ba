/*
 * Runs a horse-betting minigame: the player picks one of six horses from a list, sets a stake,
 * watches a randomised race, then sees a result panel while the match balance is credited or
 * debited. The public field phase drives the flow: 0 is the horse list, 3 the stake screen, 1 the
 * race and 2 the result. keyPressed moves between phases, processGameLogic advances the race and
 * any fade, and paint draws the current phase. A fade started by keyPressed is completed in
 * processGameLogic, which at full fade either starts the race or leaves the scene. When
 * sceneActive is 0, the update, paint and key methods hand off to the base screen instead.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HorseRaceScreen extends BaseScreen2 {
    private byte[][] cellGrid;
    /**
     * Twenty-four odds entries, each holding a single-digit numerator in column 0 and a
     * denominator in column 1, filled from odds.txt by the constructor.
     */
    private byte[][] oddsTable;
    /**
     * Row of oddsTable used by each horse; horse h gets a random row from 4h to 4h+3, so horse 5
     * uses rows 20 to 23 and stays inside the 24 rows.
     */
    private byte[] horseOddsIndex;
    /**
     * Three horses that get extra per-tick rules during the race; slot k holds either horse 2k or
     * horse 2k+1.
     */
    private byte[] eventHorseIndexes;
    /**
     * Any one of the six horses; it gets an extra forward step once it is past a third of the
     * screen width.
     */
    private byte boostedHorse;
    /**
     * Per-horse animation counters in 0..31; dividing by 4 picks one of 8 frames, and the
     * differing start values keep the horses out of step.
     */
    private byte[] horseFrame = { 0, 16,	8, 30, 24, 4 };
    /**
     * Horizontal pixel offset of each horse, kept between 0 and three quarters of the screen width
     * by the movement rules.
     */
    private int[] horsePositions;
    /**
     * Set to 1 once any horse nears the cap; from then on the finish line scrolls in from the
     * right edge.
     */
    private byte raceFinished = 0;
    /**
     * Set to 1 when the winner is decided, so only the first horse to cross is recorded.
     */
    private byte raceOver = 0;
    private byte winnerIndex = 0;
    private byte selectedHorse = 0;
    private int fenceColumn = 0;
    private int grassScroll = 0;
    private int tileSize = 0;
    /**
     * Finish line x; it starts at the screen width and moves left by horseSpeed each tick once
     * raceFinished is 1.
     */
    private int finishLineX = 0;
    private int horseFrameWidth = 64;
    private int betAmount;
    /**
     * Stake increment chosen from the balance in the constructor; stakes run from one step to ten
     * steps.
     */
    private int betStep;
    /**
     * Total payout on a win, or the lost stake on a loss; shown on the result panel.
     */
    private int winnings = 0;
    /**
     * Counts painted frames in phase 2 up to resultDelay plus one, pacing the flash and overlay
     * before the result panel appears.
     */
    private int resultTimer = 0;
    /**
     * Tick counter during the race that wraps at 1000; its parity lets the grass scroll only on
     * every other tick.
     */
    private int paperTimer = 0;
    private byte gridColumns = 7;
    private byte gridRows = 7;
    private byte horseCount = 6;
    private byte oddsRowCount = 24;
    private byte oddsRange = 4;
    private byte laneCount = 4;
    private byte overlayCount = 2;
    /**
     * Pixels per scroll step for the grass and the finish line; 0 also stops all horse movement
     * and animation.
     */
    private byte horseSpeed = 4;
    /**
     * 0 horse list, 3 stake entry, 1 race, 2 result.
     */
    public byte phase = 0;
    private byte flashFrames = 4;
    private byte resultDelay = 30;
    private Image[] horseImages;
    private Image[] jockeyImages;
    private Image[] overlayImages;
    private Image grassImage;
    private Image fenceImage;
    private Image selectedHorseImage;
    private String[] horseNames;
    /**
     * Animation counter for the highlighted horse in the list, cycling through 0..31.
     */
    int animFrame = 0;
    Image paperImage;

    // Scratch values used by changeImage:
    int tmp;
    int alpha;
    int red;
    int green;
    int blue;

    /**
     * Sets up the race from the shared state: reads the odds table, gives each horse an odds row,
     * picks the stake step, loads images, then runs resetRace for the first race.
     */
    public HorseRaceScreen(GameState2 minigameState, GameSettings minigameSettings, GameScreen minigameController) {
        LoadingScreen.debugLog.append(" - eventRacetrack");

        horseNames = new String[] {
            texts[53], texts[54], texts[55], texts[56], texts[57], texts[58]
        };

        this.eventType = 4;
        this.maxRounds = 8;
        this.titleTextIndex = 43;

        this.screen = minigameController;
        this.game = minigameState;
        this.settings = minigameSettings;
        this.matchData = minigameState.matchData;

        this.cellGrid = new byte[this.gridColumns][this.gridRows];
        this.oddsTable = new byte[this.oddsRowCount][2];
        this.horseOddsIndex = new byte[this.horseCount];
        this.eventHorseIndexes = new byte[3];

        InputStream oddsStream = GraphicsUtil.getResourceStream("/gameRunning/odds.txt", this);
        int parseIndex = 0;
        int parseRow = 0;

        try {
            int ch;
            // Each character other than a line break is stored as its digit value (character minus
            // '0') at the next index of the current column. A carriage return moves to the next
            // column, so the first text line gives numerators and the second gives denominators.
            while ((ch = oddsStream.read()) != -1) {
                if (ch == '\r') {
                    parseRow++;
                    parseIndex = 0;
                    continue;
                }
                // A line feed after a carriage return is skipped, so a CRLF pair advances only one
                // column.
                if (ch == '\n') continue;
                this.oddsTable[parseIndex][parseRow] = (byte) (ch - 48);
                parseIndex++;
            }
            oddsStream.close();
        } catch (Exception e) {}

        for (int horseIndex = 0; horseIndex < this.horseCount; horseIndex++) {
            // Example: with a random value of 2, horse 3 gets row 2 + 3*4 = 14.
            this.horseOddsIndex[horseIndex] = (byte) (Math.abs(minigameSettings.random.nextInt()) % this.oddsRange + horseIndex * this.oddsRange);
        }

        // Example: a balance of 2,000,000 gives a step of 5000, so the stake can range from 5000
        // to 50,000.
        if (this.matchData.balance < 1500000) {
            this.betStep = 1000;
        } else if (this.matchData.balance < 5000000) {
            this.betStep = 5000;
        } else {
            this.betStep = 10000;
        }

        for (int row = 0; row < this.gridColumns; row++) {
            for (int col = 0; col < this.gridRows; col++) {
                this.cellGrid[row][col] = -1;
            }
        }

        this.initDefaults();
        this.loadImages();
        this.initLayout();
        this.initGameData();

        // Allocated before resetRace, which zeroes every entry.
        this.horsePositions = new int[this.horseCount];
        this.resetRace();
    }

    /**
     * Prepares a fresh race: new event horses and boosted horse, every horse back to 0, finish
     * line at the right edge, stake back to one step, full speed, and the next round number.
     */
    private void resetRace() {
        LoadingScreen.debugLog.append(" - resetRace");

        for (int idx = 0; idx < eventHorseIndexes.length; idx++) {
            // idx 0 picks horse 0 or 1, idx 1 picks horse 2 or 3, and idx 2 picks horse 4 or 5.
            eventHorseIndexes[idx] = (byte) (Math.abs(settings.random.nextInt()) % 2 + 2 * idx);
        }

        boostedHorse = (byte) (Math.abs(settings.random.nextInt()) % horseCount);

        for (int idx = 0; idx < horseCount; idx++) {
            horsePositions[idx] = 0;
        }

        finishLineX = settings.screenWidth;
        betAmount = betStep;
        horseSpeed = 4;
        raceFinished = 0;
        raceOver = 0;
        roundNumber++;
        resultTimer = 0;
    }

    /**
     * Draws nothing while a fade runs; otherwise draws the base labels outside the scene, or
     * per-phase labels and arrows inside it.
     */
    public final void drawSoftKeys(Graphics g) {
        LoadingScreen.debugLog.append(" - drawSoftKeys");
        
        if (this.fadeDirection != 0) return;

        if (this.sceneActive == 0) {
            super.drawSoftKeys(g);
        } else {
            switch (this.phase) {
                case 0:
                    // The horse list uses up and down arrows, while phase 3 uses left and right
                    // arrows for the stake.
                    this.screen.drawSoftKeys(g, this.screen.leftKeyLabel, this.screen.centerKey, this.screen.softKeyNone);
                    this.screen.drawArrows(g, this.screen.arrowUp, this.screen.arrowDown);
                    break;

                case 2:
                    this.screen.drawSoftKeys(g, this.screen.leftKeyLabel, this.screen.centerKey, this.screen.softKeyNone);
                    break;

                case 3:
                    this.screen.drawSoftKeys(g, this.screen.leftKeyLabel, this.screen.centerKey, this.screen.softKeyNone);
                    this.screen.drawArrows(g, this.screen.arrowLeft, this.screen.arrowRight);
                    break;

                default:
                    break;
            }

            // fadeDirection is known to be 0 at this point, so this label set is drawn after the
            // phase-specific one in every phase.
            if (this.fadeDirection == 0) {
                this.screen.drawSoftKeys(g, this.screen.leftKeyLabel, this.screen.softKeyNone, this.screen.softKeyNone);
            }
        }
    }

    /**
     * Loads the race art and builds one recoloured jockey image per horse from a single source
     * image, so colour is the only difference between the horses.
     */
    public final void loadImages() {
        LoadingScreen.debugLog.append(" - loadImages");
        
        super.loadImages();

        this.horseImages = new Image[this.horseCount];
        this.jockeyImages = new Image[this.horseCount];
        this.overlayImages = new Image[this.overlayCount];

        this.grassImage = ImageLoader.loadImage("/gameRunning/grass.png");
        this.fenceImage = ImageLoader.loadImage("/gameRunning/fence.png");
        this.selectedHorseImage = ImageLoader.loadImage("/gameRunning/selectedHorse.png");

        Image horseBase = ImageLoader.loadImage("/gameRunning/horse.png");
        // Every horse shares the same strip image; only the jockey layer differs between horses.
        for (int i = 0; i < this.horseCount; i++) this.horseImages[i] = horseBase;

        Image jockeyBase = ImageLoader.loadImage("/gameRunning/horseJockey.png");
        int[] srcRgb = new int[jockeyBase.getWidth() * jockeyBase.getHeight()];
        jockeyBase.getRGB(srcRgb, 0, jockeyBase.getWidth(), 0, 0, jockeyBase.getWidth(), jockeyBase.getHeight());

        // Reuse one workspace buffer across iterations.
        int[] workBuf = new int[srcRgb.length];
        for (int i = 0; i < this.horseCount; i++) {
            // Mode i means horse 0 keeps the source colours, and horses 1 to 5 each get one of the
            // five recolour modes.
            this.changeImage(srcRgb, workBuf, i);
            this.jockeyImages[i] = Image.createRGBImage(workBuf, jockeyBase.getWidth(), jockeyBase.getHeight(), true);
        }

        this.overlayImages[0] = ImageLoader.loadImage("/gameRunning/finish.png");
        this.overlayImages[1] = ImageLoader.loadImage("/gameRunning/line.png");

        // The grass tile width is also the step used for tiling the grass and the fence.
        this.tileSize = this.grassImage.getWidth();
    }

    /**
     * Recolours only pixels whose red exceeds green by more than 100 or whose blue exceeds red by
     * more than 80; alpha and all other pixels are left as they are. Example: 0xFFC02020 has red
     * 192 and green 32, a gap of 160, so mode 1 swaps red and blue to give 0xFF2020C0. Mode 0, or
     * any value above 5, matches no case and copies pixels unchanged.
     */
    private void changeImage(int[] pixels, int[] outPixels, int colorMode) {
        LoadingScreen.debugLog.append(" - changeImage");
        for (int i = 0; i < pixels.length; i++) {
            // Shifting before masking keeps the sign bit of an opaque pixel out of the alpha
            // value.
            alpha = pixels[i] >> 24 & 255;
            red = pixels[i] >> 16 & 255;
            green = pixels[i] >> 8 & 255;
            blue = pixels[i] & 255;

            if (red - green > 100 || blue - red > 80) {
                switch (colorMode) {
                    case 1:
                        tmp = red;
                        red = blue;
                        blue = tmp;
                        break;
                    case 2:
                        blue *= 2;
                        if (blue > 255) blue = 255;
                        break;
                    case 3:
                        tmp = green;
                        green = red;
                        red = tmp;
                        break;
                    case 4:
                        tmp = red + green + blue;
                        red = tmp / 3;
                        green = tmp / 3;
                        blue = tmp / 3;
                        break;
                    case 5:
                        red /= 2;
                        green /= 2;
                        blue /= 2;
                        break;
                }
            }

            // Results go to outPixels when it is given; otherwise they overwrite the input in
            // place.
            if (outPixels != null) {
                outPixels[i] = alpha << 24 | red << 16 | green << 8 | blue;
            } else {
                pixels[i] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }
    }

    /**
     * Advances one tick: sets up a new race when needsSetup is 1, animates the list or runs the
     * race, then steps any fade. Nothing happens while the game is paused.
     */
    public final void processGameLogic() {
        LoadingScreen.debugLog = new StringBuffer("processGameLogic");

        if (this.settings.paused == 1) {
            return;
        }

        if (this.sceneActive == 1) {
            // needsSetup requests a fresh race and a return to the horse list on this tick.
            if (this.needsSetup == 1) {
                this.resetRace();
                this.paperImage = ImageLoader.loadImage("/gameRunning/paper.png");
                this.needsSetup = 0;
                this.selectedHorse = 0;
                this.phase = 0;
            }

            if (this.phase == 0) {
                this.animFrame++;
                this.animFrame %= 32;
            }

            if (this.phase == 1) {
                // Wraps from 1000 back to 0.
                if (this.paperTimer < 1000) {
                    this.paperTimer++;
                } else {
                    this.paperTimer = 0;
                }

                if (this.paperTimer % 2 == 0) {
                    this.grassScroll += this.horseSpeed;
                }

                // The scroll resets only when it lands exactly on the fence width.
                if (this.grassScroll == this.fenceImage.getWidth()) {
                    this.grassScroll = 0;
                }

                if (this.raceFinished == 1) {
                    this.finishLineX -= this.horseSpeed;
                }

                for (int i = 0; i < this.horseCount; i++) {
                    if (this.horseSpeed != 0) {
                        // Each horse moves forward with its own probability divisor.
                        if (i == 0) {
                            // Horse i steps forward with a chance of 1 in 4+i, so horse 0 is the
                            // fastest on average. Every forward step stops at three quarters of
                            // the screen width, which is 180 pixels on a 240-pixel screen.
                            if (Math.abs(this.settings.random.nextInt()) % 4 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        } else if (i == 1) {
                            if (Math.abs(this.settings.random.nextInt()) % 5 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        } else if (i == 2) {
                            if (Math.abs(this.settings.random.nextInt()) % 6 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        } else if (i == 3) {
                            if (Math.abs(this.settings.random.nextInt()) % 7 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        } else if (i == 4) {
                            if (Math.abs(this.settings.random.nextInt()) % 8 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        } else if (i == 5) {
                            if (Math.abs(this.settings.random.nextInt()) % 9 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        }

                        // Random slowdown.
                        if (Math.abs(this.settings.random.nextInt()) % 15 == 0 && this.horsePositions[i] > 0) this.horsePositions[i]--;

                        // Per-event perturbations.
                        if (i == this.eventHorseIndexes[0] && Math.abs(this.settings.random.nextInt()) % 7 == 0 && this.horsePositions[i] > 0) this.horsePositions[i]--;
                        // The slot 1 horse gets an extra 1-in-16 forward step and the slot 2 horse
                        // an extra 1-in-12 step, both still capped.
                        if (i == this.eventHorseIndexes[1] && Math.abs(this.settings.random.nextInt()) % 16 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        if (i == this.eventHorseIndexes[2] && Math.abs(this.settings.random.nextInt()) % 12 == 0 && this.horsePositions[i] < this.settings.screenWidth - this.settings.screenWidth / 4) this.horsePositions[i]++;
                        // The boosted horse gets an extra 1-in-6 step once it is past a third of
                        // the screen width.
                        if (i == this.boostedHorse && this.horsePositions[i] > this.settings.screenWidth / 3 && Math.abs(this.settings.random.nextInt()) % 6 == 0) this.horsePositions[i]++;
                    }

                    // A horse wins when its front edge (position plus one frame, an eighth of the
                    // strip width) passes the middle of the finish line. raceOver keeps later
                    // horses from replacing the first winner, and horseSpeed 0 freezes every
                    // horse.
                    if (this.horsePositions[i] + this.horseImages[i].getWidth() / 8 > this.finishLineX + this.overlayImages[1].getWidth() / 2 && this.raceOver == 0) {
                        this.horseSpeed = 0;
                        this.raceOver = 1;
                        this.winnerIndex = (byte) i;
                        this.phase = 2;

                        if (this.winnerIndex == this.selectedHorse) {
                            // The payout includes the stake. Example: odds of 3/2 and a stake of
                            // 1000 give 1000 + 3*1000/2 = 2500, so the balance gains 1500.
                            // Multiplying before dividing keeps integer truncation small.
                            this.winnings = this.betAmount + this.oddsTable[this.horseOddsIndex[this.winnerIndex]][0] * this.betAmount / this.oddsTable[this.horseOddsIndex[this.winnerIndex]][1];
                            this.game.matchData.balance += this.winnings - this.betAmount;
                        } else {
                            this.winnings = this.betAmount;
                            // A loss debits the stake.
                            this.game.matchData.balance -= this.winnings;
                        }
                    }

                    // When any horse comes within a quarter frame of the cap, raceFinished starts
                    // the finish line scrolling in.
                    if (this.horsePositions[i] >= this.settings.screenWidth - this.settings.screenWidth / 4 - this.horseImages[i].getWidth() / 8 / 4 && this.raceFinished == 0) {
                        this.raceFinished = 1;
                    }

                    // Frames advance only while the race runs, and they wrap at 32.
                    if (this.horseSpeed != 0) {
                        this.horseFrame[i]++;
                        if (this.horseFrame[i] == 32) this.horseFrame[i] = 0;
                    }
                }
            }
        } else {
            super.processGameLogic();
        }

        // The fade rises by 5 per tick until it passes 255, then reverses, and ends once it drops
        // below 0.
        if (this.fadeDirection != 0) {
            this.fadeLevel += 5 * this.fadeDirection;
            if (this.fadeLevel > 255) {
                this.fadeLevel = 255;
                this.fadeDirection = -1;

                // Fading out of the result phase leaves the scene; fadeDirection is already -1 for
                // the fade back in.
                if (this.phase == 2) {
                    this.sceneActive = 0;
                    return;
                }

                // The image is reloaded from the resource each time, so the recolour starts from
                // the original colours rather than from an earlier horse's colours. Using
                // selectedHorse as the mode matches that horse's jockey.
                this.selectedHorseImage = ImageLoader.loadImage("/gameRunning/selectedHorse.png");
                int[] buf = new int[this.selectedHorseImage.getWidth() * this.selectedHorseImage.getHeight()];
                this.selectedHorseImage.getRGB(buf, 0, this.selectedHorseImage.getWidth(), 0, 0, this.selectedHorseImage.getWidth(), this.selectedHorseImage.getHeight());
                this.changeImage(buf, null, this.selectedHorse);
                this.selectedHorseImage = Image.createRGBImage(buf, this.selectedHorseImage.getWidth(), this.selectedHorseImage.getHeight(), true);
                // The race starts while the screen fades back in.
                this.phase = 1;
            } else if (this.fadeLevel < 0) {
                this.fadeDirection = 0;
            }
        }
    }

    /**
     * Draws the paper header with its bottom edge at drawY (anchor 36 is BOTTOM|LEFT), fills the
     * area below it, and rules lines a quarter horse height apart.
     */
    private void drawPaper(Graphics g) {
        LoadingScreen.debugLog.append(" - drawPaper");
        g.drawImage(this.paperImage, 0, this.drawY, 36);
        g.setColor(-133729);
        g.fillRect(0, this.drawY, this.settings.screenWidth, this.settings.screenHeight);
        g.setColor(12303359);
        for (int i = this.drawY; i < this.settings.screenHeight; i += this.horseImages[0].getHeight() / 4) {
            g.drawLine(0, i, this.settings.screenWidth, i);
        }
    }

    /**
     * Draws the current phase. drawY is reset on each call to the bottom of the paper header, and
     * phase 0 then advances it row by row.
     */
    public final void paint(Graphics g) {
        LoadingScreen.debugLog.append(" - paint");
        
        if (this.sceneActive == 1) {
            this.drawY = this.screen.contentTop + this.paperImage.getHeight();

            if (this.phase == 3) {
                g.setColor(0);
                g.fillRect(0, 0, this.settings.screenWidth, this.settings.screenHeight);

                this.settings.font.selectPalette(0);
                this.drawPaper(g);
                this.settings.font.drawString(g, this.settings.screenWidth / 2, 5 * this.settings.font.lineHeight, this.texts[74], 1, 2);
                // The round counter shows roundNumber minus one, which offsets the increment made
                // in resetRace.
                this.settings.font.drawString(g, this.settings.screenWidth / 2, 6 * this.settings.font.lineHeight, (new StringBuffer()).append(this.roundNumber - 1).append("/").append(8).toString(), 1, 2);
                this.settings.font.drawString(g, this.settings.screenWidth / 2, this.settings.screenHeight / 2 - 5, this.texts[59], 1, 2);
                this.settings.font.drawString(g, this.settings.screenWidth / 2, this.settings.screenHeight / 2, (new StringBuffer()).append("$").append(GraphicsUtil.formatNumber(this.betAmount)).toString(), 1, 1);
                this.settings.font.selectPalette(0);
            } else if (this.phase == 0) {
                g.setColor(0);
                g.fillRect(0, 0, this.settings.screenWidth, this.settings.screenHeight);
                g.drawImage(this.paperImage, 0, this.drawY, 36);
                g.setColor(-133729);
                g.fillRect(0, this.drawY, this.settings.screenWidth, this.settings.screenHeight);

                g.setColor(12303359);
                this.settings.font.selectPalette(0);

                // Uses the same ruling as drawPaper.
                for (int i = this.drawY; i < this.settings.screenHeight; i += this.horseImages[0].getHeight() / 4) {
                    g.drawLine(0, i, this.settings.screenWidth, i);
                }

                for (int i = 0; i < this.horseNames.length; i++) {
                    if (this.selectedHorse == i) {
                        g.setColor(0);
                        g.drawRect(GameScreen.unitSize * 2, this.drawY, GameScreen.unitSize * 16, this.horseImages[0].getHeight());
                    }

                    // Clips to one 64-pixel frame; shifting the strip left by the frame width
                    // times a frame index shows that frame.
                    g.setClip(GameScreen.unitSize * 2, this.drawY, this.horseFrameWidth, this.horseImages[i].getHeight());

                    if (this.selectedHorse != i) {
                        g.drawImage(this.horseImages[i], GameScreen.unitSize * 2, this.drawY, 0);
                        g.drawImage(this.jockeyImages[i], GameScreen.unitSize * 2, this.drawY, 0);
                    } else {
                        // Only the highlighted horse animates, through frames 0..7 taken from
                        // animFrame/4; the others stay on frame 0.
                        g.drawImage(this.horseImages[i], GameScreen.unitSize * 2 - this.horseFrameWidth * (this.animFrame / 4), this.drawY, 0);
                        g.drawImage(this.jockeyImages[i], GameScreen.unitSize * 2 - this.horseFrameWidth * (this.animFrame / 4), this.drawY, 0);
                    }

                    g.setClip(0, 0, 240, 320);
                    this.settings.font.drawString(g, GameScreen.unitSize * 2 + this.horseFrameWidth, this.drawY + this.horseImages[i].getHeight() / 2, this.horseNames[i], 0, 2);
                    this.settings.font.drawString(g, GameScreen.unitSize * 2 + this.horseFrameWidth, this.drawY + this.horseImages[i].getHeight() / 2, (new StringBuffer()).append(this.oddsTable[this.horseOddsIndex[i]][0]).append("/").append(this.oddsTable[this.horseOddsIndex[i]][1]).toString(), 0, 1);
                    // Each horse takes up one horse-image height of the list.
                    this.drawY += this.horseImages[0].getHeight();
                }

                this.settings.font.selectPalette(0);
            } else if (this.phase == 1) {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                this.renderMiniGame(g, (byte) 0);
            } else if (this.phase == 2) {
                this.renderMiniGame(g, (byte) 1);

                // resultTimer advances once per paint and stops at resultDelay plus one, so the
                // panel timing depends on the repaint rate.
                if (this.resultTimer <= this.resultDelay) {
                    this.resultTimer++;
                }

                if (this.horseSpeed == 0) {
                    g.setColor(16777215);

                    // While resultTimer is below 4 (three painted frames) the screen flashes
                    // white, up to 29 a transparent overlay is drawn, at 30 the tint buffer is
                    // cleared, and from 31 the result panel stays up. keyPressed accepts confirm
                    // only from that point.
                    if (this.resultTimer < this.flashFrames) {
                        g.fillRect(0, 0, 240, 320);
                    } else if (this.resultTimer < this.resultDelay) {
                        GraphicsUtil.tintBuffer = null;
                        GraphicsUtil.drawTransparentBox(g, 0, 0, 240, 320, GraphicsUtil.tintIndex);
                    } else if (this.resultTimer == this.resultDelay) {
                        GraphicsUtil.tintBuffer = null;
                    } else {
                        LeagueView.drawBlueBox(g, GameScreen.unitSize, this.screen.contentTop + 2 * GameScreen.unitSize, this.settings.screenWidth - 2 * GameScreen.unitSize, this.screen.contentHeight - 2 * GameScreen.unitSize);
                        this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + this.settings.font.lineHeight, this.texts[60], 1, 0);
                        g.drawLine(this.settings.screenWidth / 2 - this.settings.font.measureWidth(this.texts[60]) / 2, this.screen.contentTop + 10 + 2 * this.settings.font.lineHeight, this.settings.screenWidth / 2 + this.settings.font.measureWidth(this.texts[60]) / 2, this.screen.contentTop + 10 + 2 * this.settings.font.lineHeight);

                        if (this.winnerIndex == this.selectedHorse) {
                            this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + 4 * this.settings.font.lineHeight, this.texts[61], 1, 0);
                        } else {
                            this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + 4 * this.settings.font.lineHeight, this.texts[62], 1, 0);
                        }

                        // Lists the chosen horse, the winner and the winner's odds, then the
                        // payout or the lost stake.
                        this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + 8 * this.settings.font.lineHeight, (new StringBuffer()).append(this.texts[63]).append(this.horseNames[this.selectedHorse]).append(".").toString(), 1, 0);
                        this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + 9 * this.settings.font.lineHeight, (new StringBuffer()).append(this.texts[64]).append(this.horseNames[this.winnerIndex]).append(".").toString(), 1, 0);
                        this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + 10 * this.settings.font.lineHeight, (new StringBuffer()).append(this.texts[65]).append(this.oddsTable[this.horseOddsIndex[this.winnerIndex]][0]).append(this.texts[66]).append(this.oddsTable[this.horseOddsIndex[this.winnerIndex]][1]).append(".").toString(), 1, 0);

                        if (this.winnerIndex == this.selectedHorse) {
                            this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + 12 * this.settings.font.lineHeight, (new StringBuffer()).append(this.texts[67]).append(this.winnings).append(".").toString(), 1, 0);
                        } else {
                            this.settings.font.drawString(g, this.settings.screenWidth / 2, this.screen.contentTop + 10 + 12 * this.settings.font.lineHeight, (new StringBuffer()).append(this.texts[68]).append(this.winnings).append(".").toString(), 1, 0);
                        }
                    }
                }
            }
        } else {
            super.paint(g);
            super.paintOverlay(g);
        }

        if (this.fadeDirection != 0) {
            this.drawFade(g);
        }
    }

    /**
     * Draws the scrolling track: grass tiles, top and bottom fences, the finish line once it
     * scrolls in, the horses in their lanes, and the bottom fence again on top. With
     * renderSelectedOnly set to 1 (result phase), all horses are drawn regardless of speed. With 0
     * (race), horses are drawn only while horseSpeed is not 0, and the selection marker is added
     * beside the chosen horse.
     */
    private void renderMiniGame(Graphics g, byte renderSelectedOnly) {
        LoadingScreen.debugLog.append(" - renderMiniGame");

        for (int i = 0; i < this.gridColumns; i++) {
            for (int j = 0; j < this.gridRows; j++) {
                // Tiles shift left by grassScroll.
                g.drawImage(this.grassImage, i * this.tileSize - this.grassScroll, j * this.tileSize, 0);
            }
        }

        this.fenceColumn = 0;
        for (int i = 0; i < this.gridColumns; i++) {
            g.drawImage(this.fenceImage, this.fenceColumn * this.tileSize - this.grassScroll, this.settings.screenHeight - 2 * this.fenceImage.getHeight(), 0);
            g.drawImage(this.fenceImage, this.fenceColumn * this.tileSize - this.grassScroll, this.fenceImage.getHeight(), 0);
            this.fenceColumn++;
        }

        if (this.raceFinished == 1) {
            // Draws the finish banner at the top, plus laneCount line segments stacked below it,
            // all at finishLineX.
            g.drawImage(this.overlayImages[0], this.finishLineX, this.overlayImages[0].getHeight(), 0);

            for (int i = 0; i < this.laneCount; i++) {
                g.drawImage(this.overlayImages[1], this.finishLineX, this.overlayImages[1].getHeight() + (i + 1) * this.overlayImages[0].getHeight(), 0);
            }
        }

        if (renderSelectedOnly == 1) {
            for (int i = 0; i < this.horseCount; i++) {
                // Lane y is five quarters of the fence height plus three quarters of a horse
                // height per lane, so the lanes overlap and lower horses are drawn over upper
                // ones.
                g.setClip(this.horsePositions[i], this.fenceImage.getHeight() / 4 * 5 + this.horseImages[i].getHeight() / 4 * 3 * i, this.horseFrameWidth, this.horseImages[0].getHeight());
                g.drawImage(this.horseImages[i], this.horsePositions[i] - this.horseFrameWidth * (this.horseFrame[i] / 4), this.fenceImage.getHeight() / 4 * 5 + this.horseImages[i].getHeight() / 4 * 3 * i, 0);
                g.drawImage(this.jockeyImages[i], this.horsePositions[i] - this.horseFrameWidth * (this.horseFrame[i] / 4), this.fenceImage.getHeight() / 4 * 5 + this.horseImages[i].getHeight() / 4 * 3 * i, 0);
                g.setClip(0, 0, 240, 320);

                if (this.raceFinished == 1) {
                    // The bottom finish banner is redrawn after each horse so it stays above them.
                    g.drawImage(this.overlayImages[0], this.finishLineX, this.settings.screenHeight - 2 * this.overlayImages[0].getHeight(), 0);
                }
            }
        } else {
            for (int i = 0; i < this.horseCount; i++) {
                if (this.horseSpeed != 0) {
                    g.setClip(this.horsePositions[i], this.fenceImage.getHeight() / 4 * 5 + this.horseImages[i].getHeight() / 4 * 3 * i, this.horseFrameWidth, this.horseImages[0].getHeight());
                    g.drawImage(this.horseImages[i], this.horsePositions[i] - this.horseFrameWidth * (this.horseFrame[i] / 4), this.fenceImage.getHeight() / 4 * 5 + this.horseImages[i].getHeight() / 4 * 3 * i, 0);
                    g.drawImage(this.jockeyImages[i], this.horsePositions[i] - this.horseFrameWidth * (this.horseFrame[i] / 4), this.fenceImage.getHeight() / 4 * 5 + this.horseImages[i].getHeight() / 4 * 3 * i, 0);
                    g.setClip(0, 0, 240, 320);

                    if (this.raceFinished == 1) {
                        g.drawImage(this.overlayImages[0], this.finishLineX, this.settings.screenHeight - 2 * this.overlayImages[0].getHeight(), 0);
                    }

                    if (i == this.selectedHorse) {
                        // The marker sits at x 0, vertically centred on the horse (anchor 6 is
                        // VCENTER|LEFT).
                        g.drawImage(this.selectedHorseImage, 0, this.fenceImage.getHeight() / 4 * 5 + this.horseImages[i].getHeight() / 4 * 3 * i + this.horseImages[i].getHeight() / 2, 6);
                    }
                }
            }
        }

        // The bottom fence is drawn again over the horses, so the lowest lane passes behind it.
        this.fenceColumn = 0;
        for (int i = 0; i < this.gridColumns; i++) {
            g.drawImage(this.fenceImage, this.fenceColumn * this.tileSize - this.grassScroll, this.settings.screenHeight - 2 * this.fenceImage.getHeight(), 0);
            this.fenceColumn++;
        }
    }

    /**
     * Ignores keys during a fade. Inside the scene, key code 8 confirms, 6 and 1 change the
     * highlighted horse, 5 and 2 change the stake, and the back key steps back; any phase a key
     * does not handle ignores it.
     */
    public final void keyPressed(int keyCode) {
        LoadingScreen.debugLog.append(" - keyPressed");

        if (this.fadeDirection != 0) return;

        if (this.sceneActive == 1) {
            if (this.settings.pressedKey == 8) {
                if (this.phase == 0) {
                    // Confirm on the list goes to stake entry, and confirm there starts the fade
                    // into the race.
                    this.phase = 3;
                    return;
                }
                if (this.phase == 3) {
                    this.fadeDirection = 1;
                    return;
                }
                // The result can be dismissed only after the panel is showing.
                if (this.phase == 2 && this.resultTimer > this.resultDelay) {
                    this.fadeDirection = 1;
                    return;
                }
            } else if (this.settings.pressedKey == 6) {
                if (this.phase == 0) {
                    this.selectedHorse++;
                    // Wraps forward, so horse 5 goes to horse 0.
                    this.selectedHorse = (byte) (this.selectedHorse % this.horseImages.length);
                    return;
                }
            } else if (this.settings.pressedKey == 1) {
                if (this.phase == 0) {
                    this.selectedHorse--;
                    // Wraps backward, so horse 0 goes to horse 5.
                    if (this.selectedHorse == -1) {
                        this.selectedHorse += this.horseImages.length;
                        return;
                    }
                }
            } else if (this.settings.pressedKey == 5) {
                // The stake is capped at ten steps; for example, a step of 1000 allows up to
                // 10,000.
                if (this.phase == 3 && this.betAmount < 10 * this.betStep) {
                    this.betAmount += this.betStep;
                    return;
                }
            } else if (this.settings.pressedKey == 2) {
                // The stake floor is one step.
                if (this.phase == 3 && this.betAmount != this.betStep) {
                    this.betAmount -= this.betStep;
                    return;
                }
            } else if (this.settings.pressedKey == this.settings.backKey) {
                if (this.phase == 0) {
                    this.sceneActive = 0;
                    return;
                }
                if (this.phase == 3) {
                    this.phase = 0;
                    return;
                }
                // The back key is swallowed while racing.
                if (this.phase == 1) {
                    return;
                }
            }
        } else {
            super.keyPressed(keyCode);
        }
    }
}
