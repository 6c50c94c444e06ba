/*
 * Shows the end-of-game summary and then a score code the player can copy. The constructor does
 * all the computing: it loads the text table, builds the ending message, computes totalScore and
 * encodes it into scoreCode. paint draws a shared header and the wrapped message, then either the
 * review panel or the upload panel, depending on mode. handleInput is the only thing that changes
 * mode, and it moves in one direction only: from review to upload, and from upload it leaves the
 * screen.
 */
import javax.microedition.lcdui.Graphics;

public final class GameEndScreen extends BaseScreen{

	BitmapFont font;
	String[] texts;
	StringList messageText;
	GameScreen game;
	
	/**
	 * Screen state: mode starts equal to reviewMode (0), and handleInput increments it once to
	 * reach uploadMode (1).
	 */
	int mode=0, reviewMode=0, uploadMode=1;
	/**
	 * cursorY is the running vertical draw position; paint resets it and each drawing helper
	 * advances it by the height it used.
	 */
	int rank, totalScore, cursorY, panelHeight, panelUnit;
	String scoreCode;
	String[] pathTemplates;
	String resourcePath;
	
	
		
	public GameEndScreen(GameSettings mSettings,Object mGame) {
		LoadingScreen.lastMethod="gameEnd";
		// The text table is indexed up to 18 below, so the loaded file must have at least 19
		// lines.
		StringList mBuf=GraphicsUtil.loadLines("/commonFiles/extGameEnd.txt",this);
		texts=new String[mBuf.length()];
		for(int u=0;u != texts.length;u++) {
			texts[u]=mBuf.get(u);
		}
		// The ending message is chosen by game.lastIndex - 1, so lastIndex must be 1 to 7; any
		// other value throws ArrayIndexOutOfBoundsException.
		pathTemplates=new String[] {texts[10],texts[11],texts[12],texts[13],texts[16],texts[17],texts[18]};
		this.settings=mSettings;
		this.gameState=mSettings.gameState;
		this.font=mSettings.font;
		((GameCanvas2)mSettings.midlet.gameEngine).loadBackgroundImages();
		panelUnit=mSettings.screenWidth/20;
		this.game=(GameScreen)mGame;
		// The rich list has to be computed before asking for the player's position in it.
		this.game.calculateRichList();
		this.rank=this.game.getPlayerRichlistPos();

		resourcePath=pathTemplates[game.lastIndex-1];
		// Every "REPLACE" marker in the chosen message becomes the player's name before the text
		// is wrapped.
		resourcePath=StringUtil.replace(resourcePath,"REPLACE",game.playerName);
		messageText=GraphicsUtil.wrapText(mSettings.font,resourcePath,LeagueView.wrapWidth);
		// Worked example: rank 3, stand level 1, 10 visitors, balance 50000, savings 10000,
		// reputation 2 gives 18000+400+2000+1000+200+3000 = 24600. After dividing by 100 that is
		// 246.
		this.totalScore=(6000*this.rank+(400*this.game.gameState.financeData.getStandLevel(this.gameState.standData))+(200*this.game.gameState.financeData.getVisitors(this.gameState.standData))+(2*this.gameState.matchData.balance)/100+(2*this.gameState.standData.savings)/100+(1000*(1+this.gameState.matchData.reputation)));
		this.totalScore/=100;
		// Endings other than 1 and 4 score ten times less; in the example, 246 becomes 24.
		if(game.lastIndex !=1 && game.lastIndex !=4) {
			totalScore/=10;
		}
		scoreCode=Integer.toHexString(this.totalScore);

		// code: hex reputation value, check letter, '-', hex score, check letter
		int checksum=0;
		// The check letter is the sum of the hex digit characters mod 26, mapped onto 'A' to 'Z'.
		// For "f6": 102+54 = 156, 156 mod 26 = 0, giving 'A'.
		for(int i=0;i != scoreCode.length();i++) {
			checksum+=scoreCode.charAt(i);
		}
		checksum%=26;
		checksum+=65;
		int utf=0;
		// Reputation values -1 to 4 each select a fixed constant; any other reputation leaves utf
		// at 0.
		if(gameState.matchData.reputation == 0) utf=139;
		else if(gameState.matchData.reputation == 1) utf=167;
		else if(gameState.matchData.reputation == 2) utf=164;
		else if(gameState.matchData.reputation == 3) utf=151;
		else if(gameState.matchData.reputation == 4) utf=159;
		else if(gameState.matchData.reputation == -1) utf=153;
		// A second letter mixes the reputation constant with the first check letter. For
		// reputation 2: 164+65 = 229, 229 mod 26 = 21, giving 'V'.
		int utf2=utf+checksum;
		utf2%=26;
		utf2+=65;
		// In the example the code becomes "a4V-f6A", which is upper-cased to "A4V-F6A".
		scoreCode=Integer.toHexString(utf)+(char)utf2+"-"+scoreCode+(char)checksum;
		scoreCode=scoreCode.toUpperCase();
	}
		
	public final void paint(Graphics g) {
		LoadingScreen.lastMethod="paint";
		// Layout is recomputed on every paint, so cursorY never carries over between frames. The
		// panel stops four text lines above the bottom edge.
		cursorY=settings.contentTop+ settings.contentTop;
		panelHeight=settings.screenHeight -cursorY- font.lineHeight*4;
		g.setColor(0xFFFFFF);
		LeagueView.drawBlueBox(g,panelUnit,cursorY,panelUnit*18,panelHeight);
		
		// The half-line shift up and back down lets the title sit higher without moving the lines
		// that follow it.
		cursorY-=font.lineHeight/2;
		drawUnderline(g,texts[0],0);
		cursorY+=font.lineHeight/2;
		for(int j=0;j < messageText.length();j++) {
			cursorY+=settings.font.drawString(g,screenWidth/2,cursorY,messageText.get(j),1,0);
		}
		cursorY+=font.lineHeight;
		
		// Only the lower panel depends on mode; the title and the wrapped message are drawn in
		// both modes.
		if(mode == reviewMode) 
			drawReview(g);
		else if(mode == uploadMode)
			drawUpload(g);

		g.drawImage(game.backgroundImage,0,settings.screenHeight,Graphics.BOTTOM|Graphics.LEFT);

		drawSoftKeys(g,softKeyNone,centerKey,softKeyNone);				
	}		
	
	private void drawReview(Graphics g) {
		LoadingScreen.lastMethod="drawReview";
		// Each label's returned height is ignored and only the value's height advances cursorY, so
		// a label and its value share a row.
		font.drawString(g,settings.screenWidth/2,cursorY,texts[1],2,0);
		cursorY+=font.drawString(g,settings.screenWidth/2,cursorY,(" $"+GraphicsUtil.formatNumber(gameState.matchData.balance)),0,0);
		font.drawString(g,settings.screenWidth/2,cursorY,texts[2],2,0);
		cursorY+=font.drawString(g,settings.screenWidth/2,cursorY,(" $"+GraphicsUtil.formatNumber(gameState.standData.savings)),0,0);
		font.drawString(g,settings.screenWidth/2,cursorY,texts[3],2,0);
		cursorY+=font.drawString(g,settings.screenWidth/2,cursorY,(" "+rank),0,0);
		font.drawString(g,settings.screenWidth / 2,cursorY,texts[4],2,0);
		// Only stand levels 0, 1 and 2 produce a row; any other level leaves that row out and the
		// layout continues right after the label.
		if(this.game.gameState.financeData.getStandLevel(this.gameState.standData) == 0)
			cursorY+=font.drawString(g,settings.screenWidth / 2,cursorY,texts[7],0,0);
		else if(this.game.gameState.financeData.getStandLevel(this.gameState.standData) == 1)
			cursorY+=font.drawString(g,settings.screenWidth / 2,cursorY,texts[8],0,0);
		else if(this.game.gameState.financeData.getStandLevel(this.gameState.standData) == 2)
			cursorY+=font.drawString(g,settings.screenWidth / 2,cursorY,texts[9],0,0);
		font.drawString(g,settings.screenWidth/2,cursorY,texts[5],2,0);
		cursorY+=font.drawString(g,settings.screenWidth/2,cursorY,(" "+this.game.gameState.financeData.getVisitors(this.gameState.standData)),0,0);
		// An empty line separates the detail rows from the total score.
		cursorY+=font.lineHeight;
		font.drawString(g,settings.screenWidth/2,cursorY,texts[6],2,0);
		cursorY+=font.drawString(g,settings.screenWidth/2,cursorY,(" "+GraphicsUtil.formatNumber(totalScore)),0,0);
		g.drawImage(game.backgroundImage,0,settings.screenHeight,Graphics.BOTTOM|Graphics.LEFT);
		drawSoftKeys(g,softKeyNone,centerKey,softKeyNone);
		g.drawImage(game.backgroundImage,0,settings.screenHeight,Graphics.BOTTOM|Graphics.LEFT);
		drawSoftKeys(g,softKeyNone,centerKey,softKeyNone);
	}
		
	private void drawUpload(Graphics g) {
		LoadingScreen.lastMethod="drawUpload";
		font.drawString(g,settings.screenWidth/2,cursorY,texts[14],2,0);
		cursorY+=font.drawString(g,settings.screenWidth/2,cursorY,(" "+this.scoreCode),0,0);
	}
		
	private void drawUnderline(Graphics g,String strToUnderline,int ydistance) {
		LoadingScreen.lastMethod="drawUnderline";
		// The text height is added first, so the underline is drawn at the text's lower edge. Its
		// span is the measured string width, centred on the screen.
		cursorY+=settings.font.drawStringHeight(g,screenWidth/2,cursorY-ydistance,strToUnderline,1,0);
		g.setColor(0xFFFFFF);
		g.drawLine(screenWidth/2-settings.font.measureWidth(strToUnderline)/2,cursorY-ydistance,screenWidth/2+settings.font.measureWidth(strToUnderline)/2,cursorY-ydistance);
	}
		
	public final void handleInput() {
		LoadingScreen.lastMethod="input";
		// Key code 8 is the only key handled here.
		if(settings.pressedKey == 8) {
			if(mode == reviewMode) {
				// Entering upload mode replaces the wrapped message with the upload text
				// (texts[15]) before the next paint.
				messageText=GraphicsUtil.wrapText(settings.font,texts[15],LeagueView.wrapWidth);
				mode++;
			} else {                   
				// From upload mode the same key leaves the screen through the loader.
				GameScreen2.loader.changeState((byte)2);
			}
		}
	}
}
