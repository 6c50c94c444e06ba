import static org.junit.Assert.*;

import org.junit.Test;

/** The audio prompt's accept key turns the music on and plays the theme. */
public class AudioPromptTest {
    @Test
    public void acceptTurnsMusicOnAndPlaysTheTheme() throws Exception {
        Emu.start();
        final SplashScreen splash = (SplashScreen) Emu.s.camera;
        // FIRE is sent only once the splash has reached stage 11, the same wait toMenu makes.
        Emu.until(() -> splash.stage == 11);
        Emu.key(Emu.FIRE);
        Emu.screen(AudioSettingsScreen.class);
        // ACCEPT answers the audio prompt with music on; toMenu uses BACK to leave it off.
        Emu.key(Emu.ACCEPT);
        Emu.menu();
        assertEquals(1, Emu.s.musicVolume);
        assertEquals(0, Emu.s.soundOff);
        assertEquals(1, Emu.s.trackIndex);
        assertNotNull(Emu.s.midiPlayer);
    }
}
