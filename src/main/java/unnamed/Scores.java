package unnamed;

/**
 * The three high-score tables of ten, one per difficulty, best first.
 */
public class Scores {
	public static int[] firstTable = defaultTable();
	public static int[] secondTable = defaultTable();
	public static int[] thirdTable = defaultTable();

	static int[] defaultTable() {
		int[] table = new int[10];
		for (int i = 0; i < 10; i++)
			table[i] = 10000 - 1000 * i;
		return table;
	}
}
