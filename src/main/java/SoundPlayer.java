/*
 * Wraps one MMAPI Player: open creates, realizes and prefetches it and sets its volume, then play,
 * stop, setVolume and close act on it and turn exceptions into a false result. The other methods
 * need a successful open first.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	Player player;
	VolumeControl volumeControl;

	public final boolean open(InputStream stream, String mimeType, int volume) {
		try {
			player = Manager.createPlayer(stream, mimeType);
			player.realize();
			player.prefetch();
		} catch (Exception exception) {
			// Close whatever player exists so that a failed realize or prefetch still releases its
			// resources.
			if (player != null)
				player.close();
			return false;
		}
		
		// Devices may lack a volume control, in which case setVolume does nothing.
		volumeControl = (VolumeControl) player.getControl("VolumeControl");
		if(volumeControl != null)
			volumeControl.setLevel(volume);

		return true;
	}
	
	public final boolean play( int count ){
		try {
			player.setLoopCount(count);
			player.start();
		} catch (Exception exception) {
			return false;
		}

		return true;
	}

	public final boolean stop(){
		try {
			player.stop();
		} catch (Exception exception) {
			return false;
		}

		return true;
	}
	
	public final boolean isPlaying(){
		if( player.getState() == Player.STARTED )
			return true;
		else 
			return false;
	}
	
	public final void setVolume(int volume){
		if(volumeControl != null)
			volumeControl.setLevel(volume);
	}

	public final boolean close() {
		try {
			player.stop();
			player.close();
			// Dropped so that further use needs another open.
			player = null;
		} catch(Exception exception){
			return false;
		}

		return true;
	}
}
