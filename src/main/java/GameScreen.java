import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game hub (Loader state 5): the screen a career is played in.
 */
public final class GameScreen extends BaseScreen {
    static int unitSize;
    static int cursorRow;

    Image backgroundImage, highlightImage;
    int bottomInset, cursorX = -1, cursorY2, cursorY3, contentTop;
    int screenState, menuIndex, moveRequested, daysUntilEvent, lastIndex;
    boolean confirmDismissed;
    int[] cardSlots;
    long lastTickTime;
    String playerName;
    String[] tutorialStrings, labels;
    StringList activeMenu;
    LeagueView textRenderer;

    public GameScreen(GameSettings settings) {
        LoadingScreen.lastMethod = "gameScreen";
        this.settings = settings;
        LoadingScreen.runtime = this;
        loadCareer();
        settings.elapsed = 0;
    }

    /** Loads the saved career; a new one (cursorRow 1) starts the hub's own record afresh. */
    private void loadCareer() {
        gameState = new GameState2();
        gameState.teamData.load();
        gameState.matchData = new MatchData(null);
        gameState.matchData.load();
        gameState.financeData = new FinanceData(false, true, settings);
        gameState.financeData.load();
        gameState.controls = new BuilderControls();
        gameState.controls.load();
        gameState.standData = gameState.financeData.getTeam(BuilderControls.teamId);
        gameState.competitions = new BitDecoder(gameState.financeData);
        gameState.competitions.playerTeam = (short) BuilderControls.teamId;
        if (cursorRow == 1) {
            gameState.save();
        }
        gameState.load();
        gameState.homeNames = GraphicsUtil.loadLines("/commonFiles/firstNames.txt", this);
        gameState.awayNames = GraphicsUtil.loadLines("/commonFiles/surnames.txt", this);
        settings.matchInfo = gameState;
        playerName = gameState.matchData.name;
    }

	static int[] newScroll(int frameCount) {
		LoadingScreen.lastMethod = "newScroll";
		int[] arr = new int[5];
		arr[3] = frameCount;
		return arr;
	}

    static boolean isSet(int value, int bit) {
        return (value & bit) != 0;
    }

    void drawScrollingBox(Graphics g, String title) {
    }

    void drawStarStrip(Graphics g, int x, int width) {
    }

    void drawStars(Graphics g, String label) {
        drawStarsAt(g, label, 0, screenWidth);
    }

    void drawStarsAt(Graphics g, String label, int x, int width) {
    }

    void drawTopHud(Graphics g) {
    }

    void smoothScrollTo(int[] params, int period) {
        GraphicsUtil.doSmoothScroll(settings, params, period);
    }

    void doScroll() {
    }

    int getSelectedTile() {
        return 0;
    }

    void moveToBuilding(int building, boolean instant) {
    }

    void makeStadiumWithLoading() {
    }

    void leaveStadiumBuilder() {
    }

    void setupTransferFunds() {
    }

    void startSlideshow(int[] pages) {
    }

    void calculateRichList() {
    }

    int getPlayerRichlistPos() {
        return 0;
    }

    void addBet(int home, int away, int outcome, int oddsNum, int oddsDen, int stake) {
    }
}
