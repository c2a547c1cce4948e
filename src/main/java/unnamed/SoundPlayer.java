package unnamed;

/**
 * Plays short sound effects loaded into numbered slots.
 */
public interface SoundPlayer {
	void load(int slot, int resourceId, int loops, int startTime);

	void unload(int slot);

	void play(int channel, int slot);

	void stop(int channel);
}
