import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {
	Image[] frames;

	byte stage = 0;

	Image pressAnyImage;
	int slideOffset, slidePos, blinkTick;
	String splashText;
	
	public SplashScreen(GameSettings settings) {
		LoadingScreen.lastMethod = "gameSplash";
		this.settings = settings;

		// load these here only (the rest are loaded later)
		pressAnyImage = ImageLoader.loadImage("/gameRunning/pressAny.png");
		slidePos = -slideOffset;

		// load text needed for this screen
		StringList lines = GraphicsUtil.loadLines("/commonFiles/gameSplash.txt", this);
		splashText   = lines.get(0);
		lines.get(1);
		
		// change the font color
		settings.font.addPalette( 0xFF000000 );
	}
	
	public final void handleInput() {
		LoadingScreen.lastMethod = "input";
		
		if(stage == 11){
			//--> start loading the rest
			GameScreen2.loader.changeState((byte) 1);
		}
	}

	public final void updateLogic() {
		LoadingScreen.lastMethod = "processGameLogic";

		if( frames == null ){
			// Nine frames, one for each stage 0 to 8; the first is its own image and the other
			// eight repeat the same one.
			frames = new Image[9];
			for( settings.loopIndex = 0; settings.loopIndex < frames.length; settings.loopIndex++)	
				if( settings.loopIndex == 0 )
					frames[0] = ImageLoader.loadImage("/gameRunning/P1.png");
				else
					frames[settings.loopIndex] = ImageLoader.loadImage("/gameRunning/D1.png");
		}

		// after it has been drawn once
		if( stage == 10 ){
			// This runs only once, since stage leaves 10 here.
			stage = 11;
			
			if( ++slidePos >= settings.screenWidth ) {
				stage++;
			}	
		}
	}

	public final void paint(Graphics g) {
		LoadingScreen.lastMethod = "paint";
		if( settings.midlet.gameEngine.backgrounds == null )
			((GameCanvas2)settings.midlet.gameEngine).loadBackgroundImages();

		// pause the processing unit some
		if( stage == 1 ){
			// Each sleep blocks the painting thread: about 1.5 seconds before frame 1, which holds
			// frame 0 on screen, 2.5 seconds at stage 9, and 60 milliseconds otherwise.
			try { Thread.sleep(1540);
			} catch(Exception e){}
		}
		else if( stage == 9 ){
			try { Thread.sleep(2540);
			} catch(Exception e){}
		}
		else if( stage < 10 ){
			try { Thread.sleep(60); }
			catch(Exception e){}
		}
		
		// logo slide
		if( stage <= 8 ) {
			g.setColor( 0xFFFFFF );
			g.fillRect(0, 0, settings.screenWidth, settings.screenHeight);
			g.drawImage(frames[stage], settings.screenWidth/2, settings.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);

			if( stage == 0 ){
			}
		}
		else {
			if( stage == 11 ){
				// press any key caption
				g.drawImage(pressAnyImage, settings.screenWidth/2, settings.screenHeight - settings.screenHeight/6 - settings.font.lineHeight, Graphics.HCENTER|Graphics.TOP);

				// blinking
				blinkTick++;
				// Toggles every 30 paints: ticks 1 to 29 show the text, 30 to 59 hide it, and 60
				// to 89 show it again.
				if((blinkTick/30)%2 == 0)
					settings.font.drawStringHeight( g, settings.screenWidth/2, settings.screenHeight - settings.screenHeight/6 - settings.font.lineHeight + (settings.font.lineHeight + 4)/2, splashText, 1, Graphics.VCENTER|Graphics.HCENTER);
			}
			
			settings.font.drawStringHeight( g, settings.screenWidth/2, settings.screenHeight - 1, "(c) Sample Studio 2009", 1, Graphics.VCENTER);
		}
		
		// increment the stage
		if( stage < 10 )
			stage++;
	}
}
