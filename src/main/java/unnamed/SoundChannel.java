package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound effects through MMAPI players made from the sound resources. Where no audio device
 * plays them, the effect is skipped and the game goes on.
 */
public class SoundChannel implements SoundPlayer {
	private Player[] players;
	private long[] startTimes;

	public SoundChannel(GameCanvas canvas, int channels) {
		players = new Player[channels];
		startTimes = new long[channels];
	}

	public void load(int slot, int resourceId, int loops, int startTime) {
		// Loading into a used slot closes its old player first.
		unload(slot);
		Player player = null;
		try {
			player = Manager.createPlayer(new ByteArrayInputStream(Resources.loadSound(resourceId)), "audio/x-wav");
			player.realize();
			player.prefetch();
			player.setLoopCount(loops);
			players[slot] = player;
			startTimes[slot] = startTime;
		} catch (Exception e) {
			if (player != null)
				player.close();
			players[slot] = null;
		}
	}

	public void unload(int slot) {
		if (players[slot] != null) {
			players[slot].close();
			players[slot] = null;
		}
	}

	public void play(int channel, int slot) {
		if (players[slot] == null)
			return;
		try {
			// Every play starts again from the slot's start time, which MMAPI counts in
			// microseconds.
			players[slot].setMediaTime(startTimes[slot]);
			players[slot].start();
		} catch (Exception e) {
			// no audio device: the effect is skipped
		}
	}

	// Stops the players; -1 stops all of them.
	public void stop(int channel) {
		// The channel here is a slot index, or -1 for all slots.
		for (int i = 0; i < players.length; i++)
			if (players[i] != null && (channel == -1 || channel == i))
				try {
					players[i].stop();
				} catch (Exception e) {
					// already stopped
				}
	}
}
