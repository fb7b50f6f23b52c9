import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The game's record-store helper: one store is open at a time; each record is a String.
 */
public class RmsStorage {

	/**
	 * The one open store. It is null until an open succeeds, and a failed open keeps whatever
	 * store was there before. Every method prints and swallows its own exceptions.
	 */
	RecordStore recordStore;

	/**
	 * Opens the named store, creating it if absent.
	 * 
	 * @param name store name
	 */
	public void openRecStore(String name) {
		try {
			recordStore = RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeRecStore() {
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the named store; the callers have closed it first.
	 * 
	 * @param name store name
	 */
	public void deleteRecStore(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds data as one record to the open store.
	 * 
	 * @param data record text
	 */
	public void writeRecords(String data) {
		try {
			// getBytes uses the platform's default encoding, and read decodes with the same
			// default, so text round-trips on one device.
			byte[] bytes = data.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return every record of the open store, as Strings
	 */
	public Vector readRecords() {
		return read(null);
	}

	/**
	 * @return the records of the open store as Strings, highest score first
	 */
	public Vector readHighscoreRecords() {
		return read(new RecordComparator() {

			public int compare(byte[] rec1, byte[] rec2) {
				// A record that is not a decimal integer throws NumberFormatException here; read
				// catches it and prints the trace.
				int score1 = Integer.parseInt(new String(rec1));
				int score2 = Integer.parseInt(new String(rec2));
				if (score1 == score2) {
					return RecordComparator.EQUIVALENT;
				}
				// The higher score precedes, so the order is descending: 30 comes before 12.
				return score1 > score2 ? RecordComparator.PRECEDES
						: RecordComparator.FOLLOWS;
			}
		});
	}

	private Vector read(RecordComparator comparator) {
		Vector records = new Vector();
		try {
			// A null filter keeps every record; false means later changes to the store do not
			// update this enumeration.
			RecordEnumeration enumeration = recordStore.enumerateRecords(null,
					comparator, false);
			while (enumeration.hasNextElement()) {
				records.addElement(new String(enumeration.nextRecord()));
			}
			// Skipped when an exception is thrown part-way, leaving the enumeration undestroyed.
			enumeration.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}
}
