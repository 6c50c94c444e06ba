/*
 * Holds game-wide state and saves part of it through SaveBuffer under the "GGREF" record. save
 * writes phase and then the 5 by 6 gridValues row by row. load must read them back in exactly that
 * order.
 */
import java.util.Random;

public final class GameState2 extends SaveBuffer{

	
	public byte stadiumLevel=4;
	public byte clubLevel=4;
	
	public int budget;
	public int turnCount;
	public int[] playerIds;
	
	public int difficulty=0;
	public static int[] levelCosts={3000,250,170,40};
	final public int[] startingTeam={3,0};
	public int[] scoreTotals=new int[]{0,0,0};
	public boolean dirty=false;

	public TeamData teamData;
	public MessageBox seasonData;
	FinanceData financeData;
	MatchData matchData;
	BitDecoder competitions;
	Team standData;
	BuilderControls controls;
	GameRecords records;
	GameSession session;

	public StringList homeNames;
	public StringList awayNames;


	public int currentMax;
	public int nextId;
	
	public int[][] gridValues=new int[5][6];
	byte stateIdle=0,stateSetup=1,stateMatch=2,stateResult=3,stateReplay=4,stateExit=5;
	/**
	 * Maps a signed byte value back into 0..255, so -1 becomes 255 and -128 becomes 128.
	 * Non-negative input is returned unchanged.
	 */
	public static int toUnsigned(int number){
		LoadingScreen.lastMethod="getInteger";
		if(number<0){
			return number+256;
		}
		return number;
	}
	public Random random;
	
	byte phase=1;
	int gameMode, selectedTile;

	
	public GameState2(){
		LoadingScreen.lastMethod="gameGlobals";
		// At difficulty 0 this gives 3000+1 = 3001, which is the starting value of both nextId and
		// currentMax.
		nextId=levelCosts[difficulty]+1;
		currentMax=nextId;

		random=new Random();

		teamData=new TeamData();
	}



	public final void save(){
		LoadingScreen.lastMethod="save";
		beginSave("GGREF");
		addInteger(phase);
		for(int i=0;i<gridValues.length;i++)
			for(int j=0;j<gridValues[0].length;j++)
				addInteger(gridValues[i][j]);

		doSave();
	}

	public final void load(){
		LoadingScreen.lastMethod="load";
		beginLoad("GGREF");
		// If slot is -1 after beginLoad, nothing is read, every field keeps its current value, and
		// endLoad is not called.
		if(slot==-1)
			return;
		phase=(byte)getInteger();
		for(int i=0;i<gridValues.length;i++)
			for(int j=0;j<gridValues[0].length;j++)
				gridValues[i][j]=getInteger();

		endLoad();
	}
}
