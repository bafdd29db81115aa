/*
 * Wraps one MMAPI Player for WAV resources. loadSound replaces any current player with a new one
 * for the named resource, realized and prefetched, and looks up its VolumeControl. setVolume
 * forwards a 0–100 level only when that control exists. stop halts playback only while the player
 * is started. Errors are printed and not rethrown.
 */
package GarlaTro;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {

	Player       player;
	private VolumeControl volumeControl;

	public final void loadSound (String sound) {
		try {
			
			InputStream is = getClass().getResourceAsStream(sound);
			
			
			if (is ==  null) {
				System.out.println("Error happens: InputStream not found "+ sound);
			}
			
			if (player == null) {
				player = Manager.createPlayer(is, "audio/x-wav");				
			} else {
				// The previous player is stopped and closed before it is replaced, which releases
				// its resources.
				player.stop();
				player.close();
				player=null;
				player = Manager.createPlayer(is, "audio/x-wav");
			}

			if (player == null) {
				System.out.println("Error handler happens: InputStream " + sound);
			} else {
				player.addPlayerListener(this);
				player.realize();
				player.prefetch();
				System.out.println("Realized Player: " + sound);
				}
			// VolumeControl may be unsupported and come back null, which is why setVolume checks
			// it.
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
		}
		catch (IOException io) {
			io.printStackTrace();
			System.out.println(io);
		}
		catch (MediaException me) {
			me.printStackTrace();
			System.out.println(me);
		}
	}

	public final void setVolume (int volume) {
		if (volumeControl != null) {
			volumeControl.setLevel(volume);
		}
	}

	/**
	 * Registered as the listener on each player, but it ignores every event.
	 */
	public final void playerUpdate (Player player, String event, Object eventData) {
	}

	public final void stop () {
		if (player != null) {
			// Returns early unless the player is started, so stopping an idle or prefetched player
			// does nothing.
			if (player.getState() != Player.STARTED) 
				return;
			try {
				player.stop();
				System.out.println("The Player stoped here:" + player.getMediaTime() + "State " + player.getState());
			}
			catch (MediaException me) {
				me.printStackTrace();
				System.out.println(me);
			}
		}
	}

}
