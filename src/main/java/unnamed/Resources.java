package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's resources from the jar: /res/ID.png images, /res/ID.txt tables, /res/ID.wav
 * sounds. Sprite sets and frame tables are kept in the cache of Settings.
 */
public class Resources {
	static int copies;

	// The bytes of resource id with the given ending; a missing resource throws.
	static byte[] read(int id, String ending) {
		InputStream in = Resources.class.getResourceAsStream("/res/" + id + ending);
		if (in == null)
			throw new IllegalArgumentException("missing resource " + id + ending);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop reads until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("unreadable resource " + id + ending);
		}
	}

	// The pieces of a text between the separators, empty ones included.
	static String[] split(String text, char separator) {
		Vector pieces = new Vector();
		int start = 0;
		// The <= gives a trailing empty piece: "a,b," splits into "a", "b", "". An empty text
		// gives one empty piece.
		while (start <= text.length()) {
			int end = text.indexOf(separator, start);
			if (end < 0)
				end = text.length();
			pieces.addElement(text.substring(start, end));
			start = end + 1;
		}
		String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}

	// The lines of a text resource, blank lines left out.
	static String[] readLines(int id) {
		String text;
		try {
			text = new String(read(id, ".txt"), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		String[] pieces = split(text, '\n');
		Vector lines = new Vector();
		for (int i = 0; i < pieces.length; i++) {
			// CRLF line ends lose their \r here, so a line holding only \r counts as blank.
			String line = pieces[i].endsWith("\r") ? pieces[i].substring(0, pieces[i].length() - 1) : pieces[i];
			if (line.length() > 0)
				lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// The whole numbers of a table line, split at spaces.
	static int[] numbers(String line) {
		// The numbers must be separated by single spaces; a double space gives an empty word,
		// which makes parseInt throw.
		String[] words = split(line, ' ');
		int[] values = new int[words.length];
		for (int i = 0; i < values.length; i++)
			values[i] = Integer.parseInt(words[i]);
		return values;
	}

	public static Image loadImage(int id, byte[] data) {
		return Image.createImage(data, 0, data.length);
	}

	public static Bitmap loadBitmap(int id) {
		return new Bitmap(loadImage(id, read(id, ".png")));
	}

	// A sprite set: the caller gets its own copies of the cached frames.
	public static Sprite[] loadSprites(int id) {
		Sprite[] set = (Sprite[]) Settings.cache.get(id);
		if (set == null) {
			String[] lines = readLines(id);
			set = new Sprite[lines.length];
			short[] fields = new short[10];
			for (int i = 0; i < lines.length; i++) {
				// Each line needs at least six numbers. Fields 8 and 9 repeat numbers 4 and 5, and
				// fields 6 and 7 are 0.
				int[] v = numbers(lines[i]);
				for (int k = 0; k < 6; k++)
					fields[k] = (short) v[k];
				fields[6] = 0;
				fields[7] = 0;
				fields[8] = (short) v[4];
				fields[9] = (short) v[5];
				set[i] = new Sprite();
				set[i].readFields(fields);
			}
			byte[] data = read(id, ".png");
			Sprite.loadImages(set, id, data, new DataInputStream(new java.io.ByteArrayInputStream(data)));
			Settings.cache.put(id, set);
		}
		// The cached array is never handed out; each caller gets a new array of cloned entries.
		Sprite[] copy = new Sprite[set.length];
		System.arraycopy(set, 0, copy, 0, set.length);
		Sprite.cloneAll(copy);
		return copy;
	}

	/**
	 * An animation or layout table: for each frame {delay, next, dx, dy}, its image parts
	 * (sprite, x, y, flip flags: 1 vertical, 2 horizontal; each) and its marker rectangles
	 * (x, y, width, height each). A part line may leave out its flags (0).
	 */
	public static int[][][] loadFrames(int id) {
		int[][][] frames = (int[][][]) Settings.cache.get(id);
		if (frames == null) {
			String[] lines = readLines(id);
			Vector all = new Vector();
			int[][] frame = null;
			for (int i = 0; i < lines.length; i++) {
				// Each line is a kind letter, one separator and the numbers: "p 3 10 20" is a part
				// of sprite 3 at 10, 20.
				int[] v = numbers(lines[i].substring(2));
				char kind = lines[i].charAt(0);
				if (kind == 'f') {
					frame = new int[][] {v, new int[0], new int[0]};
					all.addElement(frame);
				} else {
					// Every kind other than f and p is a marker rectangle.
					int which = kind == 'p' ? 1 : 2;
					// A three-number part gets flags 0, so every part takes four ints.
					if (kind == 'p' && v.length == 3)
						v = new int[] {v[0], v[1], v[2], 0};
					// The file must start with an f line; a part or marker before any frame finds
					// frame null.
					int[] grown = new int[frame[which].length + v.length];
					System.arraycopy(frame[which], 0, grown, 0, frame[which].length);
					System.arraycopy(v, 0, grown, frame[which].length, v.length);
					frame[which] = grown;
				}
			}
			frames = new int[all.size()][][];
			all.copyInto(frames);
			Settings.cache.put(id, frames);
		}
		return frames;
	}

	// The string table of one language: line "id<TAB>text", "\n" stands for a line break.
	public static StringTable loadStrings(int id) {
		String[] lines = readLines(id);
		int size = 0;
		for (int i = 0; i < lines.length; i++)
			size = Math.max(size, Integer.parseInt(lines[i].substring(0, lines[i].indexOf('\t'))) + 1);
		String[] texts = new String[size];
		for (int i = 0; i < lines.length; i++) {
			int tab = lines[i].indexOf('\t');
			StringBuffer text = new StringBuffer(lines[i].substring(tab + 1));
			// The bound is read again after each deletion. "a\nb" of 4 chars becomes 3 chars
			// holding a line break.
			for (int k = 0; k < text.length() - 1; k++)
				if (text.charAt(k) == '\\' && text.charAt(k + 1) == 'n') {
					text.deleteCharAt(k + 1);
					text.setCharAt(k, '\n');
				}
			texts[Integer.parseInt(lines[i].substring(0, tab))] = text.toString();
		}
		return new StringTable(texts);
	}

	public static byte[] loadSound(int id) {
		return read(id, ".wav");
	}

	public static void noteCopy() {
		copies++;
	}

	// Ends a run of loads: the copies counted so far are settled and the heap is compacted.
	public static void finishLoading() {
		// The counter restarts from 0 for the next run of loads.
		copies = 0;
		System.gc();
	}
}
