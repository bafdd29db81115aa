/*
 * Restarts a SoundPlayer's underlying MMAPI Player with a chosen loop count and volume. If the
 * Player is already started it is stopped first, then the loop count and volume are set and
 * playback starts. A MediaException is printed and not rethrown.
 */
package GarlaTro;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class PlayerTask implements Runnable {

    private SoundPlayer player;
    private final int loopCount;
    private final int volume;

    PlayerTask(SoundPlayer player, int loopCount, int volume) {
	this.player = player;
	this.loopCount = loopCount;
	this.volume = volume;
    }

    public final void run() {
	try {

	    int state;

	    // The Player state is mapped to a local code, and only 4 (STARTED) changes what happens
	    // next.
	    switch (player.player.getState()) {
		case Player.CLOSED: {
		    state = 5;
		    break;
		}
		case Player.PREFETCHED: {
		    state = 3;
		    break;
		}
		case Player.REALIZED: {
		    state = 2;
		    break;
		}
		case Player.STARTED: {
		    state = 4;
		    break;
		}
		case Player.UNREALIZED: {
		    state = 1;
		    break;
		}
		default: {
		    state = -1;
		}
	    }

	    // 4 = playing
	    if (state == 4) {
		// MMAPI setLoopCount throws IllegalStateException on a started Player, so the stop must
		// come before it.
		player.player.stop();
	    }

	    player.player.setLoopCount(loopCount);
	    player.setVolume(volume);

	    player.player.start();

	} catch (MediaException e) {
	    e.printStackTrace();
	}
    }
}
