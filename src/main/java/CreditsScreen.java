/*
 * Shows a scrollable block of text loaded from a resource, with every "$$$" replaced by the app
 * version. Both constructors hand off to initScreen, which reads the text and builds the
 * ScrollingTextBox. After that, updateLogic scrolls it one step per call while up or down is held,
 * paint draws it with soft keys, the HUD image and scroll arrows, and handleInput leaves the
 * screen on the back key.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen for the credits screen, that displays a scrolling text description,
 * inlcuding credits.
 */
public final class CreditsScreen extends BaseScreen {
    public Image hudImage;
	ScrollingTextBox scrollText;
	/**
	 * Static and only defaulted when null, so a path set before construction is kept by every
	 * later instance.
	 */
	public static String creditsPath;	
    BitmapFont labelRenderer;
	BitmapFont textRenderer;
    
    /** Creates a new instance of CreditsScreen */
    public CreditsScreen( GameSettings g ) {
        LoadingScreen.lastMethod = "gameCredits";
        initScreen( g, g.contentTop + ( g.font.lineHeight * 2 ) );
    }
	
	public CreditsScreen( GameSettings g, int y ) {
        LoadingScreen.lastMethod = "gameCredits";
		
		initScreen( g, y );
	}
    
    private void initScreen( GameSettings g, int y ) {
        LoadingScreen.lastMethod = "init";
        
		if ( creditsPath == null ) {
			creditsPath = "/commonFiles/credits.txt";
		}
        
        settings = g;
        
		textRenderer = g.font;
        labelRenderer = g.font;
            
        // Two thirds of the screen height in whole lines, with integer division at each step: a
        // 320 px screen with 16 px lines gives 320/3 = 106, times 2 = 212, divided by 16 = 13
        // lines.
        int visibleLines = ( ( g.screenHeight / 3 ) * 2 ) / textRenderer.lineHeight;
        
        StringBuffer buff = new StringBuffer();
		
		try {
			InputStream stream = GraphicsUtil.getResourceStream( creditsPath, this );
            
            int c;
            
            while( ( c = stream.read() ) != -1 ) {
                buff.append( (char)c );
            }
            stream.close();
		} catch( Exception e ) {
        }

        buff = new StringBuffer( StringUtil.replace( buff.toString(), "$$$", g.appVersion ) );
        
        hudImage = ImageLoader.loadImage( "/gameRunning/smallHUD.png" );
		
		// The box is inset a tenth of the width on the left and spans eight tenths, so a 240 px
		// screen gives x 24 and width 192.
		scrollText = new ScrollingTextBox( buff.toString(), g.screenWidth / 10, y, ( g.screenWidth / 10 ) * 8, visibleLines, textRenderer, labelRenderer );

		ImageLoader.loadImage( "/gameRunning/arrow2.png" );
    }
    
    /** Handles key presses. */
	public final void handleInput() {
        LoadingScreen.lastMethod = "input";
		
        if ( settings.pressedKey == settings.backKey ) {
            LoadingScreen.pendingTransition = 1;
            GameScreen2.loader.changeState( (byte) 2 );
        }
	}
	
    public final void updateLogic() {
        LoadingScreen.lastMethod = "processGameLogic";
        
		// Up wins when both are held.
		if ( settings.upHeld == 1 ) {
            scrollText.scroll( -1 );
		} else if ( settings.downHeld == 1 ) {
            scrollText.scroll( 1 );
		}
    }
	
    /** Paints the screen. */
    public final void paint( Graphics g ) {
        LoadingScreen.lastMethod = "paint";

		scrollText.paint( g );
		
        drawSoftKeys( g, leftKeyLabel, softKeyNone, softKeyNone );
		g.drawImage( hudImage, 0, settings.screenHeight, 0x24 );
		
        if ( scrollText.canScrollDown == 1 ) {
            drawArrows( g, softKeyNone, arrowDown );
        }
        
        if ( scrollText.canScrollUp == 1 ) {
            drawArrows( g, arrowUp, softKeyNone );
        }

        drawSoftKeys( g, leftKeyLabel, softKeyNone, softKeyNone );
    }
}
