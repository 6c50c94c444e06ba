/*
 * Runs a career on the town map: the constructor loads every saved record, the texts, the HUD
 * images, the map and the stadium tile, then centres the view on the stadium. Each frame,
 * updateLogic scrolls the map, ticks the news and drives the view that screenState names. A day
 * passes every DAY_MILLIS while the map shows with no tutorial and no pause. nextDay then builds
 * the stands, turns the season, plays matches, autosaves and checks the endings. handleInput and
 * paint branch on the same screenState, and an open tutorial takes every key until it closes.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game hub (Loader state 5): the town map a career is played in, with the
 * views its buildings open, the day clock, the tutorials and the autosave.
 */
public final class GameScreen extends BaseScreen {
    /**
     * Values of screenState. EVENT_LEFT is set by an event's Back and turned back into MAP by
     * updateLogic once confirmDismissed is true.
     */
    static final int MAP = 0, INBOX = 1, EVENT_LEFT = 2, TABLES = 3, SQUAD = 4, BUILDER = 5, EVENT = 6, MATCH = 7, FUNDS = 22;
    /**
     * Indices into spots and hubLabels. selected holds one of them, and open switches on it.
     */
    static final int STADIUM = 0, OFFICE = 1, TOWN_HALL = 2, TRAINING = 3, BANK = 5, BOOKIES = 6, RACETRACK = 7, NIGHTCLUB = 8;
    /**
     * Milliseconds of real time per game day.
     */
    static final long DAY_MILLIS = 8000;
    static int unitSize;
    static int newCareer;

    Image backgroundImage, highlightImage, topHudImage;
    int bottomInset, cursorX = -1, contentHeight, drawY, contentTop;
    int screenState, menuIndex, moveRequested, daysUntilEvent, lastIndex;
    boolean confirmDismissed;
    int[] cardSlots;
    long lastTickTime;
    String playerName;
    String[] tutorialStrings, hubLabels;
    StringList activeMenu;
    LeagueView textRenderer;

    IsometricTileLayer ground, buildings;
    int[][] spots;
    int selected, targetX, targetY, division, row, player, newsTimer;
    NewsTicker news;
    StadiumBuilder builder;
    GameTutorial tutorial;
    BaseScreen2 event;
    ScorePanel scores;
    /**
     * Each element is an int[6] of {home, away, outcome, oddsNum, oddsDen, stake}. addBet adds
     * elements and settleBets removes them.
     */
    Vector bets = new Vector();
    int[] richList;
    boolean wasComplete;
    /**
     * roundResults is the whole round the live match belongs to, liveResult is the player's row in
     * it, and minute counts frames since kick-off.
     */
    byte[][] roundResults;
    byte[] liveResult;
    int minute;
    int[] rowColors = {0x2A4F8C, 0x23457A};

    public GameScreen(GameSettings settings) {
        LoadingScreen.lastMethod = "gameScreen";
        this.settings = settings;
        screenWidth = settings.screenWidth;
        screenHeight = settings.screenHeight;
        // The runtime is published before any loading, so the loader can reach this screen during
        // construction.
        LoadingScreen.runtime = this;
        // Must run first: the rest of the constructor reads gameState.
        loadCareer();
        new GameTutorial();
        tutorialStrings = lines("/commonFiles/tutorialStrings.txt");
        hubLabels = lines("/commonFiles/extHub.txt");
        backgroundImage = ImageLoader.loadImage("/gameRunning/smallHUD.png");
        topHudImage = ImageLoader.loadImage("/gameRunning/topHUD.png");
        highlightImage = GraphicsUtil.selectorBarImage;
        starFrames = ImageLoader.loadImage("/gameRunning/starframes.png");
        contentTop = topHudImage.getHeight();
        bottomInset = backgroundImage.getHeight();
        // The space left between the top and bottom HUD bars, where the views draw.
        contentHeight = screenHeight - contentTop - bottomInset;
        loadMap();
        makeStadium(false);
        // The ticker sits four text lines tall, directly above the bottom HUD.
        news = new NewsTicker(settings, this, 0, screenHeight - bottomInset - settings.font.lineHeight * 4, screenWidth, settings.font.lineHeight * 4);
        gameState.seasonData = new MessageBox(this, contentTop, 0, screenWidth, contentHeight);
        textRenderer = new LeagueView(settings, gameState, null, panelImages[arrowRight], this);
        // Only a freshly started career gets the welcome mail, the news line and the intro
        // tutorial. The flag is cleared so they appear once.
        if (newCareer == 1) {
            newCareer = 0;
            gameState.seasonData.addMessage(0, gameState.standData.name, gameState.standData.name);
            news.addNews(hubLabels[17] + gameState.standData.name, 3);
            tutorial = new GameTutorial(this);
        }
        moveToBuilding(STADIUM, false);
        // The origin is set straight to the target, so the first frame shows the stadium without
        // scrolling toward it.
        IsometricTileLayer.originX = targetX;
        IsometricTileLayer.originY = targetY;
        moveRequested = 0;
        // The day clock starts counting from the end of loading.
        lastTickTime = System.currentTimeMillis();
        settings.loading = 0;
    }

    private String[] lines(String path) {
        StringList list = GraphicsUtil.loadLines(path, this);
        String[] result = new String[list.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /** Loads the saved career; a new one (newCareer 1) starts the hub's own record afresh. */
    private void loadCareer() {
        gameState = new GameState2();
        // Order matters here. controls.load sets BuilderControls.teamId, which the lookup of
        // standData needs, and financeData must be loaded before getTeam is called.
        gameState.teamData.load();
        gameState.matchData = new MatchData(ImageLoader.loadImage("/gameRunning/person0.png"));
        gameState.matchData.load();
        gameState.financeData = new FinanceData(false, true, settings);
        gameState.financeData.load();
        gameState.controls = new BuilderControls();
        gameState.controls.load();
        gameState.standData = gameState.financeData.getTeam(BuilderControls.teamId);
        gameState.records = new GameRecords();
        startCompetitions();
        // A new career writes its starting records first, so the loads below read the same data a
        // continued career would.
        if (newCareer == 1) {
            gameState.save();
            setObjectives();
            addSeasonEvents();
            gameState.teamData.save();
            gameState.records.save(gameState.competitions);
        }
        gameState.load();
        gameState.records.load(gameState.competitions);
        gameState.homeNames = GraphicsUtil.loadLines("/commonFiles/firstNames.txt", this);
        gameState.awayNames = GraphicsUtil.loadLines("/commonFiles/surnames.txt", this);
        settings.gameState = gameState;
        playerName = gameState.matchData.name;
    }

    /**
     * A scenario's objectives from the flags setupSenario marks (-33): objectives[0] the
     * league (flag 0: win the top division, flag 4: promotion), [1] the cup (flag 1),
     * [2] the stadium (flag 2: complete it) or the crowd (flag 6: win it over), [3] a
     * stand upgrade (flag 5, objectiveType 2, marked by StadiumBuilder). 0 is to do,
     * 999 met, -999 not asked. Grass roots asks for the top division.
     */
    private void setObjectives() {
        byte[] flags = gameState.matchData.flags;
        int[] objectives = gameState.financeData.objectives;
        boolean scenario = gameState.matchData.scenarioId >= 0;
        // With no scenario (scenarioId below 0), the league objective is always set to do. A
        // scenario asks for it only when flag 0 or flag 4 is marked.
        objectives[0] = !scenario || flags[0] == -33 || flags[4] == -33 ? 0 : -999;
        objectives[1] = flags[1] == -33 ? 0 : -999;
        objectives[2] = flags[2] == -33 || flags[6] == -33 ? 0 : -999;
        objectives[3] = flags[5] == -33 ? 0 : -999;
        gameState.financeData.objectiveType = flags[5] == -33 ? 2 : 0;
    }

    /** Marks the objectives met and ends the career when one of the seven endings has come. */
    void checkEnding(boolean seasonOver, int oldDivision) {
        MatchData chairman = gameState.matchData;
        FinanceData finance = gameState.financeData;
        byte[] flags = chairman.flags;
        int[] objectives = finance.objectives;
        int id = gameState.standData.getId(), division = finance.flagOf(id);
        // The league objective is met at a season's end by moving to a smaller division number
        // under flag 4, or by staying in division 0 at the top of its table. For example, going
        // from division 2 to 1 gives 1 < 2.
        if (seasonOver && objectives[0] == 0 && ((flags[4] == -33 && division < oldDivision) || (oldDivision == 0 && division == 0 && finance.leagues[0].teams[0].getId() == id))) {
            objectives[0] = 999;
        }
        // Unlike the league objective, this one can be met on any day: a completed stadium, or
        // firstRate reaching 10.
        if (objectives[2] == 0 && ((flags[2] == -33 && finance.stadiumComplete == 1) || (flags[6] == -33 && chairman.firstRate >= 10))) {
            objectives[2] = 999;
        }
        // An objective of 999 or -999 both count as done, so met is true only when no objective is
        // still 0.
        boolean met = true;
        for (int i = 0; i < objectives.length; i++) {
            met &= objectives[i] != 0;
        }
        // The first matching case picks the ending. 1 is a won scenario and 4 is a free career
        // with all objectives met. 2 and 5 are a rating at -20, 3 is both chairman and club in
        // debt, 6 is relegation in a scenario, and 7 is three seasons played.
        int ending = 0;
        if (met) {
            ending = chairman.scenarioId >= 0 ? 1 : 4;
        } else if (chairman.thirdRate <= -20) {
            ending = 2;
        } else if (chairman.balance < 0 && gameState.standData.savings < 0) {
            ending = 3;
        } else if (chairman.firstRate <= -20) {
            ending = 5;
        } else if (seasonOver && chairman.scenarioId >= 0 && division > oldDivision) {
            ending = 6;
        } else if (seasonOver && chairman.scenarioId >= 0 && gameState.teamData.day >= 3 * TeamData.SEASON) {
            ending = 7;
        }
        if (ending != 0) {
            lastIndex = ending;
            if (ending == 1) {
                ScenarioSave unlocked = new ScenarioSave();
                // Unlocking keeps the larger index. Finishing scenario 2 raises the unlocked index
                // to at least 3.
                unlocked.scenarioIndex = Math.max(unlocked.scenarioIndex, chairman.scenarioId + 1);
                unlocked.save();
            }
            LoadingScreen.runtime = this;
            GameScreen2.loader.changeState((byte) 7);
        }
    }

    private void startCompetitions() {
        // Built again every season, so fixtures and draws follow the new divisions.
        gameState.competitions = new BitDecoder(gameState.financeData);
        gameState.competitions.playerTeam = (short) BuilderControls.teamId;
    }

    /** Marks the season's match days of the player's league (1) and of the cups (8) on the calendar. */
    private void addSeasonEvents() {
        TeamData calendar = gameState.teamData;
        // Calendar events are placed as offsets from today. Each match day is stored as its
        // fixture day minus today's day within the season.
        int today = calendar.day % TeamData.SEASON;
        CompetitionSetup setup = gameState.competitions.setup;
        Competition league = setup.ruledComps[gameState.financeData.flagOf(gameState.standData.getId())];
        for (int r = 0; r < league.pairs.length; r++) {
            calendar.addEvent(1, league.fixtures[r] - today);
        }
        for (int c = 0; c < setup.groupCount; c++) {
            for (int r = 0; r < setup.groupComps[c].stages.length; r++) {
                calendar.addEvent(8, setup.groupComps[c].fixtures[r] - today);
            }
        }
        // teamIndex counts league rounds already played. playMatches sets it to round + 1, and it
        // restarts at 0 with the new calendar.
        calendar.teamIndex = 0;
    }

    /** The town: /commonFiles/townMap.txt holds rows|cols, then row|col|tile of each building, then the decorations. */
    private void loadMap() {
        StringList map = GraphicsUtil.loadLines("/commonFiles/townMap.txt", this);
        String[] size = StringUtil.split(map.get(0), '|', true);
        int rows = Integer.parseInt(size[0]), cols = Integer.parseInt(size[1]);
        ground = new IsometricTileLayer(0, 0, rows, cols, "/gameRunning/ground", IsometricTileLayer.MODE_BACK, settings);
        buildings = new IsometricTileLayer(0, 0, rows, cols, "/gameRunning/building", IsometricTileLayer.MODE_FRONT, settings);
        // The building layer starts empty; only the tiles listed in the file are placed.
        buildings.clearTiles();
        // Both layers use 64x32 tiles. moveToBuilding reads these sizes to centre a building.
        ground.tileWidth = buildings.tileWidth = 64;
        ground.tileHeight = buildings.tileHeight = 32;
        spots = new int[10][];
        for (int i = 1; i < map.length(); i++) {
            String[] f = StringUtil.split(map.get(i), '|', true);
            int r = Integer.parseInt(f[0]), c = Integer.parseInt(f[1]);
            buildings.tileTypes[r][c] = (byte) Integer.parseInt(f[2]);
            // Only the first ten placed tiles become selectable spots, indices 0 to 9. Later lines
            // place decorations only.
            if (i <= spots.length) {
                spots[i - 1] = new int[] {r, c};
            }
        }
    }

    /** Draws the player's stadium as the map's tile 0. */
    private void makeStadium(boolean loading) {
        // The player's stadium is rendered by StadiumBuilder and used as the image of building
        // tile type 0.
        buildings.tileImages[0] = new StadiumBuilder(settings, gameState.standData, this, loading, true, true).getStadium();
        buildings.playerSlots = null;
    }

    public final void handleInput() {
        LoadingScreen.lastMethod = "input";
        int key = settings.pressedKey;
        if (tutorial != null) {
            // While a tutorial is open, FIRE advances it, and Back does too on guides 74 and 80.
            // It closes once it has finished, or when advancing leaves guideId unchanged.
            if (key == 8 || (key == settings.backKey && (tutorial.guideId == 74 || tutorial.guideId == 80))) {
                byte guide = tutorial.guideId;
                tutorial.advance();
                if (tutorial.finished == 1 || tutorial.guideId == guide) {
                    tutorial.shutdown();
                    tutorial = null;
                }
            }
            // The key stops here, so nothing underneath reacts while a tutorial is open.
            return;
        }
        switch (screenState) {
            case MAP:
                if (key == 2 || key == 1) {
                    // Keys 1 and 2 step back and keys 5 and 6 step forward, wrapping round. With
                    // 10 spots, selected 0 goes back to (0 + 9) % 10 = 9.
                    moveToBuilding((selected + spots.length - 1) % spots.length, false);
                } else if (key == 5 || key == 6) {
                    moveToBuilding((selected + 1) % spots.length, false);
                } else if (key == 8) {
                    open(selected);
                } else if (key == settings.backKey) {
                    // Leaving the hub saves the career before loader state 2 is entered.
                    saveCareer();
                    GameScreen2.loader.changeState((byte) 2);
                }
                break;
            case INBOX:
                if (key == settings.backKey && gameState.seasonData.canReturn()) {
                    screenState = MAP;
                } else {
                    gameState.seasonData.handleInput();
                }
                break;
            case TABLES:
                League league = gameState.financeData.leagues[division];
                if (key == 2 || key == 5) {
                    // Adding 3 mod 4 steps back one division, so from division 0, key 2 gives 3.
                    // The row restarts at the top.
                    division = (division + (key == 5 ? 1 : 3)) % 4;
                    row = 0;
                } else if (key == 1 || key == 6) {
                    // Rows wrap: with 20 clubs, stepping up from row 0 gives (0 + 19) % 20 = 19.
                    row = (row + (key == 6 ? 1 : league.teams.length - 1)) % league.teams.length;
                } else if (key == 8) {
                    player = 0;
                    screenState = SQUAD;
                } else if (key == settings.backKey) {
                    screenState = MAP;
                }
                break;
            case SQUAD:
                // The squad shown is that of the club at the current division and row.
                int count = gameState.financeData.leagues[division].teams[row].getPlayerCount();
                if (key == 1 || key == 6) {
                    player = (player + (key == 6 ? 1 : count - 1)) % count;
                } else if (key == settings.backKey) {
                    screenState = TABLES;
                }
                break;
            case BUILDER:
                builder.handleKey();
                break;
            case EVENT:
                event.keyPressed(key);
                break;
            case MATCH:
                // The first FIRE kicks off, with the scoreboard at 0-0 between the two clubs of
                // liveResult. After the final whistle, FIRE closes the match and checks the
                // endings, passing the current division so that no season change is detected.
                if (key == 8 && scores.teamScores == null) {
                    scores.teamScores = new byte[] {liveResult[FinanceData.HOME_TEAM_ID], 0, liveResult[FinanceData.AWAY_TEAM_ID], 0};
                } else if (key == 8 && scores.roundOver) {
                    scores = null;
                    screenState = MAP;
                    checkEnding(false, gameState.financeData.flagOf(gameState.standData.getId()));
                }
                break;
            case FUNDS:
                transferFunds(key);
                break;
        }
    }

    /** Opens the view of a building. */
    private void open(int building) {
        switch (building) {
            case STADIUM:
                // Remembered so that leaveStadiumBuilder can tell whether the stadium was
                // completed during this visit.
                wasComplete = gameState.financeData.stadiumComplete == 1;
                builder = new StadiumBuilder(settings, gameState.standData, this, true, true, false);
                screenState = BUILDER;
                break;
            case OFFICE:
                screenState = INBOX;
                break;
            case TOWN_HALL:
            case TRAINING:
                // The tables and squad views open at the player's own division and row.
                textRenderer.selectedTeam = division = gameState.financeData.flagOf(gameState.standData.getId());
                row = gameState.financeData.getTeamIndex(gameState.standData.getId());
                player = 0;
                screenState = building == TOWN_HALL ? TABLES : SQUAD;
                break;
            case BANK:
                tutorial = new GameTutorial(this, 50, true, 0);
                break;
            case BOOKIES:
                // The bookies opens only while league rounds remain. teamIndex counts rounds
                // played, and profile[7] holds the player's division.
                if (gameState.teamData.teamIndex < gameState.competitions.setup.ruledComps[gameState.matchData.profile[7]].pairs.length) {
                    startEvent(new BookieScreen(gameState, settings, this));
                }
                break;
            case RACETRACK:
                startEvent(new HorseRaceScreen(gameState, settings, this));
                break;
            case NIGHTCLUB:
                startEvent(new NightclubEvent(gameState, settings, this));
                break;
        }
    }

    private void startEvent(BaseScreen2 opened) {
        event = opened;
        confirmDismissed = false;
        screenState = EVENT;
        // One logic step runs at once, so the event's state is ready before its first paint.
        event.processGameLogic();
    }

    public final void updateLogic() {
        LoadingScreen.lastMethod = "processGameLogic";
        super.updateLogic();
        doScroll();
        news.update();
        // The news ticker moves on every hundredth frame.
        if (++newsTimer % 100 == 0) {
            news.tick();
        }
        if (screenState == BUILDER) {
            builder.scrollPanel();
        } else if (screenState == EVENT) {
            event.processGameLogic();
        } else if (screenState == FUNDS) {
            GraphicsUtil.doSmoothScroll(settings, cardSlots, screenWidth);
        } else if (screenState == MATCH) {
            playMinute();
            scores.update();
        }
        // The event is released only after it has set both its leaving state and confirmDismissed.
        if (screenState == EVENT_LEFT && confirmDismissed) {
            event = null;
            confirmDismissed = false;
            screenState = MAP;
        }
        // The clock only runs on the map. Time spent in a view still counts, so after a visit
        // longer than DAY_MILLIS a day passes on the first frame back. Resetting lastTickTime
        // allows at most one day per frame.
        if (tutorial == null && screenState == MAP && settings.paused == 0 && System.currentTimeMillis() - lastTickTime > DAY_MILLIS) {
            lastTickTime = System.currentTimeMillis();
            nextDay();
        }
    }

    /** A day passes: its events happen and the career is saved. */
    void nextDay() {
        TeamData calendar = gameState.teamData;
        calendar.day++;
        // Bit flags of the calendar's events for the new day.
        int events = calendar.getValue();
        // On a stand-building day, only the first stand with a negative level is raised by 50; a
        // level of -100, for example, becomes -50. The stadium tile is then redrawn.
        if (isSet(events, 16)) {
            byte[] stands = gameState.standData.standLevels;
            for (int i = 0; i < stands.length; i++) {
                if (stands[i] < 0) {
                    stands[i] += 50;
                    break;
                }
            }
            gameState.seasonData.addMessage(2, gameState.standData.getName(), hubLabels[14]);
            news.addNews(hubLabels[15] + gameState.standData.getName(), 2);
            makeStadium(true);
            if (GameTutorial.isShown(GameTutorial.FLAG_2)) {
                tutorial = new GameTutorial(this, 56, true, 0);
            }
        }
        // Read before newSeason can move the club, so checkEnding can compare the old division
        // with the new.
        int division = gameState.financeData.flagOf(gameState.standData.getId());
        // A day that is a multiple of SEASON starts a new season. Its matches are then looked up
        // as day 0.
        boolean seasonOver = calendar.day % TeamData.SEASON == 0;
        if (seasonOver) {
            newSeason();
        }
        playMatches(calendar.day % TeamData.SEASON);
        // Clears today's slot of the calendar's circular event array, so the slot is empty when it
        // comes round again.
        calendar.events[calendar.day % calendar.events.length] = 0;
        if (GameTutorial.isShown(GameTutorial.FLAG_0)) {
            tutorial = new GameTutorial(this, 52, true, 0);
        }
        saveCareer();
        // When a live match has started, the endings are checked when it closes in handleInput
        // instead.
        if (screenState != MATCH) {
            checkEnding(seasonOver, division);
        }
    }

    /** Plays the rounds of the day in every competition; the player's match is shown live. */
    void playMatches(int today) {
        CompetitionSetup setup = gameState.competitions.setup;
        FinanceData finance = gameState.financeData;
        int own = gameState.standData.getId();
        // Leagues come first, as indices below ruledCount, then the cups.
        for (int c = 0; c < setup.ruledCount + setup.groupCount; c++) {
            boolean league = c < setup.ruledCount;
            Competition comp = league ? setup.ruledComps[c] : setup.groupComps[c - setup.ruledCount];
            int round = comp.roundOn(today);
            if (round < 0) {
                continue;
            }
            if (!league && round == 0) {
                // A cup's first stage takes its entrants from the setup's initial draw.
                comp.teamOrder = setup.getInitialTeams(comp.id);
            }
            // Entry is checked before play, because a cup's play overwrites teamOrder with the
            // winners.
            boolean entered = false;
            byte[][] draw = comp.pairsOf(round);
            for (int k = 0; k < draw.length; k++) {
                entered |= draw[k][0] == own || draw[k][1] == own;
            }
            byte[][] results = comp.play(finance, gameState.random, round);
            if (league) {
                finance.sortLeague(c);
            } else if (round == comp.stages.length - 1 && comp.teamOrder[0] == own && finance.objectives[1] == 0) {
                finance.objectives[1] = 999;
            }
            if (entered) {
                if (league) {
                    // Only league rounds count toward teamIndex, and only they settle bets.
                    gameState.teamData.teamIndex = round + 1;
                    settleBets(results);
                }
                startMatch(results, own);
            }
        }
        // The cups' progress is saved after every day's matches.
        gameState.records.save(gameState.competitions);
    }

    /** Opens the live scoreboard for the player's match of a played round. */
    private void startMatch(byte[][] results, int own) {
        scores = new ScorePanel(gameState.financeData, settings, this, backgroundImage);
        scores.reset();
        roundResults = results;
        // Picks the row of the round that contains the player's club.
        for (int k = 0; k < results.length; k++) {
            if (results[k][FinanceData.HOME_TEAM_ID] == own || results[k][FinanceData.AWAY_TEAM_ID] == own) {
                liveResult = results[k];
            }
        }
        minute = 0;
        screenState = MATCH;
        if (GameTutorial.isShown(GameTutorial.FLAG_1)) {
            tutorial = new GameTutorial(this, 54, true, 0);
        }
    }

    /** One minute of the live match every few frames: goals here and at other grounds, bookings, the final whistle. */
    private void playMinute() {
        // After kick-off, one match minute passes every sixth frame until the final whistle.
        if (scores.teamScores == null || scores.roundOver || ++minute % 6 != 0) {
            return;
        }
        // The minutes left: minute 60 is match minute 10, leaving 81, and minute 540 leaves 1.
        int left = 91 - minute / 6;
        for (int side = 0; side < 2; side++) {
            int index = FinanceData.HOME_GOALS + side * 2;
            // A goal still to come is scored with chance (goals remaining) / (minutes left). With
            // 2 to come and 45 minutes left, the chance is 2 in 45. The final minute forces the
            // exact score anyway.
            if (scores.teamScores[index] < liveResult[index] && Math.abs(gameState.random.nextInt() % left) < liveResult[index] - scores.teamScores[index]) {
                scores.teamScores[index]++;
            }
        }
        // A random fixture of the round. It is compared by reference, so the live match itself is
        // skipped.
        byte[] other = roundResults[Math.abs(gameState.random.nextInt() % roundResults.length)];
        if (other != liveResult && Math.abs(gameState.random.nextInt() % left) < 2) {
            scores.addScore(other[FinanceData.HOME_TEAM_ID], other[FinanceData.AWAY_TEAM_ID],
                    other[FinanceData.HOME_GOALS], other[FinanceData.AWAY_GOALS], (byte) 0);
        }
        // About one minute in sixty shows a booking.
        if (scores.teams != null && Math.abs(gameState.random.nextInt() % 60) == 0) {
            scores.addCard(gameState, scores.teams);
        }
        if (left == 1) {
            // The scoreboard is forced to the played result, so the shown score always matches
            // liveResult.
            scores.teamScores[FinanceData.HOME_GOALS] = liveResult[FinanceData.HOME_GOALS];
            scores.teamScores[FinanceData.AWAY_GOALS] = liveResult[FinanceData.AWAY_GOALS];
            scores.endRound();
            endMatch();
        }
    }

    /** Full time: gate money for a home match, the fans' and the board's mood, mail and news. */
    private void endMatch() {
        Team club = gameState.standData;
        MatchData chairman = gameState.matchData;
        boolean home = liveResult[FinanceData.HOME_TEAM_ID] == club.getId();
        int diff = liveResult[FinanceData.HOME_GOALS] - liveResult[FinanceData.AWAY_GOALS];
        // diff is taken from the player's side, positive for a win.
        if (!home) {
            diff = -diff;
        }
        if (home) {
            // Gate money is capacity × ((crowd value + 100) / 2) / 100 × 20. With 30000 seats and
            // firstRate 4, the crowd value is 20, giving 30000 × 60 / 100 × 20 = 360000.
            // Multiplying before dividing keeps the percentage exact.
            club.savings += club.getCapacity() * ((GambleView.getCrowdValue(chairman.firstRate) + 100) / 2) / 100 * 20;
        }
        int mood = diff > 0 ? 1 : diff < 0 ? -1 : 0;
        // Both ratings move by one per result and stay within -20..10. checkEnding treats -20 as
        // an ending.
        chairman.firstRate = Math.max(-20, Math.min(10, chairman.firstRate + mood));
        chairman.thirdRate = Math.max(-20, Math.min(10, chairman.thirdRate + mood));
        String line = gameState.financeData.getTeam(liveResult[FinanceData.HOME_TEAM_ID]).name + " " + liveResult[FinanceData.HOME_GOALS]
                + "-" + liveResult[FinanceData.AWAY_GOALS] + " " + gameState.financeData.getTeam(liveResult[FinanceData.AWAY_TEAM_ID]).name;
        gameState.seasonData.addMessage(1, line, scores.labels[9]);
        news.addNews(line, 1);
        saveCareer();
    }

    /** Pays the bets on the fixtures of a played round: a winning bet returns stake and profit. */
    private void settleBets(byte[][] results) {
        // The loop runs backwards, so removeElementAt does not shift bets not yet visited.
        for (int b = bets.size() - 1; b >= 0; b--) {
            int[] bet = (int[]) bets.elementAt(b);
            for (int k = 0; k < results.length; k++) {
                byte[] r = results[k];
                if (r[FinanceData.HOME_TEAM_ID] == bet[0] && r[FinanceData.AWAY_TEAM_ID] == bet[1]) {
                    int diff = r[FinanceData.HOME_GOALS] - r[FinanceData.AWAY_GOALS];
                    // Outcome codes: 0 is a home win, 1 an away win, 2 a draw, matching bet[2].
                    int outcome = diff > 0 ? 0 : diff < 0 ? 1 : 2;
                    if (outcome == bet[2]) {
                        // A winning bet pays back the stake bet[5] plus the profit computed from
                        // odds bet[3] and bet[4].
                        gameState.matchData.balance += bet[5] + BookieScreen.calculateProfit(bet[5], bet[3], bet[4]);
                    }
                    // A bet is removed once its fixture is found, whether it won or lost.
                    bets.removeElementAt(b);
                    break;
                }
            }
        }
    }

    /** The season's end: promotions and relegations, new fixtures and match days. */
    private void newSeason() {
        // The champion is read from the sorted table before endSeason swaps the clubs between
        // divisions.
        news.addBreakingNews(gameState.financeData.leagues[0].teams[0].name + hubLabels[18]);
        gameState.financeData.endSeason();
        startCompetitions();
        // profile[7] keeps the player's division for the bookies.
        gameState.matchData.profile[7] = (byte) gameState.financeData.flagOf(gameState.standData.getId());
        addSeasonEvents();
    }

    /** The autosave: every record of the career. */
    void saveCareer() {
        MatchData chairman = gameState.matchData;
        Team club = gameState.standData;
        FinanceData finance = gameState.financeData;
        chairman.save();
        finance.save();
        gameState.teamData.save();
        gameState.controls.save();
        gameState.save();
        ContinueData career = new ContinueData();
        // The continue record is loaded first, so any field not set here keeps its saved value.
        career.load();
        career.profileName = playerName;
        career.profileTeam = club.name;
        career.profileCode = finance.leagues[finance.flagOf(club.getId())].leagueName;
        career.savedScoreA = chairman.balance;
        career.savedScoreB = club.savings;
        // The table position is shown counting from 1.
        career.savedLevel = finance.getTeamIndex(club.getId()) + 1;
        // Seasons and days are shown counting from 1.
        career.savedRound = gameState.teamData.day / TeamData.SEASON + 1;
        career.savedTimer = gameState.teamData.day + 1;
        career.save();
    }

    /** Moves money between the chairman and the club savings, $1,000,000 a press. */
    private void transferFunds(int key) {
        MatchData chairman = gameState.matchData;
        Team club = gameState.standData;
        int step = 1000000;
        // Key 5 moves money from the chairman to the club and key 2 moves it back. A move happens
        // only when the giver holds at least the full step.
        if (key == 5 && chairman.balance >= step) {
            chairman.balance -= step;
            club.savings += step;
        } else if (key == 2 && club.savings >= step) {
            club.savings -= step;
            chairman.balance += step;
        } else if (key == settings.backKey || key == 8) {
            screenState = MAP;
        }
    }

    public final void paint(Graphics g) {
        LoadingScreen.lastMethod = "paint";
        g.setClip(0, 0, screenWidth, screenHeight);
        // The builder and the events paint the whole screen themselves. Every other state draws
        // the map and then its view on top.
        switch (screenState) {
            case BUILDER:
                builder.paint(g);
                builder.paintOverlay(g);
                break;
            case EVENT:
                event.paint(g);
                break;
            default:
                g.setColor(0x1E3C78);
                g.fillRect(0, 0, screenWidth, screenHeight);
                ground.paint(g);
                buildings.paint(g);
                buildings.drawPlayers(g);
                paintView(g);
        }
        // The clip is reset because a view may leave its own clip behind.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (screenState != EVENT && screenState != BUILDER) {
            drawTopHud(g);
        }
        g.drawImage(backgroundImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        // An open tutorial replaces the soft-key bar.
        if (tutorial != null) {
            tutorial.paint(g);
        } else if (screenState == EVENT) {
            event.drawSoftKeys(g);
        } else if (screenState == MAP || screenState == FUNDS) {
            drawSoftKeys(g, leftKeyLabel, centerKey, softKeyNone);
            drawArrows(g, arrowLeft, arrowRight);
        } else {
            drawSoftKeys(g, leftKeyLabel, screenState == MATCH ? centerKey : softKeyNone, softKeyNone);
        }
    }

    private void paintView(Graphics g) {
        switch (screenState) {
            case MAP:
                news.paint(g);
                // The building's name is drawn two text lines above the news bar.
                drawY = news.originY - news.barHeight - settings.font.lineHeight * 2;
                drawStars(g, hubLabels[selected]);
                settings.font.drawString(g, screenWidth / 2, drawY, hubLabels[selected], 1, 0);
                break;
            case INBOX:
                gameState.seasonData.paint(g);
                break;
            case TABLES:
                int rows = (contentHeight - settings.font.lineHeight * 3) / settings.font.lineHeight;
                // The visible window is centred on the selected row and clamped to the table. With
                // 24 clubs, 10 rows shown and row 20 selected, start = min(15, 14) = 14.
                int start = Math.max(0, Math.min(row - rows / 2, gameState.financeData.leagues[division].teams.length - rows));
                textRenderer.drawLeagueRows(g, unitSize, contentTop + settings.font.lineHeight, settings.font, settings.font, rows, division, row, start, rowColors, true,
                        gameState.financeData.getTeamIndex(gameState.standData.getId()));
                break;
            case SQUAD:
                textRenderer.drawTeamData(g, unitSize, contentTop, settings.font, rowColors, gameState.financeData.leagues[division].teams[row], player, division);
                break;
            case MATCH:
                scores.paint(g);
                break;
            case FUNDS:
                // The funds panel slides in from the left as cardSlots[0] approaches screenWidth.
                g.translate(cardSlots[0] - screenWidth, 0);
                drawScrollingBox(g, hubLabels[12]);
                drawY = textRenderer.drawTwoColumnRow(g, unitSize, hubLabels[10], "$" + GraphicsUtil.formatNumber(gameState.matchData.balance), drawY);
                drawY = textRenderer.drawTwoColumnRow(g, unitSize, hubLabels[11], "$" + GraphicsUtil.formatNumber(gameState.standData.savings), drawY);
                settings.font.drawString(g, screenWidth / 2, drawY + settings.font.lineHeight, hubLabels[13], 1, 0);
                // Undoes only the horizontal translation applied above.
                g.translate(-g.getTranslateX(), 0);
                break;
        }
    }

	static int[] newScroll(int maxSpeed) {
		LoadingScreen.lastMethod = "newScroll";
		// A five-slot scroll state with the maximum speed in slot 3 and every other slot zero.
		int[] arr = new int[5];
		arr[3] = maxSpeed;
		return arr;
	}

    static boolean isSet(int value, int bit) {
        return (value & bit) != 0;
    }

    /** The content panel with its title; drawY ends below the title. */
    void drawScrollingBox(Graphics g, String title) {
        // The panel is eighteen units wide, inset by boxStepY[1] above and below the content area.
        LeagueView.drawBlueBox(g, unitSize, contentTop + LeagueView.boxStepY[1], unitSize * 18, contentHeight - LeagueView.boxStepY[1] * 2);
        drawY = contentTop + LeagueView.boxStepY[1];
        // drawY moves down by the value drawString returns, plus 2 pixels.
        drawY += settings.font.drawString(g, screenWidth / 2, drawY, title, 1, 0) + 2;
    }

    /** The selection bar at drawY. */
    void drawStarStrip(Graphics g, int x, int width) {
        g.setClip(x, drawY, width, settings.font.lineHeight);
        g.setColor(0xB9820F);
        g.fillRect(x, drawY, width, settings.font.lineHeight);
        // The clip is restored so later drawing is not cut to the strip.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    void drawStars(Graphics g, String label) {
        drawStarsAt(g, label, 0, screenWidth);
    }

    /** The highlighted button behind a label drawn centred at drawY. */
    void drawStarsAt(Graphics g, String label, int x, int width) {
        // The button is the label's width plus one unit on each side. It is centred in x..x+width
        // and extends 2 pixels beyond the text line above and below.
        int w = settings.font.measureWidth(label) + unitSize * 2;
        g.setColor(0xB9820F);
        g.fillRoundRect(x + (width - w) / 2, drawY - 2, w, settings.font.lineHeight + 4, 8, 8);
    }

    /** The top bar: the date, the chairman's money and the unread mail. */
    void drawTopHud(Graphics g) {
        g.drawImage(topHudImage, 0, 0, 0);
        // The date, the balance and the unread count are drawn at the left edge, the right edge
        // and the centre.
        settings.font.drawString(g, 2, 1, gameState.teamData.current(), 0, 0);
        settings.font.drawString(g, screenWidth - 2, 1, "$" + GraphicsUtil.formatNumber(gameState.matchData.balance), 2, 0);
        if (gameState.seasonData.unreadCount > 0) {
            settings.font.drawString(g, screenWidth / 2, 1, hubLabels[16] + gameState.seasonData.unreadCount, 1, 0);
        }
    }

    /** One step of the map toward the selected building. */
    void doScroll() {
        int dx = targetX - IsometricTileLayer.originX, dy = targetY - IsometricTileLayer.originY;
        // The map moves at most 8 pixels per axis per frame. A 20-pixel gap closes in steps of 8,
        // 8 and 4.
        IsometricTileLayer.originX += Math.max(-8, Math.min(8, dx));
        IsometricTileLayer.originY += Math.max(-8, Math.min(8, dy));
        // moveRequested is cleared only on a frame that starts already on the target.
        if (dx == 0 && dy == 0) {
            moveRequested = 0;
        }
    }

    int getSelectedTile() {
        return selected;
    }

    /** Selects a building and scrolls the map to centre it. */
    void moveToBuilding(int building, boolean fromTutorial) {
        selected = building;
        int r = spots[building][0], c = spots[building][1];
        // The isometric screen position of a tile: columns move it right and up, rows move it left
        // and up. For row 2, column 5, the map origin ends at screenWidth / 2 + 96 and
        // screenHeight / 2 - 112.
        targetX = screenWidth / 2 + (c - r) * ground.tileWidth / 2;
        targetY = screenHeight / 2 - (c + r) * ground.tileHeight / 2;
        moveRequested = 1;
    }

    void makeStadiumWithLoading() {
        makeStadium(true);
    }

    /** Back to the map; a stadium completed on this visit is drawn anew behind tutorial 58. */
    void leaveStadiumBuilder() {
        builder = null;
        screenState = MAP;
        // When the stadium was completed on this visit, tutorial 58 opens and the stadium is not
        // redrawn here.
        if (!wasComplete && gameState.financeData.stadiumComplete == 1) {
            tutorial = new GameTutorial(this, 58, true, 0);
        } else {
            makeStadium(true);
        }
    }

    void setupTransferFunds() {
        screenState = FUNDS;
    }

    /** Shows the intro's pages: the map moves to the building of the page. */
    void startSlideshow(int[] pages) {
        // Only the first page's building is selected and scrolled to.
        moveToBuilding(pages[0], false);
    }

    /** The other owners' wealth from /commonFiles/richList.txt (name|wealth). */
    void calculateRichList() {
        StringList lines = GraphicsUtil.loadLines("/commonFiles/richList.txt", this);
        richList = new int[lines.length()];
        for (int i = 0; i < richList.length; i++) {
            // The wealth is the second field of each line. This must have run before
            // getPlayerRichlistPos reads richList.
            richList[i] = Integer.parseInt(StringUtil.split(lines.get(i), '|', true)[1]);
        }
    }

    /** The chairman's place by wealth (own money and the club's value) among the owners. */
    int getPlayerRichlistPos() {
        // Summed as a long, so a large balance plus the club's value cannot overflow.
        long wealth = (long) gameState.matchData.balance + gameState.standData.getValue();
        int position = 1;
        for (int i = 0; i < richList.length; i++) {
            // The rank is 1 plus the number of richer owners, so ties do not push the chairman
            // down. A wealth of 5M against {10M, 3M, 5M} ranks 2.
            if (richList[i] > wealth) {
                position++;
            }
        }
        return position;
    }

    /** Keeps a bet until its fixture is played. */
    void addBet(int home, int away, int outcome, int oddsNum, int oddsDen, int stake) {
        // Stored in the layout settleBets reads: {home, away, outcome, oddsNum, oddsDen, stake}.
        bets.addElement(new int[] {home, away, outcome, oddsNum, oddsDen, stake});
    }
}
