/*
 * Connects the MIDlet lifecycle to the game canvas: startApp creates and starts a GameCanvas2 on
 * the first call and resumes it afterwards, pauseApp pauses it, and destroyApp or an EXIT command
 * tears it down. Each entry point records its name in LoadingScreen.lastMethod.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class dynamoMidlet extends MIDlet implements CommandListener 
{
    /* Variables */
    private Display 		display;
    /**
     * Created on the first startApp and set to null in destroyApp.
     */
    public GameScreen2		gameEngine;
    protected final String 	appVersion;

    /* Constructor */
    public dynamoMidlet() 
    {
        LoadingScreen.lastMethod = "dynamoMidlet";
        
        // Read from the application descriptor; getAppProperty returns null if the property is
        // absent.
        appVersion = getAppProperty("MIDlet-Version");
        getAppProperty("SVN-Build-Version");
    }

    /* Start midlet. */
    public void startApp() 
    {
        LoadingScreen.lastMethod = "startApp";
        
        // A null engine means a first start; later calls, after a pause, resume the existing
        // engine.
        if (gameEngine == null)
        {
            display = Display.getDisplay(this);
            gameEngine = new GameCanvas2(display, this);
            gameEngine.start();
        }
        else
        {
            gameEngine.resume();
        }
        
        display.setCurrent(gameEngine);
    }
    
    /* Pause midlet. */
    public void pauseApp() 
    {
        LoadingScreen.lastMethod = "pauseApp";

        gameEngine.pause();
    }

    /* Close midlet when program closes. */
    public void destroyApp(boolean unconditional) 
    {
        LoadingScreen.lastMethod = "destroyApp";
        
        // The engine is reset and stopped before the text buffer; then references are dropped and
        // garbage collection is requested.
        gameEngine.reset();
        gameEngine.stop();
        if (DynamoInputBox.textBuffer != null)
        {
            DynamoInputBox.textBuffer.stop();
            DynamoInputBox.textBuffer = null;
        }
        display = null; gameEngine = null;
        Runtime.getRuntime().gc();
        System.gc();
        notifyDestroyed();
    }

    /* Command Action */
    public void commandAction(Command cmd, Displayable d) 
    {
    	LoadingScreen.lastMethod = "commandAction";
    	
        if (cmd.getCommandType() == Command.EXIT) 
        {
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
