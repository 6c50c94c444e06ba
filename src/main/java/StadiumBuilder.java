/*
 * Builds a stadium picture from layered stand images, recolours it with the team's colours, and
 * runs a small upgrade menu on top of it. updateImageData rebuilds the picture in steps.
 * loadStandard makes two canvases, and addImage draws each stand layer onto one of them. The main
 * canvas is then read into pixels, palette colours are replaced, the rows may be flipped, and the
 * second canvas becomes a translucent image. handleKey changes mode, menuCursor, selectedSlot and
 * the stand levels, and paint draws the current mode from those same fields.
 */
import java.util.Random;
import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StadiumBuilder{
	GameSettings gameCanvas;
	Team stadium;
	GameScreen builderView;
	public boolean mirrored;
	public Image stadiumImage;
	Graphics stadiumGraphics;
	int[] pixels;
	byte[] editedLevels;
	public static Image sharedImage;
	Graphics sharedGraphics;
	
	/**
	 * Indices 0 to 3 are the four stand slots and 4 is the extra layer. addImage builds resource
	 * paths from these names.
	 */
	String[] layerNames={"tl","tr","br","bl","extra"};
	/**
	 * mode 0 is the main menu, 1 is the single-stand upgrade screen and 3 is the whole-stadium
	 * confirmation. menuCursor only takes the values 0 and 1.
	 */
	int panX,panY,mode=0,menuCursor=0,allSameLevel=0;

	Image previewImage;
	int drawY;
	int unit;
	int selectedSlot;
	/**
	 * The first teamData event index searched when an upgrade is bought. It moves ahead by 20
	 * after each use.
	 */
	int saveSlot=30;
	GameTutorial popup;
	Random random=new Random();


	/**
	 * Static, and reset only for a pregame build. It collects the x,y position of every pixel that
	 * matched palette[5].
	 */
	static Stack pixelSpots;
	int[] palette;
	String[] slotNames;
	String[] levelNames;
	String[] styleNames;
	String[] texts;
	public boolean altArt=false;

	public StadiumBuilder(GameSettings gameCanvas,Team targetStadium,GameScreen view,boolean doDraw,boolean isMirrored,boolean saveMode) {
		LoadingScreen.lastMethod="gameStadiumBuilder";
		StringList strings=GraphicsUtil.loadLines("/commonFiles/extStadiumBuilder.txt",this);
		// Every later texts[] index points at a line of this file, so it must have at least 32
		// lines, because indices up to 31 are used.
		texts=new String[strings.length()];
		for(int i=0;i<texts.length;i++)
			texts[i]=strings.get(i);

		slotNames=new String[]{texts[0],texts[1],texts[2],texts[3]};
		levelNames=new String[]{texts[4],texts[5],texts[6]};
		styleNames=new String[]{texts[7],texts[8],texts[9]};

		this.gameCanvas=gameCanvas; stadium=targetStadium;  builderView=view; mirrored=isMirrored;
		// For example, a 240-pixel screen gives a unit of 12, which sizes the slot diagram and the
		// text column.
		unit=gameCanvas.screenWidth/20;
		

		updateImageData(targetStadium.standLevels,doDraw,saveMode);

		// While popup is set, paint draws no menu and handleKey only waits for key 8 to close it.
		if(GameTutorial.isShown(GameTutorial.FLAG_7)){
			popup=new GameTutorial(view,96,true,0);
		}
	}
	public final void paint(Graphics g){
		LoadingScreen.lastMethod="paint";

		g.setColor(0);
		g.fillRect(0,0,gameCanvas.screenWidth,gameCanvas.screenHeight);
		g.drawRGB(pixels,0,stadiumImage.getWidth(),panX,panY,stadiumImage.getWidth(),stadiumImage.getHeight(),true);
		if(popup==null){
			if(mode==0){
				builderView.drawY=gameCanvas.screenHeight-builderView.backgroundImage.getHeight()-1-gameCanvas.font.lineHeight*2-10;
				// In this state only the message is drawn, and handleKey also ignores key 8, so
				// neither option can be chosen.
				if(builderView.gameState.standData.isFullyUpgraded() && builderView.gameState.financeData.stadiumComplete==1){
					builderView.drawY+=gameCanvas.font.drawStringHeight(g,gameCanvas.screenWidth/2,builderView.drawY,"No Upgrades are Available",1,1);
					return;
				}
				if(menuCursor==0){
					builderView.drawStarStrip(g,0,builderView.screenWidth);
				}
				builderView.drawY+=gameCanvas.font.drawStringHeight(g,gameCanvas.screenWidth/2,builderView.drawY,texts[10],1,1);
				builderView.drawY+=5;
				if(menuCursor==1){
					builderView.drawStarStrip(g,0,builderView.screenWidth);
				}
				builderView.drawY+=gameCanvas.font.drawStringHeight(g,gameCanvas.screenWidth/2,builderView.drawY,texts[11],1,1);
			}
			else if(mode==3){
				builderView.drawScrollingBox(g, texts[12]);
				drawY=builderView.drawY;
				for(int i=0;i<builderView.activeMenu.length();i++){
					builderView.drawY+=gameCanvas.font.drawString(g, builderView.screenWidth/2, builderView.drawY, builderView.activeMenu.get(i), 1, 0);
				}
				if(previewImage!=null){
					g.drawImage(previewImage, builderView.screenWidth/2, builderView.drawY, Graphics.HCENTER|Graphics.TOP);
					builderView.drawY+=previewImage.getHeight();
				}
				builderView.drawY+=gameCanvas.font.lineHeight;
				// The whole-stadium price is (level+1)*100000, so level 1 costs 200000. handleKey
				// deducts the same amount in mode 3.
				if(allSameLevel==1){
					builderView.drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[13],"$"+GraphicsUtil.formatNumber((stadium.standLevels[0]+1)*100000),builderView.drawY);
					builderView.drawStars(g, texts[14]);
					gameCanvas.font.drawStringHeight(g,builderView.screenWidth/2,builderView.drawY,texts[14],1,0);
				}
				else{
					builderView.drawStars(g,texts[15]);
					gameCanvas.font.drawStringHeight(g,builderView.screenWidth/2,builderView.drawY,texts[15],1,0);
				}
					
			}
			else if(mode==1){
				if(editedLevels==null){
					editedLevels=new byte[4];
					for(int i=0;i<4;i++)
						editedLevels[i]=stadium.standLevels[i];
					editedLevels[selectedSlot]++;
				}
				builderView.drawScrollingBox(g, texts[16]);
				drawY=builderView.drawY;
				drawY+=gameCanvas.font.lineHeight;
				int s=unit*2;
				int m=unit*8;
				int startX;
				int startY;
				// The diagram is s+5+m+5+s wide, and startX centres it. With unit 12, s=24 and
				// m=96 give 154, so on a 240-pixel screen startX is 43.
				startX=(startY=gameCanvas.screenWidth-(s*2+m+10))/2;
				g.setColor(0xff0000);
				// Slot 0 is the left bar, 1 the top, 2 the right and 3 the bottom. handleKey
				// selects them with keys 2, 1, 5 and 6.
				switch(selectedSlot){
					case 0:  { 
						g.fillRect(startX,drawY,s,m);
						break;
					}
					case 1:{
						g.fillRect(startX+s+5,drawY,m,s);
						break;
					}
					case 2:{
						g.fillRect(startX+s+5+5+m,drawY,s,m);
						break;
					}
					case 3:{
						g.fillRect(startX+s+5,drawY+m-s,m,s);
						break;
					}
				}
				g.setColor(0x550000);
				g.drawRect(startX, drawY, s, m);
				g.drawRect(startX+s+5, drawY, m, s);
				g.drawRect(startX+s+5, drawY+m-s, m, s);
				g.drawRect(startX+s+5+5+m, drawY, s, m);
				drawY+=m+10;
				drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[17],""+slotNames[selectedSlot],drawY);
				if(stadium.standLevels[selectedSlot]>=0){
					drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[18],""+levelNames[stadium.standLevels[selectedSlot]],drawY);
					drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[19],GraphicsUtil.formatNumber(builderView.gameState.standData.getStandCapacity(selectedSlot, 0)),drawY);
					drawY+=gameCanvas.font.lineHeight;
					// Level 2 has no further upgrade, so no price or next capacity is shown for
					// it.
					if(stadium.standLevels[selectedSlot]!=2){
						drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[20],"$"+GraphicsUtil.formatNumber(getStandValue(selectedSlot)),drawY);
						drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[21],GraphicsUtil.formatNumber(builderView.gameState.standData.getStandCapacity(selectedSlot, 1)),drawY);
					}
					else{
						drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[22],"N/A",drawY);
					}
					
				}
				else{
					drawY+= gameCanvas.font.drawString(g,builderView.screenWidth/2,drawY, texts[24], 1, 0);
					drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[25],"0",drawY);
					drawY+=gameCanvas.font.lineHeight;
					drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[26],"N/A",drawY);
					drawY=builderView.textRenderer.drawTwoColumnRow(g,unit*2,texts[27],""+levelNames[stadium.standLevels[selectedSlot]+50],drawY);
				}
				g.setClip(0,0,gameCanvas.screenWidth,gameCanvas.screenHeight);

			}
		}
	}
	public final void paintOverlay(Graphics g){
		LoadingScreen.lastMethod="postPaint";
		// The clip is widened before the popup is drawn so that no clip left over from earlier
		// drawing cuts it off.
		g.setClip(0,0,1000,1000);
		if(popup!=null)
			popup.paint(g);
	}
	/**
	 * Equals 200000*(level+1)^2, so level 0 costs 200000 and level 1 costs 800000.
	 */
	private int getStandValue(int slot){
		LoadingScreen.lastMethod="getStandValue";
		return (stadium.standLevels[slot]+1)*(200000*(stadium.standLevels[slot]+1));
	}
	/**
	 * Moves the picture 2 pixels per call while a side key is held, and undoes the step if it
	 * would go past an edge. Left movement keeps panX at or below 0. Right movement keeps the
	 * picture's right edge at or past the screen width. This only happens in mode 0.
	 */
	final public void scrollPanel(){
		LoadingScreen.lastMethod="pgl";
		if(mode==0){
			if(gameCanvas.leftHeld==1){
				panX+=2;
				if(panX>0)
					panX-=2;
			}
			else if(gameCanvas.rightHeld==1){
				panX-=2;
				if(panX+stadiumImage.getWidth()<builderView.screenWidth)
					panX+=2;
			}
		}
	}
	final public void handleKey(){
		LoadingScreen.lastMethod="keyPress";
		if(popup!=null){
			if(gameCanvas.pressedKey==8)
				popup=null;
		}
		else{
			switch(mode){
			case 0:{
				if(gameCanvas.pressedKey==8 && builderView.gameState.standData.isFullyUpgraded() && builderView.gameState.financeData.stadiumComplete==1)
					return;
				if(gameCanvas.pressedKey==8){
					if(menuCursor==0){
						mode=1;
					}
					else if(menuCursor==1){
						
						// allSameLevel stays 1 only if stands 1 to 3 all equal stand 0 and none of
						// them is under construction.
						allSameLevel=1;
						byte levelType=stadium.standLevels[0];
						for(int i=1;i<4;i++){
							if(levelType!=stadium.standLevels[i] || stadium.standLevels[i]<0){
								allSameLevel=0;
								break;
							}
						}
						previewImage=ImageLoader.loadImage("/gameRunning/preview"+stadium.standLevels[0]+".png");

						// A stadium that is already complete forces allSameLevel to 0, so
						// confirming in mode 3 only closes the screen.
						if(builderView.gameState.financeData.stadiumComplete==1){
							builderView.activeMenu=GraphicsUtil.wrapText(gameCanvas.font, texts[28],unit*18);
							allSameLevel=0;
						}
						else if(allSameLevel==1){
							builderView.activeMenu=GraphicsUtil.wrapText(gameCanvas.font, texts[29]+styleNames[stadium.standLevels[0]]+texts[30],unit*18);
						}
						else{
							builderView.activeMenu=GraphicsUtil.wrapText(gameCanvas.font, texts[31],unit*18);
						}

						mode=3;
						return;
					}
				}
				else if(gameCanvas.pressedKey==gameCanvas.backKey)
					builderView.leaveStadiumBuilder();
				else if(gameCanvas.pressedKey==1 || gameCanvas.pressedKey==6){
					// Keys 1 and 6 both move the cursor forward, and it wraps from 1 back to 0.
					if(++menuCursor==2)
						menuCursor=0;
				}
			break;
			}

			case 1:{
				if(gameCanvas.pressedKey==5){
					selectedSlot=2;
				}
				else if(gameCanvas.pressedKey==2){
					selectedSlot=0;
				}
				else if(gameCanvas.pressedKey==1){
					selectedSlot=1;
				}
				else if(gameCanvas.pressedKey==6){
					selectedSlot=3;
				}
				else if(gameCanvas.pressedKey==8){
					// Stands at the top level or already under construction cannot be bought
					// again.
					if(stadium.standLevels[selectedSlot]==2 || stadium.standLevels[selectedSlot]<0) break;
					// For example, a level 1 stand costs 800000 and is then stored as 2-50 = -48.
					builderView.gameState.standData.savings-=getStandValue(selectedSlot);
					// a stand being upgraded keeps its new level offset by -50
					stadium.standLevels[selectedSlot]++;
					stadium.standLevels[selectedSlot]-=50;
					
					builderView.gameState.financeData.stadiumComplete=0;
					// stadiumComplete is cleared before the rebuild so that the extra layer is
					// left out of the new picture.
					updateImageData(stadium.standLevels,true,false);

					// Steps forward to the first empty event index, then skips 20 so the next
					// upgrade starts its search further on.
					while(builderView.gameState.teamData.getEventAt(saveSlot)!=0)
						saveSlot++;
					builderView.gameState.teamData.addEvent(16,saveSlot);
					saveSlot+=20;

					mode=0;
					if(builderView.gameState.financeData.objectiveType==2 && builderView.gameState.financeData.objectives[3]!=-999){
						builderView.gameState.financeData.objectives[3]=999;
					}
				}
				else if(gameCanvas.pressedKey==gameCanvas.backKey){
					mode=0;
				}
			break;}

			case 3:{
				if(gameCanvas.pressedKey==8){
					if(allSameLevel==1){
						// Charges the price that paint showed for this screen, then rebuilds with
						// the extra layer drawn.
						builderView.gameState.standData.savings-=(stadium.standLevels[0]+1)*100000;
						builderView.gameState.financeData.stadiumComplete=1;
						previewImage=null;	
						updateImageData(stadium.standLevels,true,false);
						mode=0;
					}
					else{
						previewImage=null;
						mode=0;
					}
					
				}
				else if(gameCanvas.pressedKey==gameCanvas.backKey){
					previewImage=null;
					mode=0;
					menuCursor=0;
				}
			break;
			}
		}
		}
	}
	private void loadStandard(){
		LoadingScreen.lastMethod="loadStandard";
		// The old image and pixel buffer are dropped before new ones are allocated.
		stadiumImage=null;pixels=null;System.gc();
		Image baseImage=ImageLoader.loadImage("/gameRunning/base.png");
		
		// Both canvases take the size of base.png and are filled with the colour that
		// updateImageData later turns transparent. The base is anchored to the bottom-left.
		stadiumImage=Image.createImage(baseImage.getWidth(),baseImage.getHeight());
		stadiumGraphics=stadiumImage.getGraphics();
		stadiumGraphics.setColor(0xffff00);
		stadiumGraphics.fillRect(0,0,stadiumImage.getWidth(),stadiumImage.getHeight());

		stadiumGraphics.drawImage(baseImage,0,stadiumImage.getHeight(), Graphics.BOTTOM|Graphics.LEFT);
		panX=gameCanvas.screenWidth/2-stadiumImage.getWidth()/2;
		// Centres the picture horizontally and places its middle at one third of the screen
		// height.
		panY=gameCanvas.screenHeight/3-stadiumImage.getHeight()/2;
		baseImage.getHeight();
		sharedImage=Image.createImage(baseImage.getWidth(), baseImage.getHeight());
		sharedGraphics=sharedImage.getGraphics();
		sharedGraphics.setColor(0xffff00);
		sharedGraphics.fillRect(0,0,stadiumImage.getWidth(),stadiumImage.getHeight());
		System.gc();
	}
	/**
	 * The order matters. addImage borrows pixels as a scratch buffer, so pixels is only allocated
	 * after every layer has been drawn.
	 */
	private void updateImageData(byte[] slots,boolean doDraw,boolean pregame) {
		LoadingScreen.lastMethod="updateImageData";
		System.gc();
		
		Image paletteImage=ImageLoader.loadImage("/gameRunning/pallet.png");
		palette=new int[6];
		// pallet.png must have no more than six pixels, because they fill this array. Entries 0 to
		// 5 are matched below.
		paletteImage.getRGB(palette, 0, paletteImage.getWidth(), 0, 0,paletteImage.getWidth(),paletteImage.getHeight());
		if(doDraw) {LoadingScreen.pendingTransition=1;gameCanvas.loading=1;}
		if(pregame){
			pixelSpots=new Stack();
		}
		loadStandard();
		// Slots 0 and 1 always go onto the main canvas. In a pregame build, slots 2 and 3 go onto
		// the shared canvas instead.
		addImage(slots[0],0,false);addImage(slots[1],1,false);
		if(pregame==false) {addImage(slots[2],2,false);addImage(slots[3],3,false); }
		else{addImage(slots[2],2,true);addImage(slots[3],3,true);}

		// A complete stadium draws layer 4 twice, first the normal art and then the alternate "a"
		// art. In a pregame build the alternate art goes onto the shared canvas.
		if(builderView.gameState.financeData.stadiumComplete==1 && pregame==false) {addImage(slots[0],4,false);altArt=true;addImage(slots[0],4,false);altArt=false;}
		else if(builderView.gameState.financeData.stadiumComplete==1) {addImage(slots[0],4,false);altArt=true;addImage(slots[0],4,true);altArt=false;}

		pixels=new int[stadiumImage.getWidth()*stadiumImage.getHeight()];
		stadiumImage.getRGB(pixels,0, stadiumImage.getWidth(), 0,0,stadiumImage.getWidth(),stadiumImage.getHeight());

		int tc1=stadium.primaryColor; int tc2=stadium.secondaryColor;
		int c1Dark=darken(tc1); int c2Dark=darken(tc2);
		for(int i=0;i<pixels.length;i++) {
			// The canvas fill colour reads back as 0xffffff00 and becomes fully transparent.
			if(pixels[i]==0xffffff00) pixels[i]=0;
			// Palette 0 and 4 become the primary colour, 1 the darkened primary, 2 the secondary
			// and 3 the darkened secondary. A pregame build instead gives each pixel its own
			// random shade of one of the team colours.
			if(pixels[i]==palette[0]){
				if(pregame==false) pixels[i]=tc1;
				else pixels[i]=randomizeColor(tc1);
			}
			else if(pixels[i]==palette[1]){
				if(pregame==false) pixels[i]=c1Dark;
				else pixels[i]=randomizeColor(tc1);
			}
			else if(pixels[i]==palette[2]) {
				if(pregame==false) pixels[i]=tc2;
				else{
					if(random.nextInt()%5==0) pixels[i]=randomizeColor(tc2); //about one pixel in five takes the secondary colour
					else pixels[i]=randomizeColor(tc1);
				} 
			}
			else if(pixels[i]==palette[3]){
				if(pregame==false) pixels[i]=c2Dark;
				else{
					if(random.nextInt()%5==0) pixels[i]=randomizeColor(tc2);
					else pixels[i]=randomizeColor(tc1);
				} 
			}
			
			else if(pixels[i]==palette[5]){
				pixels[i]=0xffb9e23a;
				if(pregame){
					// Converts a flat index to x,y. With a width of 100, index 250 gives (50, 2).
					pixelSpots.addElement(new int[]{i%stadiumImage.getWidth(),i/stadiumImage.getWidth()});
				}
			}
			if(pixels[i]==palette[4])
				pixels[i]=tc1;

		}

		// An unmirrored stadium has every row reversed in place. The middle column of an odd width
		// stays put.
		if(mirrored==false){
			int width=stadiumImage.getWidth();int height=stadiumImage.getHeight();
			for(int y=0;y<height;y++) {
				for(int x=0;x<stadiumImage.getWidth()/2;x++){
					int a=pixels[y*width+x];
					pixels[y*width+x]=pixels[y*width+width-x-1];
					pixels[y*width+width-x-1]=a;
				}
			}
		}
		int [] nubbies=new int[sharedImage.getWidth()*sharedImage.getHeight()];
		// This uses stadiumImage's size, which matches because loadStandard created both canvases
		// from the same base image.
		sharedImage.getRGB(nubbies,0,stadiumImage.getWidth(), 0,0,stadiumImage.getWidth(),stadiumImage.getHeight());
		for(int i=0;i<nubbies.length;i++) {
			if(nubbies[i]==0xffffff00) nubbies[i]=0;
			if(nubbies[i]==0) continue;
			// Non-transparent pixels have their top byte shifted out and 0x64000000 added, so
			// 0xff102030 becomes 0x64102030.
			nubbies[i]=nubbies[i]<<8;
			nubbies[i]=nubbies[i]>>8;
			nubbies[i]+=0x64000000;
		}
		sharedImage=Image.createRGBImage(nubbies,sharedImage.getWidth(),sharedImage.getHeight(),true);


		// The width may have changed during the rebuild, so the picture is centred horizontally
		// again.
		panX=gameCanvas.screenWidth/2-stadiumImage.getWidth()/2;
		if(doDraw) {gameCanvas.loading=0;LoadingScreen.pendingTransition=0;}
	}
	
	/**
	 * Writes into the shared red, green and blue fields. darken and randomizeColor read them right
	 * after calling this.
	 */
	private void extractRgb(int number){
		LoadingScreen.lastMethod="getRGB";
		red=(number&0x00ff0000)>>>16;
		green=(number&0x0000ff00)>>>8;
		blue=number&0x000000ff;
	}
	int red,green,blue;
	/**
	 * Bright colours lose 100 per channel, clamped at 0. Colours whose channels sum to 50 or less
	 * gain 100 instead. For example, 0xc08040 becomes 0xff5c1c00.
	 */
	private int darken(int number){
		LoadingScreen.lastMethod="darker";
		extractRgb(number);
		if(red+green+blue>50){
			red-=100; green-=100; blue-=100;
		}
		else{
			red+=100; green+=100; blue+=100;
		}
		if(red<0) red=0;if(green<0) green=0;if(blue<0) blue=0;
		int output=0xff000000+(red<<16)+(green<<8)+blue;
		return output;
	}
	/**
	 * The base is sometimes swapped for one of two fixed colours. An offset between -89 and 89 is
	 * added to every channel, each channel may get a further tenth of it, and the results are
	 * clamped to 0..255. For example, an offset of -20 takes red from 100 to 80.
	 */
	private int randomizeColor(int number) {
		LoadingScreen.lastMethod="getRandom";
		if(random.nextInt()%6==0) number=0xfff5c8a3;
		else if(random.nextInt()%8==0) number=0xffc4ac9b;
		extractRgb(number);
		int b=random.nextInt()%90;
		red+=b; green+=b;blue+=b;
		if(random.nextInt()%5==0)
			red+=b/10; 
		if(random.nextInt()%5==0)
			green+=b/10;
		if(random.nextInt()%5==0)
			blue+=b/10;
				
		if(red<0) red=0; if(green<0) green=0; if(blue<0) blue=0;
		if(red>255) red=255; if(green>255) green=255; if(blue>255) blue=255;
		int output=0xff000000+(red<<16)+(green<<8)+blue;
		
		return output;
	}
	/**
	 * This releases stadiumImage, so paint and scrollPanel cannot be used afterwards until
	 * updateImageData rebuilds it.
	 */
	public final Image getStadium(){
		LoadingScreen.lastMethod="getStadium";
		int width,height;
		width=stadiumImage.getWidth();
		height=stadiumImage.getHeight();
		stadiumImage=null;
		System.gc();
		return Image.createRGBImage(pixels,width,height,true);
	}
	/**
	 * A negative level loads the layer's "Const" image. Otherwise the path is the layer name plus
	 * the level, so layer 1 at level 2 loads "/gameRunning/tr2.png". Layer 4 adds the "a" suffix
	 * while altArt is set.
	 */
	private void addImage(int name, int layer, boolean xformat) {
		LoadingScreen.lastMethod="addImage";
		Image a;
		if(name<0) a=ImageLoader.loadImage("/gameRunning/"+layerNames[layer]+"Const.png");
		else if(layer==4 && altArt==true)
			a=ImageLoader.loadImage("/gameRunning/"+layerNames[layer]+name+"a.png");
		
		else a=ImageLoader.loadImage("/gameRunning/"+layerNames[layer]+name+".png");

		if(xformat){
			pixels=new int[a.getWidth()*a.getHeight()];
			a.getRGB(pixels, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());

			a=Image.createRGBImage(pixels,a.getWidth(),a.getHeight(),true);
			sharedGraphics.drawImage(a,0,0,0);
		}
		else
			stadiumGraphics.drawImage(a, 0, 0, 0);
	}
}
