package unnamed;

/**
 * The texts of one language, by id; an id without text gives "".
 */
public class StringTable {
	private String[] texts;

	public StringTable(String[] texts) {
		this.texts = texts;
	}

	public String get(int id) {
		if (id < 0 || id >= texts.length || texts[id] == null)
			return "";
		return texts[id];
	}
}
