/*
 * Runs a multi-step new-career setup as one state machine in screenState. The steps are a
 * game-type choice (7), a scenario list (6), profile editing (1) with a name-entry overlay (4), a
 * league team browser (3), and a purchase confirmation (5) that saves the career and switches the
 * loader to state 5. handleInput reacts to a key only while no slide is running, and it changes
 * screen by setting pendingState plus a slide direction. updateLogic advances the slide, swaps
 * screenState once scrollState[1] reads 0, and ticks the text scrollers and the blink timer. paint
 * draws the current screen shifted by scrollState[0] and lazily builds cached values (wrapped
 * texts, selectedTeam, canSave) that handleInput later relies on, while every choice accumulates
 * in matchData.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProfileScreen extends BaseScreen {
    public String gameName;
    public String gameTagline;
    public String gameYear;
    public String gameCurrency;
    public String nameLabel;
    public String pageTitle;
    public String pageHint;
    String[] backgroundPaths;
    public String possessiveSuffix;
    public String saveLabel;
    public String balanceAfterLabel;
    public String defaultName;
    String[] backgroundNames;
    public int profileImageWidth;
    public Team selectedTeam;
    public Team opponentTeam;
    /**
     * Entry chosen on the game-type screen: 0 leads to setupGrassRoots with a fixed balance, 1 to
     * the scenario list and setupSenario; it toggles between the two with mod 2.
     */
    byte menuIndex = 0;
    public String displayName;
    LeagueView buttonPanel;
    /**
     * Current screen: 1 profile, 3 league table, 4 name entry, 5 confirmation, 6 scenario list, 7
     * game-type menu; any other value paints only the HUD image.
     */
    public byte screenState = 7;
    /**
     * Scenario titles, which are the first half of senarios.txt once the constructor has moved the
     * second half out into senarioItems.
     */
    StringList senarioList;
    /**
     * Scenario description texts, parallel to senarioList by index; the constructor rewrites the
     * entries after unlockedCount with the profileStrings[10] prefix.
     */
    StringList senarioItems;
    /**
     * Highest scenario index that may be chosen; higher indexes are drawn with the third button
     * image and the select key refuses them.
     */
    int unlockedCount = 0;
    /**
     * Holds the career being built: profile[4..6] are the values edited on the profile screen,
     * profile[7] is the league index, and profile[8] is the team id taken from a team's stats[10].
     */
    MatchData matchData;
    StringList gameTypeText;
    StringList helpText;
    StringList personalText;
    /**
     * Lines of extGameProfile.txt by position: 1-9 and 20 become optionNames, 10 prefixes locked
     * scenarios, 11-17 label the confirmation screen, and 18-19 are the game-type entries.
     */
    String[] profileStrings;
    String[] menuItems;
    String[] infoLines;
    int backgroundWidth;
    int optionWidth;
    public int bottomY;
    public String buyHint;
    public String saveHint;
    public String[] optionNames;
    /**
     * paint sets this on the confirmation screen when the balance covers the team price; while it
     * is false the select key there does nothing.
     */
    boolean canSave = false;
    /**
     * paint sets this when showAll is on and the team is in league 0 with an id below 5; it blocks
     * purchase even when there is enough money.
     */
    boolean cannotBuy = false;
    /**
     * Row or team index on the current screen. On the profile screen it runs from 0 to
     * menuRows[1].length: 0 opens name entry, the last value is the continue row, and the rows in
     * between map to profile[4..6].
     */
    public byte cursor;
    int rowY;
    /**
     * Number of team rows that fit in the league table, derived in the constructor from the space
     * above bottomY.
     */
    int visibleRows;
    public String contractTitle;
    public int lineGap;
    /**
     * menuFont and textFont both alias settings.font, so palette and lineHeight changes apply to
     * all three names alike.
     */
    BitmapFont menuFont;
    DynamoInputBox inputBox;
    Image[] buttonImages;
    StringList infoText;
    int senarioIndex = 0;
    /**
     * Counts down once per tick while the scenario description scrolls; paint offsets those lines
     * by textScrollTick/10 pixels.
     */
    int textScrollTick;
    /**
     * Ticks the scenario description stays still after being rewrapped, before scrolling starts.
     */
    int textPauseTimer;
    /**
     * Same scheme for the profile description, offset by nameScrollTick/6 pixels once
     * nameScrollDelay ticks have passed.
     */
    int nameScrollTick;
    int nameScrollDelay;
    /**
     * First team row shown in the league table, passed to drawLeague.
     */
    int scrollOffset;
    public String[][] menuRows;
    /**
     * One twentieth of the screen width. Boxes start at itemSize and span itemSize*18, leaving one
     * unit of margin on each side; a 240 px screen gives 12 and 216.
     */
    int itemSize;
    public Image profilesImage;
    int[] rowColors = {7829445, 6381986};
    /**
     * Slide-transition state shared with GraphicsUtil.doSmoothScroll. Index 0 is the horizontal
     * offset paint translates by, and index 1 is nonzero while a slide runs and 0 when it is idle.
     */
    int[] scrollState;
    /**
     * Screen to switch to once the current slide-out finishes; -1 means no switch is pending.
     */
    int pendingState = -1;
    /**
     * Direction of the slide-in after a switch: -1 starts the next screen one width to the right,
     * 1 (used by the back key) one width to the left.
     */
    int restoreFlag = 0;
    public String gameVersion;
    public Image hudImage;
    int inputWidth;
    public String gameStudio;
    public ScenarioSave scenarioSave;
    Image[] menuButtonImages;
    public String gameTitle;
    BitmapFont textFont;
    /**
     * Starts at -1. The first league-table paint flips it positive and stores the table's bottom y
     * minus 1; after that it stays fixed.
     */
    int anchorY = -1;
    /**
     * Frames left during which the confirmation hint blinks; it is set to 200 whenever that screen
     * is entered from the league table.
     */
    int blinkTimer;

    public ProfileScreen(GameSettings entry) {
        // Every method records its name in LoadingScreen.lastMethod as it starts.
        LoadingScreen.lastMethod = "gameProfile";
        StringList lines = GraphicsUtil.loadLines("/commonFiles/extGameProfile.txt", this);
        profileStrings = new String[lines.length()];
        for (int i = 0; i < profileStrings.length; i++) {
            profileStrings[i] = lines.get(i);
        }

        // The two game-type entries drawn on screen 7, indexed by menuIndex.
        menuItems = new String[]{profileStrings[18], profileStrings[19]};

        this.settings = entry;
        this.gameState = new GameState2();
        this.scenarioSave = new ScenarioSave();
        ImageLoader.loadImage("/gameRunning/stars.png");
        this.starFrames = ImageLoader.loadImage("/gameRunning/starframes.png");
        this.hudImage = ImageLoader.loadImage("/gameRunning/smallHUD.png");
        this.menuButtonImages = new Image[3];
        for (int i = 0; i < 3; i++) {
            this.menuButtonImages[i] = ImageLoader.loadImage("/gameRunning/mainMenuButton" + i + ".png");
        }

        this.buttonPanel = new LeagueView(this.settings, this.gameState, null, this.panelImages[this.arrowRight], null);
        // Both fonts are the same settings.font object, so the two clearPalettes calls clear one
        // font, and the black palette added next applies to all text drawn here.
        this.menuFont = this.settings.font;
        this.menuFont.clearPalettes();
        this.textFont = this.settings.font;
        this.textFont.clearPalettes();
        this.settings.font.addPalette(0xFF000000); // Black

        // gameProfile.txt is read by line position, so each field must keep its line number; every
        // index below is hard-wired.
        StringList profileLines = GraphicsUtil.loadLines("/commonFiles/gameProfile.txt", this);
        this.gameTitle = profileLines.get(0);
        this.gameVersion = profileLines.get(1);
        profileLines.get(2); // Unused
        profileLines.get(3); // Unused
        profileLines.get(4); // Unused
        profileLines.get(5); // Unused
        this.gameName = profileLines.get(6);
        profileLines.get(7); // Unused
        this.gameTagline = profileLines.get(8);
        this.gameStudio = profileLines.get(9);
        this.gameYear = profileLines.get(10);
        profileLines.get(11); // Unused
        this.gameCurrency = profileLines.get(12);
        this.contractTitle = profileLines.get(13);
        this.nameLabel = profileLines.get(14);
        this.saveHint = profileLines.get(15);
        this.buyHint = profileLines.get(16);
        this.pageTitle = profileLines.get(17);
        this.pageHint = profileLines.get(18);
        profileLines.get(19); // Unused
        profileLines.get(20); // Unused
        this.possessiveSuffix = profileLines.get(21);
        this.defaultName = profileLines.get(22);
        this.saveLabel = profileLines.get(23);
        this.balanceAfterLabel = profileLines.get(24);
        profileLines.get(25); // Unused
        
        this.matchData = new MatchData(null);
        // getMaxWidth measures menuRows[screenState], so screenState is set to 1 just long enough
        // to size the profile label column, then reset to 7, the game-type screen shown first.
        this.screenState = 1;
        this.menuRows = new String[][]{new String[0], {this.gameTitle, this.gameVersion, this.gameName, this.gameTagline}};
        getMaxWidth();
        this.screenState = 7;
        this.senarioList = GraphicsUtil.loadLines("/commonFiles/senarios.txt", this);
        this.senarioItems = new StringList();
        // The second half of the file holds the scenario texts; move it into senarioItems
        int half = this.senarioList.length() / 2;
        for (int i = 0; i < half; i++) {
            this.senarioItems.add(this.senarioList.get(half));
            this.senarioList.removeAt(half);
        }

        // Two lines of spacing; it is also added back to bottomY to place the row after the league
        // table.
        this.lineGap = this.menuFont.lineHeight * 2;
        // Lowest y for content: above the HUD image and one lineGap.
        this.bottomY = this.settings.screenHeight - this.hudImage.getHeight() - this.lineGap;
        // Three quarters of the screen width (240 gives 120 + 60 = 180), used as the width of the
        // name input box.
        this.inputWidth = (this.settings.screenWidth / 2) + (this.settings.screenWidth / 4);
        StringList backgroundLines = GraphicsUtil.loadLines("/commonFiles/profileBackground.txt", this);
        StringList backgroundFullLines = GraphicsUtil.loadLines("/commonFiles/backgroundFull.txt", this);
        this.backgroundNames = new String[backgroundLines.length()];
        this.backgroundPaths = new String[this.backgroundNames.length];
        // Walks both background files in step, using the shared settings.loopIndex as its counter,
        // so backgroundFull.txt needs at least as many lines as profileBackground.txt.
        // backgroundWidth ends as the widest name, for the right-hand column.
        for (this.settings.loopIndex = 0; this.settings.loopIndex < this.backgroundNames.length; this.settings.loopIndex++) {
            this.backgroundNames[this.settings.loopIndex] = backgroundLines.get(this.settings.loopIndex);
            this.backgroundPaths[this.settings.loopIndex] = backgroundFullLines.get(this.settings.loopIndex);
            if (this.textFont.measureWidth(this.backgroundNames[this.settings.loopIndex]) > this.backgroundWidth) {
                this.backgroundWidth = this.textFont.measureWidth(this.backgroundNames[this.settings.loopIndex]);
            }
        }

        this.profilesImage = ImageLoader.loadImage("/gameRunning/profiles.png");
        // profiles.png is a horizontal strip with one frame per background name. A 400 px strip
        // with 5 names gives 80 px frames, and paint picks the frame by profile[6].
        this.profileImageWidth = this.profilesImage.getWidth() / this.backgroundNames.length;
        this.optionNames = new String[]{profileStrings[1], profileStrings[2], profileStrings[3], profileStrings[4], profileStrings[5], profileStrings[6], profileStrings[7], profileStrings[8], profileStrings[9], profileStrings[20]};
        // profile[4] starts at 30, the low end of the 30..50 range that handleInput keeps it in.
        this.matchData.profile[4] = 30;
        this.matchData.profile[9] = 5;
        this.infoLines = new String[4];
        // setPersonalData reads optionNames, backgroundNames and profileImageWidth, so it can only
        // run after they are built.
        setPersonalData();
        // Rows left after five menu lines above bottomY, less one more at the decrement below.
        // With bottomY 280 and a 12 px line: (280 - 60) / 12 = 18, then 17.
        this.visibleRows = (this.bottomY - (this.menuFont.lineHeight * 5)) / this.textFont.lineHeight;
        this.itemSize = this.settings.screenWidth / 20;
        this.visibleRows--;
        this.settings.loading = 0;
        GraphicsUtil.tintBuffer = null;
        // Every description after the unlocked index is replaced by profileStrings[10] followed by
        // the scenario title at the previous index, so locked scenarios show no text of their own.
        this.unlockedCount = this.scenarioSave.scenarioIndex;
        for (int i = this.unlockedCount + 1; i < this.senarioItems.length(); i++) {
            this.senarioItems.replace(i, profileStrings[10] + this.senarioList.get(i - 1));
        }

        // The first screen slides in from the right: the offset starts at one screen width and the
        // direction is -1.
        this.scrollState = new int[5];
        this.scrollState[3] = 12;
        this.scrollState[0] = this.settings.screenWidth;
        this.scrollState[1] = -1;
        this.gameTypeText = GraphicsUtil.loadLines("/commonFiles/gameType.txt", this);
        this.buttonImages = new Image[2];
        for (int i = 0; i < this.buttonImages.length; i++) {
            this.buttonImages[i] = ImageLoader.loadImage("/gameRunning/button" + i + ".png");
        }
        this.settings.loading = 0;
    }

    /**
     * Widens optionWidth to the widest label of menuRows[screenState] plus 6 px padding. It only
     * ever grows, so a second call adds another 6 px; paint calls it again when optionWidth is -1.
     */
    private void getMaxWidth() {
        LoadingScreen.lastMethod = "getMaxWidth";
        for (this.settings.loopIndex = 0; this.settings.loopIndex < this.menuRows[this.screenState].length; this.settings.loopIndex++) {
            if (this.textFont.measureWidth(this.menuRows[this.screenState][this.settings.loopIndex]) > this.optionWidth) {
                this.optionWidth = this.textFont.measureWidth(this.menuRows[this.screenState][this.settings.loopIndex]);
            }
        }
        this.optionWidth += 6;
    }

    @Override
    public final void handleInput() {
        LoadingScreen.lastMethod = "input";
        // Keys are ignored while a slide runs (scrollState[1] nonzero), so a screen cannot be
        // changed twice before its transition ends.
        if (this.scrollState == null || this.scrollState[1] != 0) {
            return;
        }
        // Name entry: back keeps the old name, accept stores the box text, and every other key
        // goes to the input box.
        if (this.screenState == 4) {
            if (this.settings.pressedKey == this.settings.backKey) {
                this.screenState = 1;
            } else if (this.settings.pressedKey == this.settings.acceptKey) {
                this.screenState = 1;
                this.matchData.name = this.inputBox.getText();
                // A name longer than 7 characters that overflows the label column is shown as its
                // first 7 characters plus "..."; a null displayName means the full name is shown.
                if (this.settings.font.measureWidth(this.matchData.name) > this.optionWidth && this.matchData.name.length() > 7) {
                    this.displayName = this.matchData.name.substring(0, 7) + "...";
                } else {
                    this.displayName = null;
                }
            } else if (this.settings.pressedKey != 2 || this.settings.pressedKeyCode == 52) {
                this.inputBox.keyPressed(this.settings.pressedKeyCode);
            } else {
                this.inputBox.keyPressed(-8);
            }
        } else if (this.settings.pressedKey == this.settings.backKey) {
            switch (this.screenState) {
                case 1:
                    // From the profile, the way back depends on the path chosen: the game-type
                    // menu for the free path, the scenario list for scenarios.
                    if (this.menuIndex == 0) {
                        this.pendingState = 7;
                    } else {
                        this.pendingState = 6;
                    }
                    this.infoText = null;
                    this.cursor = 0;
                    break;
                case 3:
                    this.pendingState = 1;
                    this.scrollOffset = 0;
                    this.cursor = 0;
                    break;
                case 5:
                    this.pendingState = 3;
                    if (this.menuIndex == 1) {
                        // These scenarios pick the team themselves, so go back to the profile
                        switch (this.senarioIndex) {
                            case 1:
                            case 4:
                                this.pendingState = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    // Clearing selectedTeam makes paint resolve the team and its flags again the
                    // next time screen 5 opens.
                    this.selectedTeam = null;
                    this.blinkTimer = 0;
                    break;
                case 6:
                    this.pendingState = 7;
                    this.cursor = 0;
                    break;
                case 7:
                    GameScreen2.loader.changeState((byte) 2);
                    break;
                default:
                    break;
            }
            this.restoreFlag = 1;
            this.scrollState[1] = 1;
        } else if (this.settings.pressedKey == 6 && this.screenState == 1) {
            this.cursor += 1;
            this.cursor = (byte) (this.cursor % (this.menuRows[this.screenState].length + 1));
        } else if (this.settings.pressedKey == 1 && this.screenState == 1) {
            this.cursor -= 1;
            if (this.cursor == -1) {
                this.cursor = (byte) (this.cursor + this.menuRows[this.screenState].length + 1);
            }
        } else if (this.screenState == 1) {
            if (this.settings.pressedKey == 8) {
                if (this.cursor == 0) {
                    this.screenState = 4;
                    // Cursor 0 opens a one-line name box, centred on screen and pre-filled with
                    // the current name.
                    this.inputBox = new DynamoInputBox(this.matchData.name, (this.settings.screenWidth / 2) - (this.inputWidth / 2), (this.settings.screenHeight / 2) - this.menuFont.lineHeight, this.inputWidth, 1, this.menuFont);
                    this.inputBox.setCaps(DynamoInputBox.CAPS_AFTER_SPACE);
                    this.inputBox.setLineLimit(1);
                } else if (this.cursor == this.menuRows[this.screenState].length) {
                    if (this.gameState.financeData == null) {
                        this.gameState.financeData = new FinanceData(true, true, this.settings);
                    }
                    this.pendingState = 3;
                    this.matchData.profile[7] = -1;
                    // Leagues and teams are scanned in order. Each team visited gets setPosition
                    // before its price is compared, and the first price below the balance ends
                    // both loops; if none is found, league 0 is used.
                    for (int i = 0; i < this.gameState.financeData.leagues.length; i++) {
                        for (int j = 0; j < this.gameState.financeData.leagues[i].teams.length; j++) {
                            this.gameState.financeData.leagues[i].teams[j].setPosition(i, j, 0);
                            if (this.matchData.balance > this.gameState.financeData.leagues[i].teams[j].price) {
                                this.matchData.profile[7] = (byte) i;
                                break;
                            }
                        }
                        if (this.matchData.profile[7] != -1) {
                            break;
                        }
                    }
                    if (this.matchData.profile[7] == -1) {
                        this.matchData.profile[7] = 0;
                    }
                    // Setup runs after pendingState is set to 3, so scenarios 1 and 4 can
                    // overwrite it to go straight to confirmation.
                    if (this.menuIndex == 1) {
                        setupSenario();
                    } else {
                        setupGrassRoots();
                    }
                    // Starts the forward slide; the early return skips the setPersonalData refresh
                    // at the end of this method.
                    this.scrollState[1] = -1;
                    this.restoreFlag = -1;
                    this.cursor = 0;
                    return;
                }
            }
            // Keys 5 and 2 step the value on rows 1..3 (profile[4..6]); the name and continue rows
            // ignore them.
            if (this.settings.pressedKey == 5) {
                if (this.cursor == 0 || this.cursor == this.menuRows[this.screenState].length) {
                    return;
                }
                this.matchData.profile[4 + (this.cursor - 1)]++;
                // profile[4] wraps within 30..50 (50 + 1 becomes 30), while profile[5] and
                // profile[6] wrap by modulo over optionNames and backgroundNames.
                switch (this.cursor + 4 - 1) {
                    case 4:
                        if (this.matchData.profile[4] > 50) {
                            this.matchData.profile[4] = 30;
                        }
                        break;
                    case 5:
                        this.matchData.profile[5] %= this.optionNames.length;
                        break;
                    case 6:
                        this.matchData.profile[6] %= this.backgroundNames.length;
                        break;
                    default:
                        break;
                }
            } else if (this.settings.pressedKey == 2) {
                if (this.cursor == 0 || this.cursor == this.menuRows[this.screenState].length) {
                    return;
                }
                // Stepping down wraps the other way: 29 becomes 50, and -1 becomes the last option
                // or background index.
                this.matchData.profile[4 + (this.cursor - 1)]--;
                switch (this.cursor + 4 - 1) {
                    case 4:
                        if (this.matchData.profile[4] < 30) {
                            this.matchData.profile[4] = 50;
                        }
                        break;
                    case 5:
                        if (this.matchData.profile[5] == -1) {
                            this.matchData.profile[5] += this.optionNames.length;
                        }
                        break;
                    case 6:
                        if (this.matchData.profile[6] == -1) {
                            this.matchData.profile[6] += this.backgroundNames.length;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (this.screenState == 3) {
            // League table: keys 6 and 1 move over the teamCount of league profile[7] with
            // wraparound, and keys 5 and 2 change league and put the cursor back at the top.
            if (this.settings.pressedKey == 6) {
                this.cursor += 1;
                this.cursor = (byte) (this.cursor % this.gameState.financeData.leagues[this.matchData.profile[7]].teamCount);
            } else if (this.settings.pressedKey == 1) {
                this.cursor -= 1;
                if (this.cursor == -1) {
                    this.cursor = (byte) (this.cursor + this.gameState.financeData.leagues[this.matchData.profile[7]].teamCount);
                }
            } else if (this.settings.pressedKey == 5) {
                this.cursor = 0;
                this.matchData.profile[7]++;
                this.matchData.profile[7] %= this.gameState.financeData.leagues.length;
            } else if (this.settings.pressedKey == 2) {
                this.matchData.profile[7]--;
                if (this.matchData.profile[7] == -1) {
                    this.matchData.profile[7] += this.gameState.financeData.leagues.length;
                }
                this.cursor = 0;
            } else if (this.settings.pressedKey == 8) {
                // Select confirms the highlighted team: slide to screen 5 with its hint blinking
                // for 200 frames.
                this.pendingState = 5;
                this.blinkTimer = 200;
                this.scrollState[1] = -1;
                this.restoreFlag = -1;
                this.selectedTeam = null;
            }
            if (this.cursor >= this.visibleRows) {
                this.scrollOffset = (this.cursor - this.visibleRows) + 1;
            } else {
                this.scrollOffset = 0;
            }
            // Keeps the window centred on the cursor, clamped at both ends. With 10 visible rows
            // and 20 teams, cursor 3 gives 0, cursor 8 gives 3, and cursor 17 gives 20 - 10 = 10.
            if (this.cursor < this.visibleRows / 2) {
                this.scrollOffset = 0;
            } else if (this.cursor > this.gameState.financeData.leagues[this.matchData.profile[7]].teamCount - (this.visibleRows / 2)) {
                this.scrollOffset = this.gameState.financeData.leagues[this.matchData.profile[7]].teamCount - this.visibleRows;
            } else {
                this.scrollOffset = this.cursor - (this.visibleRows / 2);
            }
            // Stores the highlighted team's stats[10] as the team id, which screen 5 and the save
            // look up through getTeam and getTeamIndex.
            this.matchData.profile[8] = this.gameState.financeData.leagues[this.matchData.profile[7]].teams[this.cursor].stats[10];
        } else if (this.screenState == 5) {
            // selectedTeam, canSave and cannotBuy come from paint, so this step assumes a paint in
            // this state has already run.
            if (this.settings.pressedKey == 8) {
                System.out.println("Begin Save" + (Runtime.getRuntime().freeMemory() / 1024));
                if (!this.canSave) {
                    return;
                }
                if (this.cannotBuy) {
                    return;
                }
                if (this.settings.midiPlayer != null) {
                    this.settings.midiPlayer.stop();
                    this.settings.stopMusic();
                }
                this.settings.loading = 1;
                // An empty name is saved as defaultName.
                if (this.matchData.name.length() == 0) {
                    this.matchData.name = this.defaultName;
                }
                // The price is taken off before matchData.save, so the saved balance and
                // savedScoreA both hold the balance after purchase; 40,000,000 less a 25,000,000
                // team leaves 15,000,000.
                this.matchData.balance -= this.selectedTeam.price;
                // scenarioId -1 marks the free path; otherwise it is the chosen scenario index.
                if (this.menuIndex == 0) {
                    this.matchData.scenarioId = -1;
                } else {
                    this.matchData.scenarioId = this.senarioIndex;
                }
                this.matchData.save();
                Team.resetAll();
                BuilderControls.teamId = this.matchData.profile[8];
                ContinueData continueData = new ContinueData();
                // A name wider than half the screen keeps only the first half of its characters: a
                // 20-character name keeps 10.
                if (this.settings.font.measureWidth(this.matchData.name) > screenWidth / 2) {
                    continueData.profileName = this.matchData.name.substring(0, this.matchData.name.length() / 2);
                } else {
                    continueData.profileName = this.matchData.name;
                }
                continueData.savedScoreA = this.matchData.balance;
                continueData.savedScoreB = this.selectedTeam.savings;
                continueData.profileTeam = this.selectedTeam.name;
                // savedLevel is the team's 1-based index within its league.
                continueData.savedLevel = this.gameState.financeData.getTeamIndex(this.matchData.profile[8]) + 1;
                continueData.savedRound = 1;
                continueData.savedTimer = 1;
                continueData.savedFlags = 1;
                continueData.profileCode = this.gameState.financeData.leagues[this.matchData.profile[7]].leagueName;
                continueData.save();
                this.gameState.financeData.save();
                new TeamData().save();
                new BuilderControls().save();
                GameScreen.newCareer = 1;
                new GameTutorial().reset();
                System.out.println("END Save" + (Runtime.getRuntime().freeMemory() / 1024));
                // The loader switches to state 5 only after every record above has been written.
                GameScreen2.loader.changeState((byte) 5);
                System.out.println("Here" + (Runtime.getRuntime().freeMemory() / 1024));
            }
        } else if (this.screenState == 6) {
            // Scenario list: keys 1 and 6 move with wraparound and drop infoText, so paint rewraps
            // the new description.
            if (this.settings.pressedKey == 1) {
                this.senarioIndex--;
                if (this.senarioIndex < 0) {
                    this.senarioIndex = this.senarioList.length() - 1;
                }
                this.infoText = null;
            } else if (this.settings.pressedKey == 6) {
                this.senarioIndex++;
                this.senarioIndex %= this.senarioList.length();
                this.infoText = null;
            } else if (this.settings.pressedKey == 8) {
                // The select key refuses scenarios above unlockedCount.
                if (this.senarioIndex > this.unlockedCount) {
                    return;
                }
                this.pendingState = 1;
                this.scrollState[1] = -1;
                this.restoreFlag = -1;
            }
        } else if (this.screenState == 7) {
            // There are only two entries, so both movement keys simply toggle between them and
            // drop the wrapped help text.
            if (this.settings.pressedKey == 6 || this.settings.pressedKey == 1) {
                this.menuIndex++;
                this.menuIndex %= 2;
                this.helpText = null;
            } else if (this.settings.pressedKey == 8) {
                if (this.menuIndex == 0) {
                    this.pendingState = 1;
                    this.scrollState[1] = -1;
                    this.restoreFlag = -1;
                    // The free path starts the profile screen with a balance of 40,000,000.
                    this.matchData.balance = 40000000;
                } else {
                    this.pendingState = 6;
                    this.infoText = null;
                    this.scrollState[1] = -1;
                    this.restoreFlag = -1;
                }
            }
        }
        // Rebuilds infoLines and personalText after every key, so the right-hand column matches
        // profile; this also restarts the description scroll delay. Any exception it throws is
        // discarded.
        try {
            setPersonalData();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the four info rows from the name and profile[4..6], then wraps the profile[6] text
     * from backgroundPaths to the width left of the portrait. Three separator lines are appended,
     * so the rotating scroll leaves a gap before the text repeats; the scroll restarts after 150
     * frames.
     */
    private void setPersonalData() {
        LoadingScreen.lastMethod = "setPersonalData";
        if (this.displayName == null) {
            this.infoLines[0] = this.matchData.name;
        } else {
            this.infoLines[0] = this.displayName;
        }
        this.infoLines[1] = "" + this.matchData.profile[4];
        this.infoLines[2] = "" + this.optionNames[this.matchData.profile[5]];
        this.infoLines[3] = this.backgroundNames[this.matchData.profile[6]];
        this.personalText = GraphicsUtil.wrapText(this.textFont, this.backgroundPaths[this.matchData.profile[6]], this.settings.screenWidth - this.profileImageWidth);
        this.personalText.add("");
        this.personalText.add("---------");
        this.personalText.add("");
        this.nameScrollTick = 0;
        this.nameScrollDelay = 150;
    }


    /**
     * Each tick advances the slide, completes a pending screen switch, and moves the two looping
     * text scrollers.
     */
    @Override
    public final void updateLogic() {
        LoadingScreen.lastMethod = "processGameLogic";
        super.updateLogic();
        GraphicsUtil.doSmoothScroll(this.settings, this.scrollState, screenWidth);
        // Once the slide-out finishes, swap to the pending screen and start the slide-in from the
        // side given by restoreFlag. blinkTimer counts down only on ticks where no swap happens.
        if (this.pendingState != -1 && this.scrollState[1] == 0) {
            this.screenState = (byte) this.pendingState;
            this.pendingState = -1;
            // selectedTeam is cleared on every switch, so screen 5 always recomputes it on entry.
            this.selectedTeam = null;
            this.scrollState[1] = this.restoreFlag;
            if (this.restoreFlag == -1) {
                this.scrollState[0] = this.settings.screenWidth;
            } else {
                this.scrollState[0] = -this.settings.screenWidth;
            }
        } else if (this.blinkTimer != 0) {
            this.blinkTimer--;
        }
        // The scenario description holds for textPauseTimer frames, then scrolls only when it has
        // more than 6 lines. It moves one pixel per 10 ticks, and after lineHeight pixels (12 px
        // takes 120 ticks) the top line moves to the end and the offset resets, giving an endless
        // loop.
        if (this.textPauseTimer != 0) {
            this.textPauseTimer--;
        } else if (this.screenState == 6 && this.infoText != null && this.infoText.length() > 6) {
            this.textScrollTick--;
            if (-(this.textScrollTick / 10) == this.settings.font.lineHeight) {
                this.textScrollTick = 0;
                this.infoText.add(this.infoText.get(0));
                this.infoText.removeAt(0);
            }
        }
        // Applies only to profile cursor 3, the profile[6] row. After nameScrollDelay frames the
        // description moves one pixel per 6 ticks and rotates a line every 6 × lineHeight ticks
        // (60 ticks for a 10 px line).
        if (this.screenState == 1 && this.cursor + 4 - 1 == 6) {
            if (this.nameScrollDelay != 0) {
                this.nameScrollDelay--;
                return;
            }
            this.nameScrollTick--;
            if (this.nameScrollTick / 6 == -this.settings.font.lineHeight) {
                this.personalText.add(this.personalText.get(0));
                this.personalText.removeAt(0);
                this.nameScrollTick = 0;
            }
        }
    }

    /**
     * Each scenario first resets every flag to -11, then sets the balance and the three rates and
     * marks chosen flags -33. Scenarios 0, 2 and 3 set showAll and go through the league table; 1
     * and 4 fix league 2 and a team id and jump to confirmation. Any other index only gets the
     * reset flags.
     */
    private void setupSenario() {
        LoadingScreen.lastMethod = "setupSenario";
        for (int i = 0; i < this.matchData.flags.length; i++) {
            this.matchData.flags[i] = -11;
        }
        switch (this.senarioIndex) {
            case 0:
                this.matchData.balance = 1000000000;
                this.buttonPanel.showAll = true;
                this.matchData.firstRate = 10;
                this.matchData.thirdRate = 10;
                this.matchData.secondRate = 2;
                this.matchData.flags[0] = -33;
                this.matchData.flags[1] = -33;
                this.matchData.flags[2] = -33;
                this.matchData.flags[3] = -33;
                return;
            case 1:
                this.matchData.firstRate = -5;
                this.matchData.thirdRate = 1;
                this.matchData.secondRate = 2;
                this.matchData.balance = 85000000;
                this.matchData.flags[1] = -33;
                this.matchData.flags[2] = -33;
                this.matchData.flags[4] = -33;
                this.matchData.profile[7] = 2;
                this.matchData.profile[8] = 50;
                this.pendingState = 5;
                return;
            case 2:
                this.matchData.balance = 180000000;
                this.buttonPanel.showAll = true;
                this.matchData.firstRate = -15;
                this.matchData.thirdRate = -10;
                this.matchData.secondRate = 2;
                this.matchData.flags[4] = -33;
                return;
            case 3:
                this.matchData.balance = 500000000;
                this.buttonPanel.showAll = true;
                this.matchData.firstRate = 10;
                this.matchData.thirdRate = 10;
                this.matchData.secondRate = -5;
                this.matchData.flags[5] = -33;
                return;
            case 4:
                this.matchData.balance = 70000000;
                this.matchData.firstRate = -10;
                this.matchData.thirdRate = 10;
                this.matchData.secondRate = 1;
                this.matchData.flags[0] = -33;
                this.matchData.flags[4] = -33;
                this.matchData.flags[6] = -33;
                this.matchData.profile[7] = 2;
                // Scenario 4 takes its team id from team 18 of league 2, so that league needs at
                // least 19 teams.
                this.matchData.profile[8] = this.gameState.financeData.leagues[2].teams[18].stats[10];
                this.pendingState = 5;
                return;
            default:
                return;
        }
    }

    /**
     * Free path: resets flags to -11, turns showAll off and sets all three rates to 1; the balance
     * was already set to 40,000,000 by the game-type menu.
     */
    private void setupGrassRoots() {
        LoadingScreen.lastMethod = "setupGrassRoots";
        for (int i = 0; i < this.matchData.flags.length; i++) {
            this.matchData.flags[i] = -11;
        }
        this.buttonPanel.showAll = false;
        this.matchData.firstRate = 1;
        this.matchData.thirdRate = 1;
        this.matchData.secondRate = 1;
    }

    /**
     * Draws the current screen; screens 1, 4, 5 and 6 return early with their own soft keys, while
     * 3 and 7 share the tail at the end.
     */
    @Override
    public final void paint(Graphics graphics) {
        LoadingScreen.lastMethod = "paint";
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // An optionWidth of -1 makes the labels of the current screen be measured again.
        if (this.optionWidth == -1) {
            getMaxWidth();
        }
        // The HUD is drawn before the translate, so it stays put while the content slides.
        graphics.drawImage(this.hudImage, 0, this.settings.screenHeight, 36);
        graphics.translate(this.scrollState[0], 0);
        this.rowY = this.settings.contentTop + 10;
        if (this.screenState == 1) { // Profile screen
            this.rowY = this.settings.contentTop + 15;
            graphics.setClip(0, 0, screenWidth - 1, screenHeight - 1);
            // fadeTimer briefly holds the starting y, so the right-hand info column starts on the
            // same row as the labels.
            this.settings.fadeTimer = this.rowY;
            LeagueView.drawBox(graphics, this.itemSize, this.rowY, this.itemSize * 18, (this.menuRows[this.screenState].length - 1) * 2 * this.settings.font.lineHeight);
            this.rowY = this.buttonPanel.drawBoxes(graphics, this.menuRows[this.screenState], this.settings.screenWidth / 5, this.optionWidth, false, this.rowY, this.cursor, this.buttonImages);
            this.rowY = this.settings.fadeTimer;
            this.rowY = this.buttonPanel.drawBoxesFlagged(graphics, this.infoLines, this.settings.screenWidth - (this.settings.screenWidth / 5), this.backgroundWidth, true, true, this.rowY, this.cursor, this.buttonImages);
            LeagueView.drawBlueBox(graphics, (this.settings.screenWidth / 5) - (this.optionWidth / 2), this.rowY, this.itemSize * 18, 6 * this.textFont.lineHeight);
            // Clips to a one-frame window ending at itemSize*19 and shifts the strip left by
            // profile[6] frames. With itemSize 12, 80 px frames and profile[6] = 2, the window
            // starts at 148 and the strip is drawn at 148 - 160 = -12.
            graphics.setClip((this.itemSize * 19) - this.profileImageWidth, 0, this.profileImageWidth, this.settings.screenHeight);
            graphics.drawImage(this.profilesImage, ((this.itemSize * 19) - this.profileImageWidth) - (this.profileImageWidth * this.matchData.profile[6]), this.rowY - 2, 20);
            graphics.setClip(0, 0, this.settings.screenWidth, this.settings.screenHeight);
            // The description is clipped to the portrait height and shifted up by nameScrollTick/6
            // pixels.
            graphics.setClip(LeagueView.panelX, this.rowY, LeagueView.panelRowWidth, this.profilesImage.getHeight());
            for (this.settings.loopIndex = 0; this.settings.loopIndex < this.personalText.length(); this.settings.loopIndex++) {
                this.textFont.drawString(graphics, this.itemSize, this.rowY + (this.nameScrollTick / 6), this.personalText.get(this.settings.loopIndex), 0, 0);
                this.rowY += this.textFont.lineHeight;
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // Pads to six lines so the continue button keeps its y whatever the text length;
            // longer text makes this term negative.
            this.rowY += this.textFont.lineHeight * (6 - this.personalText.length());
            this.rowY += this.textFont.lineHeight * 2;
            drawNext(graphics, this.rowY);
            // Resetting the translation keeps soft keys and arrows still during a slide.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            // The centre soft key appears only on the name and continue rows; value rows show left
            // and right arrows instead.
            if (this.cursor == 0) {
                drawSoftKeys(graphics, this.leftKeyLabel, this.centerKey, this.softKeyNone);
                return;
            } else if (this.cursor == this.menuRows[this.screenState].length) {
                drawSoftKeys(graphics, this.leftKeyLabel, this.centerKey, this.softKeyNone);
                return;
            } else {
                drawArrows(graphics, this.arrowLeft, this.arrowRight);
                drawSoftKeys(graphics, this.leftKeyLabel, this.softKeyNone, this.softKeyNone);
                return;
            }
        } else if (this.screenState == 4) { // Input screen
            // The name box is drawn above an info box holding gameStudio and gameYear.
            this.rowY = (this.settings.screenHeight / 2) + (this.textFont.lineHeight * 2);
            this.inputBox.paint(graphics);
            LeagueView.drawBlueBox(graphics, 0, this.rowY, screenWidth, this.textFont.lineHeight * 2);
            this.textFont.drawString(graphics, this.settings.screenWidth / 2, this.rowY, this.gameStudio, 1, 0);
            this.rowY += this.textFont.lineHeight;
            this.textFont.drawString(graphics, this.settings.screenWidth / 2, this.rowY, this.gameYear, 1, 0);
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            drawSoftKeys(graphics, this.leftKeyLabel, this.softKeyNone, this.rightKey);
            return;
        } else if (this.screenState == 3) { // League table screen
            // The balance is passed to drawLeague as cutoffBalance.
            this.buttonPanel.cutoffBalance = this.matchData.balance;
            this.rowY += 5;
            this.rowY = this.buttonPanel.drawLeague(graphics, this.itemSize, this.rowY, this.menuFont, this.textFont, this.visibleRows, this.matchData.profile[7], this.cursor, this.scrollOffset, this.rowColors, false);
            // Runs only once, while anchorY is still negative.
            if (this.anchorY < 0) {
                this.anchorY *= -1;
                this.anchorY = this.rowY - this.anchorY;
            }
            this.rowY += 3;
            this.menuFont.drawString(graphics, this.settings.screenWidth / 2, this.rowY, this.gameCurrency + ": $" + GraphicsUtil.formatNumber(this.matchData.balance), 1, 0);
            // Falls through to the shared soft keys and arrows at the end of paint.
            this.rowY = this.lineGap + this.bottomY;
        } else if (this.screenState == 5) { // Team selection confirmation screen
            this.rowY = this.settings.contentTop + 15;
            // Resolves the team once per entry. canSave is false only when the balance is below
            // the price, so an equal balance may buy.
            if (this.selectedTeam == null) {
                this.selectedTeam = this.gameState.financeData.getTeam(this.matchData.profile[8]);
                this.selectedTeam.setPosition(this.matchData.profile[7], this.gameState.financeData.getTeamIndex(this.matchData.profile[8]), 0);
                this.opponentTeam = this.gameState.financeData.getTeam(this.selectedTeam.stats[6]);
                this.canSave = true;
                if (this.matchData.balance < this.selectedTeam.price) {
                    this.canSave = false;
                }
                this.cannotBuy = false;
                if (this.buttonPanel.showAll && this.matchData.profile[8] < 5 && this.matchData.profile[7] == 0) {
                    this.cannotBuy = true;
                }
            }
            graphics.setColor(16777215);
            // Each row pairs a label drawn at itemSize with a value drawn at itemSize*18, and
            // drawString's return value steps rowY down.
            LeagueView.drawBlueBox(graphics, this.itemSize, this.rowY, this.itemSize * 18, this.settings.font.lineHeight * 5 - (this.textFont.lineHeight / 2));
            this.rowY -= this.textFont.lineHeight / 2;
            this.rowY += this.textFont.drawStringHeight(graphics, this.settings.screenWidth / 2, this.rowY, this.contractTitle, 1, 0);
            this.textFont.drawString(graphics, this.itemSize, this.rowY, this.nameLabel, 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, this.selectedTeam.name, 2, 0);
            this.textFont.drawString(graphics, this.itemSize, this.rowY, this.pageTitle, 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, this.selectedTeam.getDescription(), 2, 0);
            this.textFont.drawString(graphics, this.itemSize, this.rowY, this.pageHint, 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, "$" + GraphicsUtil.formatNumber(this.selectedTeam.price), 2, 0);
            this.textFont.drawString(graphics, this.itemSize, this.rowY, this.profileStrings[11], 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, "" + GraphicsUtil.formatNumber(this.selectedTeam.getValue()), 2, 0);
            this.rowY += this.menuFont.lineHeight * 2;
            LeagueView.drawBlueBox(graphics, this.itemSize, this.rowY, this.itemSize * 18, this.settings.font.lineHeight * 4 - (this.textFont.lineHeight / 2));
            this.rowY -= this.textFont.lineHeight / 2;
            this.rowY += this.textFont.drawStringHeight(graphics, this.settings.screenWidth / 2, this.rowY, this.profileStrings[12], 1, 0);
            this.textFont.drawString(graphics, this.itemSize, this.rowY, this.profileStrings[13], 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, "100,005", 2, 0);
            this.textFont.drawString(graphics, this.itemSize, this.rowY, this.profileStrings[14], 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, this.profileStrings[15], 2, 0);
            this.textFont.drawString(graphics, this.itemSize, this.rowY, this.profileStrings[16], 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, this.opponentTeam.name, 2, 0);
            this.rowY += this.menuFont.lineHeight * 2;
            LeagueView.drawBlueBox(graphics, this.itemSize, this.rowY, this.itemSize * 18, this.settings.font.lineHeight * 3 - (this.textFont.lineHeight / 2));
            this.rowY -= this.textFont.lineHeight / 2;
            // The title is the name plus "'s " and the suffix. profileStrings[17] replaces the
            // name when that title would be wider than the box, and defaultName is used when the
            // name is empty.
            if (!this.matchData.name.equals("")) {
                if (this.settings.font.measureWidth(this.matchData.name + "'s " + this.possessiveSuffix) > this.itemSize * 18) {
                    this.rowY += this.textFont.drawStringHeight(graphics, this.itemSize * 10, this.rowY, "" + this.profileStrings[17] + this.possessiveSuffix, 1, 0);
                } else {
                    this.rowY += this.textFont.drawStringHeight(graphics, this.itemSize * 10, this.rowY, this.matchData.name + "'s " + this.possessiveSuffix, 1, 0);
                }
            } else {
                this.rowY += this.textFont.drawStringHeight(graphics, this.itemSize * 10, this.rowY, this.defaultName + "'s " + this.possessiveSuffix, 1, 0);
            }
            this.textFont.drawString(graphics, this.itemSize * 2, this.rowY, this.saveLabel, 0, 0);
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, "$" + GraphicsUtil.formatNumber(this.matchData.balance), 2, 0);
            this.textFont.drawString(graphics, this.itemSize * 2, this.rowY, this.balanceAfterLabel, 0, 0);
            // Balance after purchase is balance minus price, which is negative whenever canSave is
            // false.
            this.rowY += this.textFont.drawString(graphics, this.itemSize * 18, this.rowY, "$" + GraphicsUtil.formatNumber(this.matchData.balance - this.selectedTeam.price), 2, 0);
            // A blocked purchase shows the first button image. The hint is visible when blinkTimer
            // is 0 or blinkTimer/10 is even: 195 gives 19 (hidden) and 185 gives 18 (shown),
            // flashing every 10 frames until the timer reaches 0. The not-enough-money hint takes
            // precedence.
            if (!this.canSave || this.cannotBuy) {
                graphics.drawImage(this.menuButtonImages[0], screenWidth / 2, (this.settings.screenHeight - this.hudImage.getHeight()) - 2 - (this.settings.font.lineHeight / 2), 3);
                if (this.blinkTimer == 0 || (this.blinkTimer / 10) % 2 == 0) {
                    if (!this.canSave) {
                        this.textFont.drawStringHeight(graphics, this.settings.screenWidth / 2, (this.settings.screenHeight - this.hudImage.getHeight()) - 2 - (this.settings.font.lineHeight / 2), this.buyHint, 1, 3);
                    } else if (this.cannotBuy) {
                        this.textFont.drawStringHeight(graphics, this.settings.screenWidth / 2, (this.settings.screenHeight - this.hudImage.getHeight()) - 2 - (this.settings.font.lineHeight / 2), "Cannot purchase", 1, 3);
                    }
                }
            } else {
                graphics.drawImage(this.menuButtonImages[1], screenWidth / 2, (this.settings.screenHeight - this.hudImage.getHeight()) - 5 - (this.settings.font.lineHeight / 2), 3);
                this.textFont.drawStringHeight(graphics, this.settings.screenWidth / 2, (this.settings.screenHeight - this.hudImage.getHeight()) - 5 - (this.settings.font.lineHeight / 2), this.saveHint, 1, 3);
            }
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            // The centre soft key appears only when the same checks handleInput makes would let
            // the purchase go through.
            if (this.canSave && !this.cannotBuy) {
                drawSoftKeys(graphics, this.leftKeyLabel, this.centerKey, this.softKeyNone);
                return;
            } else {
                drawSoftKeys(graphics, this.leftKeyLabel, this.softKeyNone, this.softKeyNone);
                return;
            }
        } else if (this.screenState == 6) { // Scenario selection screen
            this.rowY = this.settings.contentTop + 15;
            graphics.setColor(16777215);
            // The description is wrapped once per selection with a separator tail, and scrolling
            // holds for 150 frames.
            if (this.infoText == null) {
                this.textPauseTimer = 150;
                this.textScrollTick = 0;
                this.infoText = GraphicsUtil.wrapText(this.textFont, this.senarioItems.get(this.senarioIndex) + "++" + " ------------------------" + " +", screenWidth + 10);
            }
            // Box height grows with the number of scenario titles.
            LeagueView.drawBox(graphics, this.itemSize, this.rowY, this.itemSize * 18, ((this.textFont.lineHeight + 10) * (this.senarioList.length() - 1)) + 10);
            this.rowY += 5;
            graphics.setColor(7829445);
            for (int i = 0; i < this.senarioList.length(); i++) {
                // Button image 1 marks the selection, 0 an unlocked scenario and 2 a locked one.
                if (i == this.senarioIndex) {
                    graphics.drawImage(this.menuButtonImages[1], screenWidth / 2, this.rowY, 3);
                } else if (i <= this.unlockedCount) {
                    graphics.drawImage(this.menuButtonImages[0], screenWidth / 2, this.rowY, 3);
                } else {
                    graphics.drawImage(this.menuButtonImages[2], screenWidth / 2, this.rowY, 3);
                }
                this.rowY += this.settings.font.drawStringHeight(graphics, screenWidth / 2, this.rowY, this.senarioList.get(i), 1, 3);
                this.rowY += 10;
            }
            graphics.setClip(0, 0, this.settings.screenWidth, this.settings.screenHeight);
            graphics.setColor(268435455);
            this.rowY += this.textFont.lineHeight;
            LeagueView.drawBlueBox(graphics, 0, this.rowY, screenWidth, this.textFont.lineHeight * 6);
            // The description is clipped to six lines, matching the updateLogic rule that scrolls
            // only longer texts.
            graphics.setClip(0, this.rowY - 2, screenWidth, this.textFont.lineHeight * 6);
            for (int i = 0; i < this.infoText.length(); i++) {
                this.textFont.drawStringHeight(graphics, screenWidth / 2, this.rowY + (this.textScrollTick / 10), this.infoText.get(i), 1, 0);
                this.rowY += this.textFont.lineHeight;
            }
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, this.settings.screenWidth, this.settings.screenHeight);
            // The centre soft key is offered only for unlocked scenarios.
            if (this.senarioIndex <= this.unlockedCount) {
                drawSoftKeys(graphics, this.leftKeyLabel, this.centerKey, this.softKeyNone);
            } else {
                drawSoftKeys(graphics, this.leftKeyLabel, this.softKeyNone, this.softKeyNone);
            }
            drawArrows(graphics, this.arrowUp, this.arrowDown);
            return;
        } else if (this.screenState != 7) {
            return;
        } else { // Game type selection screen
            // The help text for the current entry is wrapped once; handleInput clears it when the
            // entry changes.
            if (this.helpText == null) {
                this.helpText = GraphicsUtil.wrapText(this.settings.font, this.gameTypeText.get(this.menuIndex), this.itemSize * 18);
            }
            this.rowY = this.settings.contentTop + 15;
            LeagueView.drawBox(graphics, this.itemSize, this.rowY, this.itemSize * 18, this.settings.font.lineHeight * 4);
            this.rowY += this.settings.font.lineHeight;
            for (int i = 0; i < this.menuItems.length; i++) {
                if (this.menuIndex == i) {
                    graphics.drawImage(this.menuButtonImages[1], screenWidth / 2, this.rowY, 3);
                } else {
                    graphics.drawImage(this.menuButtonImages[0], screenWidth / 2, this.rowY, 3);
                }
                this.settings.font.drawStringHeight(graphics, screenWidth / 2, this.rowY, this.menuItems[i], 1, 3);
                this.rowY += this.settings.font.lineHeight * 2;
            }
            this.rowY += 20;
            LeagueView.drawBlueBox(graphics, this.itemSize, this.rowY, this.itemSize * 18, this.settings.font.lineHeight * 4);
            for (int i = 0; i < this.helpText.length(); i++) {
                this.rowY += this.settings.font.drawString(graphics, screenWidth / 2, this.rowY, this.helpText.get(i), 1, 0);
            }
        }
        // Only screens 3 and 7 reach this shared tail.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        drawSoftKeys(graphics, this.leftKeyLabel, this.centerKey, this.softKeyNone);
        drawArrows(graphics, this.arrowUp, this.arrowDown);
    }

    /**
     * Draws the continue button under the profile: image 0 when the cursor is on the continue row,
     * image 1 otherwise, with nextLabel centred on it.
     */
    private void drawNext(Graphics graphics, int y) {
        LoadingScreen.lastMethod = "drawNext";
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(3559031);
        if (this.cursor == this.menuRows[this.screenState].length) {
            graphics.drawImage(this.buttonImages[0], this.settings.screenWidth / 2, y + (this.settings.font.lineHeight / 2), 3);
        } else {
            graphics.drawImage(this.buttonImages[1], this.settings.screenWidth / 2, y + (this.settings.font.lineHeight / 2), 3);
        }
        this.textFont.drawString(graphics, this.settings.screenWidth / 2, y, this.nextLabel, 1, 0);
    }
}
