package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved progress: the items found so far and the three score tables, each kept in a
 * RecordStore of its own and read back when the game starts.
 */
public class Progress {
	/**
	 * There are 30 categories of 10 items. They are saved flat as 300 bytes, byte i being [i /
	 * 10][i % 10], e.g. byte 52 is [5][2].
	 */
	public static boolean[][] collected = new boolean[30][10];

	public Progress() {
		byte[] found = load("found");
		if (found != null)
			for (int i = 0; i < 300 && i < found.length; i++)
				collected[i / 10][i % 10] = found[i] != 0;
		int[] table = loadTable("scores1");
		if (table != null)
			Scores.firstTable = table;
		table = loadTable("scores2");
		if (table != null)
			Scores.secondTable = table;
		table = loadTable("scores3");
		if (table != null)
			Scores.thirdTable = table;
	}

	// Saves the items found.
	public void onGameOver() {
		byte[] found = new byte[300];
		for (int i = 0; i < 300; i++)
			found[i] = (byte) (collected[i / 10][i % 10] ? 1 : 0);
		save("found", found);
	}

	public void saveFirstTable() {
		saveTable("scores1", Scores.firstTable);
	}

	public void saveSecondTable() {
		saveTable("scores2", Scores.secondTable);
	}

	public void saveThirdTable() {
		saveTable("scores3", Scores.thirdTable);
	}

	private void saveTable(String name, int[] table) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < 10; i++)
				out.writeInt(table[i]);
		} catch (IOException e) {
			// When writing fails, nothing is saved.
			return;
		}
		save(name, bytes.toByteArray());
	}

	private int[] loadTable(String name) {
		byte[] data = load(name);
		// A table is 10 ints of 4 bytes. A record shorter than 40 bytes leaves the table in Scores
		// as it is.
		if (data == null || data.length < 40)
			return null;
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
		int[] table = new int[10];
		try {
			for (int i = 0; i < 10; i++)
				table[i] = in.readInt();
		} catch (IOException e) {
			return null;
		}
		return table;
	}

	private void save(String name, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			// Each store holds one record. RMS numbers records from 1, so later saves overwrite
			// record 1.
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
		} catch (RecordStoreException e) {
			// the progress is kept for this run only
		} finally {
			try {
				if (store != null)
					store.closeRecordStore();
			} catch (RecordStoreException e) {
				// the store could not be closed
			}
		}
	}

	// The saved record, or null when nothing is saved yet.
	private byte[] load(String name) {
		try {
			// The store is opened with create set, so a first start makes it empty and reads null.
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
			store.closeRecordStore();
			return data;
		} catch (RecordStoreException e) {
			return null;
		}
	}
}
