import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
* Global variables and preferences for the game.
*/
public final class GameSettings  extends SaveBuffer
{
  BitmapFont font;
  SoundPlayer midiPlayer;
  String appVersion = "";
  byte soundOff = 1, paused = 0;
  Graphics graphics;
  Display display;
  dynamoMidlet midlet;
  GameState2 gameState;
  int loopIndex = 0, rowIndex = 0, flashTimer = 0, fadeTimer = 0;

  /** Pseudo-random object seeded with the current time */
  final Random random = new Random(System.currentTimeMillis());

  byte leftHeld = 0, rightHeld = 0, upHeld = 0,
    downHeld = 0, key9Held = 0, key3Held = 0,
    key7Held = 0, key1Held = 0;
  byte backKey = -101, acceptKey = -100;
  int pressedKey = -999, releasedKey = -999, pressedKeyCode = -999;

  BaseScreen camera;
  int screenWidth = 0, screenHeight = 0, pauseTime;
  byte musicVolume = 0, sfxVolume = 1, midiVolume = 60, trackIndex = 1;
  volatile boolean running;
  int loading = 0, contentTop = 1000;

  /**
  * Public constructor and loads members
  */
  public GameSettings()
  {
// Set game environment
    contentTop = 55;

//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "dynamoGlobals";
//#enddebug
//#enddebug

// Initialise record store
    beginLoad("PREF");
    // Without a "PREF" record the default volumes stay. endLoad runs in both cases.
    if (slot != -1)
    {
      // The three bytes are, in order, musicVolume, sfxVolume and midiVolume, matching save().
      byte[] vals = new byte[3];
      vals = getByteArray(vals);

      musicVolume = vals[0];
      sfxVolume = vals[1];
      midiVolume = vals[2];
    }
    endLoad();
  }

  /**
  * Save settings
  */
  public final void save()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "save";
//#enddebug
//#enddebug

    beginSave("PREF");
    // This order must match the read in the constructor.
    byte[] vals = new byte[3];
    vals[0] = musicVolume;
    vals[1] = sfxVolume;
    vals[2] = midiVolume;
    addByteArray(vals);
    doSave();
  }

  /** Play theme tune */
  public final void playMusic()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "playSound";
//#enddebug
//#enddebug

    // Start main theme tune
    if ( midiPlayer == null && soundOff == 0)
    {
      // The track is opened only when no player exists and soundOff is 0, so repeated calls never
      // start a second player.
      InputStream inputStream;
      // trackIndex 1 selects the theme; any other value selects the ambient track.
      if (trackIndex == 1)
        inputStream =
          GraphicsUtil.getResourceStream(
            "/gameRunning/theme.mid", this);
      else
        inputStream =
          GraphicsUtil.getResourceStream(
            "/gameRunning/ambient.mid", this);

      midiPlayer = new SoundPlayer();
      midiPlayer.open(inputStream, "audio/midi", midiVolume);
      // The theme is played with count 1; every other track gets -1.
      if (trackIndex == 1)
        midiPlayer.play(1);
      else
        // Loop forever
        midiPlayer.play(-1);
    }
  }

  /** Stop and release the music player */
  public final void stopMusic()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "resetSound";
//#enddebug
//#enddebug

    if (midiPlayer != null)
    {
// Close player
      midiPlayer.close();
      // Clearing the reference lets playMusic open a new player.
      midiPlayer = null;
    }
  }
}
