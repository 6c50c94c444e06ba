/*
 * Runs a nightclub side event on top of the base grid game as a stage-driven state machine.
 * processGameLogic does the first-frame setup, steps fades and changes stage when a fade-out
 * completes. keyPressed moves between the remaining stages, while nextBubble builds the message
 * box for each new stage. While the VIP part runs, the base grid is swapped for a new one, and the
 * original grid, timer and speed are saved so they can be restored when the fade back to the game
 * ends. The result of the VIP round is written into matchData through decodeBubbles and setCell.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NightclubEvent extends BaseScreen2 {

	/**
	 * Values of speed, timer and grid saved when the VIP scene starts and put back when it ends.
	 */
	int savedDelay, savedSpeed;
	/**
	 * Current step of the event. Values 0 to 15 are used; nextBubble gives a new message box only
	 * for stages 0–3, 6–10 and 13–15.
	 */
	byte stage=0;
	MessageBox2 bubble;
	String[] pickupWords;
	int selectedOption=0;
	Image facesImage;
	
	/**
	 * Five wrapped incident lines. chosenLines holds three distinct indices into them, and
	 * totalLength is the total count of their wrapped lines.
	 */
	StringList[] lineTexts;
	int[] chosenLines;
	int selectedLine=0;
	int totalLength=0;
	int repaintFlag=0;
	int[][] savedGrid;
	byte[][] bubbleMap;
	Image personImage;
	Image vipImage;
	String combinedWords;
	int bounceStep=0;
	int fadeCounter=0;
	public MatchData playerData;
	
	
	public NightclubEvent(GameState2 mGame, GameSettings mSettings,GameScreen mScreen) { 
		LoadingScreen.debugLog.append(" - eventNightclub");
		this.playerData = mGame.matchData;
		// texts is read here before any other setup, so the inherited text table must already be
		// filled when the constructor runs.
		pickupWords=new String[]{texts[25],texts[26], texts[27]};
		eventType=2;
		this.screen=mScreen;
		this.game=mGame;
		this.settings=mSettings;

		// threatLevel is the 1-based team index. It picks the suffix after the number: 11, 12 and
		// 13 keep texts[28], and otherwise a last digit of 1, 2 or 3 selects texts[29] to
		// texts[31]. For example, 22 gets texts[30] and 12 gets texts[28].
		int threatLevel= mScreen.gameState.financeData.getTeamIndex(game.standData.stats[10])+1;
		String diff=texts[28];
		if(threatLevel!=11 && threatLevel!=12 && threatLevel!=13) {
			switch(threatLevel%10) {
				case 1:diff=texts[29];break;
				case 2:diff=texts[30];break;
				case 3:diff=texts[31];break;
			}
		}
		game.standData.setPosition(mScreen.gameState.financeData.flagOf(game.standData.stats[10]),threatLevel,game.matchData.firstRate);

		String[] incidentLines=new String[]{
				 texts[32]+game.standData.name+texts[33],
				 texts[34]+GraphicsUtil.formatNumber(game.matchData.balance),
				 texts[35]+ threatLevel+diff+texts[36]+GraphicsUtil.formatNumber(game.standData.price) ,
				  texts[37] ,
				  texts[38]};
		lineTexts=new StringList[incidentLines.length];
		for(int i=0;i != incidentLines.length;i++) {
			// Each incident line is wrapped to the same 18-unit width used when the lines are
			// highlighted in paint.
			lineTexts[i]= GraphicsUtil.wrapText(mSettings.font,incidentLines[i], GameScreen.unitSize*18);		
		}
		
		initDefaults();
		loadImages();
		initLayout();
		initGameData();
		personImage=ImageLoader.loadImage("/gameRunning/person0.png");
	}
	
	public final void loadImages() {
		LoadingScreen.debugLog.append(" - loadImages");
		super.loadImages();
	}
	
	public final void processGameLogic() {				
		LoadingScreen.debugLog=new StringBuffer("processGameLogic");

		// While paused, no scene or base logic runs.
		if(settings.paused==1) return;
		if(sceneActive==0) {
			super.processGameLogic();
			return;
		}

		// active nightclub scene
		if(sceneActive==1) {
			// The first active frame picks the opening stage: 15 when every slot is taken, 14 when
			// the balance is below 100000 (the entry fee charged at stage 3), otherwise 0.
			if(needsSetup==1) {
				// The three pickup words are joined into one bubble text, with " ++" between each
				// pair.
				combinedWords=pickupWords[0]+" ++"+pickupWords[1]+" ++"+pickupWords[2];
				if(game.matchData.getCount() == game.matchData.slots.length) {
					stage=15; // FULL
				} else if(game.matchData.balance < 100000) {
					stage=14; // POOR
				} else {
					stage=0; // START
				}
				nextBubble();
				needsSetup=0;
			}
			// fadeDirection 2 is the VIP banner phase rather than a fade. In stage 5 the counter
			// rises from -150 until it passes 150; otherwise it falls from 150 until it passes
			// -150. Either way the phase then switches to a fade-in.
			if(fadeDirection==2) {
				if(stage == 5) {
					fadeCounter++;
					if(fadeCounter > 150) fadeDirection=-1;
				}
				else {
					fadeCounter--;
					if(fadeCounter < -150) fadeDirection=-1;
				}
			}
			else if(fadeDirection != 0) {
				// fadeLevel moves 5 per tick, so a fade-out from 0 passes 255 on the 52nd tick
				// (260) and is clamped there.
				fadeLevel=fadeLevel+fadeDirection*5;
				if(fadeLevel > 255) {
					fadeLevel=255;
					// A completed fade-out triggers the transition that belongs to the current
					// stage. Stage 3 enters the VIP round: it saves speed, timer and grid,
					// shortens the timer by five steps, and fills a 5×16 bubble map for the next
					// round.
					if(stage==3) { // faded out: switch to the VIP scene
						stage=5;
						bubble=null;
						background=ImageLoader.loadImage("/gameRunning/nigh/special"+selectedOption+".png");
						vipImage=ImageLoader.loadImage("/gameRunning/vip.png");
						fadeDirection=2;
						savedSpeed=speedValue; savedDelay=timerValue;
						timerValue-=stepSize*5;
						fadeCounter=-150;
						savedGrid=grid;
						bubbleMap=new byte[5][16];
						fillBubbles(bubbleMap, roundNumber+1,true,(byte)6);							
					}
					else if(stage == 9) { // faded out: restore the grid and show the leaving message
						// After a failed line (stage 9), the leaving message is shown during a
						// banner phase, and timer and speed are put back.
						stage=10;
						nextBubble();
						fadeCounter=150;
						for(int j=0;j != grid.length;j++) grid[j][0]=Math.abs(game.random.nextInt()%2);
						grid=savedGrid; fadeDirection=2; timerValue=savedDelay; speedValue=savedSpeed; 
					}
					else { // fade back to game
						// Any other completed fade-out (stage 13) ends the scene and restores the
						// saved grid, timer and speed.
						for(int j=0;j != grid.length;j++) grid[j][0]=Math.abs(game.random.nextInt()%2);
						grid=savedGrid;
						fadeDirection=0; sceneActive=0; timerValue=savedDelay; speedValue=savedSpeed; 
					}
				} else if(fadeLevel < 0) {
					fadeLevel=0;
					fadeDirection=0;
				}
			}

			// The base grid logic runs only in stages 5 and 11, and only when no fade or banner is
			// in progress.
			if((stage==5 || stage == 11) && fadeDirection == 0) { // grid loop
				super.processGameLogic(); 
				repaintFlag=1;
			}
		}
	}
	
	private void nextBubble() {
		LoadingScreen.debugLog.append(" - nextBubble");
		// The face strip is loaded once and cut down to the sixth of seven equal-width frames.
		if(facesImage==null) {
			facesImage=ImageLoader.loadImage("/gameRunning/faces.png");
			facesImage=Image.createImage(facesImage,5*(facesImage.getWidth()/7),0,facesImage.getWidth()/7,facesImage.getHeight(),Sprite.TRANS_NONE);
		}
		switch(stage) {
			case 0: bubble=new MessageBox2(texts[39],texts[45],screen,facesImage,false); break;
			case 1: bubble=new MessageBox2(texts[40],texts[45],screen,facesImage,false); break;
			case 2: bubble=new MessageBox2(combinedWords,game.matchData.name,screen,game.matchData.panelImage,true); break;
			case 3: {
				String stageText="";
				switch(selectedOption) {
					case 0:stageText=texts[41];break;
					case 1:stageText=texts[42];break;
					case 2:stageText=texts[43];break;
				}
				bubble=new MessageBox2(stageText,texts[45],screen,facesImage,false); break;
			}
			case 7: {
				int i;
				chosenLines=new int[3];
				i=0;
				String pickedNumbs="";
				while(i != chosenLines.length) {
					// Three distinct line indices are drawn by retrying. Each pick is recorded as
					// ",n" in pickedNumbs so repeats are rejected, which needs at least three
					// incident lines.
					int nextNumb=Math.abs(game.random.nextInt()%lineTexts.length);
					if(pickedNumbs.indexOf(","+nextNumb) != -1) continue;
					totalLength+=lineTexts[nextNumb].length();
					pickedNumbs+=","+nextNumb;
					chosenLines[i]=nextNumb;		
					i++;
				}
				String startWords="";
				// The placeholder text has totalLength+1 " +" pairs, so the bubble's size follows
				// the chosen lines, which paint draws over it.
				for(i=0;i<totalLength+1;i++) {
					startWords+=" +";
				}
				bubble=new MessageBox2(startWords,screen.gameState.matchData.name,screen,game.matchData.panelImage,true); break;
			}
			case 6: bubble=new MessageBox2(texts[44],texts[47],screen,personImage,false); break;
			case 8: bubble=new MessageBox2(texts[48],texts[52],screen,personImage,false); break;
			case 9: bubble=new MessageBox2(texts[49],texts[52],screen,personImage,false); break;
			case 10: bubble=new MessageBox2(texts[50],texts[45],screen,facesImage,false); break;
			case 13: bubble=new MessageBox2(texts[51],texts[45],screen,facesImage,false); break;
			case 14: bubble=new MessageBox2(texts[75],texts[45],screen,facesImage,false); break;
			case 15: bubble=new MessageBox2(texts[69],texts[45],screen,facesImage,false); break;
		}
	}
		
	public final void paint(Graphics g) {
		LoadingScreen.debugLog.append(" - paint");
		if(sceneActive==1) {
			// The base scene is repainted after grid logic, during a fade, under a bubble, during
			// the guest reveal and after a dismissal. Each of these checks can trigger another
			// repaint in the same frame.
			if(repaintFlag==1 || fadeDirection != 0) { // fading in/out
				super.paint(g); 
				repaintFlag=0;
			}
			if(bubble!=null) {
				super.paint(g);
				bubble.paint(g);
			}			
			if(stage==12) {
				super.paint(g);
				if(guests != null) guests[guestIndex].paint(g);
			}
			if(screen.confirmDismissed) 
				super.paint(g);
			switch(stage) {
				case 2: { // choosing a pickup line
					// The highlight strip moves two text lines per option, matching the " ++"
					// breaks in combinedWords.
					screen.drawY=bubble.textStartY-MessageBox2.lineHeight+ (selectedOption*2)*settings.font.lineHeight;
					screen.drawStarStrip(g,GameScreen.unitSize,GameScreen.unitSize*18);
					settings.font.drawStringHeight(g,screen.screenWidth/2,screen.drawY,pickupWords[selectedOption],1,0);
					break;
				}
				case 7: {
					int j;
					cursorY=bubble.textStartY-MessageBox2.lineHeight;//text fragments
					settings.font.selectPalette(0);
					for(int i=0;i != chosenLines.length;i++) {
						if(selectedLine==i) {
							g.setColor(0xBBBBFF);
							// The selected line gets a filled and outlined box whose height is its
							// wrapped line count times the line height.
							g.fillRect(GameScreen.unitSize*2,cursorY,GameScreen.unitSize*16,lineTexts[chosenLines[i]].length()*settings.font.lineHeight);
							g.setColor(0);
							g.drawRect(GameScreen.unitSize*2,cursorY,GameScreen.unitSize*16,lineTexts[chosenLines[i]].length()*settings.font.lineHeight);			
						}
						for(j=0;j != lineTexts[chosenLines[i]].length();j++) {
							cursorY+=settings.font.drawString(g,screen.screenWidth/2,cursorY,lineTexts[chosenLines[i]].get(j),1,0);
						}
						cursorY+=settings.font.lineHeight;					
					}
					settings.font.selectPalette(0);
					break;
				}
				case 10:
				case 13:
					drawFlag=1; 
					break;
			}
			paintOverlay(g);
			if(fadeDirection == 2) {
				// VIP transition animation
				g.setColor(0);
				g.fillRect(0,0,screen.screenWidth,screen.screenHeight);
				// The clip shows a band half the image's height. When bounceStep is 1 the image is
				// drawn half its height higher, so the band shows the lower half instead of the
				// upper half.
				g.setClip(0,screen.screenHeight/2-vipImage.getHeight()/4,1000,vipImage.getHeight()/2);
				// randomSpread lies between -119 and 119. A new bounce state is chosen only when
				// its tens value is even. As fadeCounter rises past zero, more of those choices
				// give 1.
				int randomSpread=(screen.gameState.random.nextInt()%120);
				if((randomSpread/10)%2 == 0) {
					bounceStep=0;
					if(fadeCounter+randomSpread > 0) bounceStep=1;
				}
				g.drawImage(vipImage,screen.screenWidth/2,screen.screenHeight/2-vipImage.getHeight()/4-(vipImage.getHeight()/2)*bounceStep,Graphics.TOP|Graphics.HCENTER);
				g.setClip(0,0,screen.screenWidth,screen.screenHeight);
			}
		} else {
			super.paint(g);
			super.paintOverlay(g);
		}
		if(fadeDirection == 1 || fadeDirection == -1) drawFade(g);// fading
	}
		
	public final void drawSoftKeys(Graphics g) {	
		// Stage 0 offers the back and confirm keys. Stage 5 adds confirm only after a choice is
		// made. Stage 2 shows up and down arrows for picking a line.
		if(stage == 0 && sceneActive == 1) {
			screen.drawSoftKeys(g,screen.leftKeyLabel,screen.centerKey,screen.softKeyNone);
		} else if(stage == 5) {
			screen.drawSoftKeys(g,screen.leftKeyLabel,screen.softKeyNone,screen.softKeyNone);
			if(choiceMade != 0)
				screen.drawSoftKeys(g,screen.softKeyNone,screen.centerKey,screen.softKeyNone);
		} else if(stage == 2) {
			screen.drawSoftKeys(g,screen.softKeyNone,screen.centerKey,screen.softKeyNone);
			screen.drawArrows(g,screen.arrowUp,screen.arrowDown);
		} else super.drawSoftKeys(g);
	}
		
	public final void keyPressed(int keyCode) {
		LoadingScreen.debugLog.append(" - keyPressed");
		// Keys are ignored during fades and banner phases, so a stage cannot change while its
		// transition is still running.
		if(fadeDirection !=0) return; // ignore key during fading
		if(sceneActive==1) {
			// Back leaves the scene only before anything is chosen (stages 0 and 1). In stage 5 it
			// marks the event as left on the owning screen.
			if(settings.pressedKey == settings.backKey && stage <= 1) {
				bubble=null;
				facesImage=null;
				sceneActive=0; 
			}
			else if(settings.pressedKey == settings.backKey && stage == 5) {
				this.screen.confirmDismissed=true;
				this.screen.screenState=GameScreen.EVENT_LEFT;
			}

			if(settings.pressedKey == 2) return;
			if(settings.pressedKey == 5) return;
			if(settings.pressedKey == 6) {
				if(stage == 2) {
					// Key code 6 moves forward through the three pickup options, or through the
					// three chosen lines, wrapping to the start.
					selectedOption = (selectedOption+1) % 3;
					return;
				}
				else if(stage == 7) {
					selectedLine = (selectedLine+1) % chosenLines.length;
					return;
				}
			} else if(settings.pressedKey == 1) {
				if(stage == 2) {
					// Key code 1 moves backward and wraps from -1 to the last entry.
					selectedOption--;
					if(selectedOption == -1) {
						selectedOption=2;
						return;
					}
				} else if(stage == 7) {
					selectedLine--;
					if(selectedLine == -1) {
						selectedLine+=chosenLines.length;
						return;
					}			
				}
			} else if(settings.pressedKey == 8) {
				switch(stage) {
					case 0:
						stage=1;
						nextBubble();
						break;
					case 1:
						stage=2;
						nextBubble();
						break;
					case 2:
						stage=3;
						nextBubble();
						break;
					case 3:
						// vip fade out
						fadeLevel=0;
						fadeDirection=1;
						playerData.balance-=100000;
						break;						
					case 5: // grid select
						if(choiceMade != 0) {
							stage=6;
							nextBubble();
						}
						break;                            
					case 6:
						if(choiceMade != 0) {
							stage=7;
							nextBubble();
						}
						break;                                                    
					case 7: // processing
						if(choiceMade != 0) {
							totalLength=0 ;
							// The selected line decides the branch: success leads to stage 8 and
							// the guest round, failure to stage 9 and a fade out of the club.
							boolean streetwise=meetsRequirements();
							if(streetwise)
								stage=8;
							else
								stage=9;
							nextBubble();
						}
						break;
					case 8:
						stage=11;
						bubble=null;
						break;                                            
					case 9:
						fadeDirection=1; // fade out to game
						fadeLevel=0;
						break;
					case 10:
						sceneActive=0; 
						break;
					case 11:
						if(choiceMade != 0) {
							// After the grid choice, every guest except the player is renamed to
							// texts[47] before the guests are shown one at a time.
							applyImage(offsets,ImageLoader.loadImage("/gameRunning/person0.png"));
							for(int i=0;i<guests.length;i++) {
								if(!guests[i].name.equals(game.matchData.name))
									guests[i].name=texts[47];
							}
							stage=12;
							repaintFlag=1;
						}
						break;
					case 12:
						// Each confirm shows the next guest; after the last one the chosen bubble
						// row decides the value written into cell 0.
						if(guestIndex != guests.length-1) {guestIndex++; repaintFlag=1; break;} // show the next guest
						guests=null;
						// choiceMade is used 1-based, so it must be 1 to 5 for the 5-row bubble
						// map.
						int loser=game.matchData.decodeBubbles(bubbleMap[choiceMade-1]);
						game.matchData.setCell(0,loser);
						stage=13;
						repaintFlag=1;
						nextBubble();
						break;
					case 13:
						fadeDirection=1; // fade out to game
						fadeLevel=0;
						break;
					case 14:
					case 15:
						sceneActive=0; 
						// Leaving from the full-slots or too-poor message also clears lastOver.
						lastOver=false;
						break;
				}
				repaintFlag=1;
				return;
			}
		} else super.keyPressed(keyCode);
	}

	private boolean meetsRequirements() { // checks whether the chosen line succeeds
		LoadingScreen.debugLog.append(" - processText");
		switch(chosenLines[selectedLine]) {
			case 0:
				if(game.financeData.flagOf(game.standData.stats[10]) != 0) return false;
				if(game.random.nextInt()%2 != 0) return false;					
				break;
			case 1:
				if(game.matchData.balance < 100000000) return false;
				break;
			case 2:
				if(game.financeData.flagOf(game.standData.stats[10]) != 0) return false;
				if(game.financeData.getTeamIndex(game.standData.stats[10]) > 10) return false;
				break;
			case 3: 
			case 4: 
				if(Math.abs(game.random.nextInt()%2) != 0) return false;
				break;
		}
		return true;
	}

}
