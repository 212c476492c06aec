/*
 * Keeps client settings and the login profile in static fields and stores them in MIDP record
 * stores. Settings are 3-bit slots in one packed long: setSlot and getSlot edit it, and applyState
 * hands it to GameScreen. saveConfig and loadConfig keep one flag byte in store "C". The profile,
 * ending with slot 7, is record 1 of store "P", and loadProfile must read its fields in the order
 * saveProfile writes them.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore implements MenuListener {

	/**
	 * Row 0 lists the slots that setting slot 1 rewrites. Rows 1 to 3 hold the values for those
	 * slots, and the row used is 3 minus slot 1's new value.
	 */
	private final static byte[][] configTable = {
			{ 5, 2, 3, 4, 7, 12, 6 }, 
			{ 1, 1, 1, 1, 1, 2, 0 }, 
			{ 0, 0, 0, 1, 1, 1, 1 }, 
			{ 0, 0, 0, 0, 0, 0, 3 } };

	/**
	 * Slot n takes bits n*3 to n*3+2, so each slot holds 0..7 and slots 0..20 fit whole in the
	 * long.
	 */
	private static long packedState = 0;
	public static String userName = "";
	public static String userKey = "";
	public static boolean autoLogin = false;
	public static byte vipLevel = 0;
	public static String serverAddr = "";
	public static String serverName = "";
	public static int mode = 0;
	public static byte channel = 0;
	public static String lastUrl = "";

	public static void setPacked(long state) {
		// Slot 7 is kept across the full replace, so the value loaded with the profile survives a
		// config load.
		int savedSlot = getSlot(7);
		packedState = state;
		setSlot(7, savedSlot);
	}

	// Each slot holds a 3-bit value inside packedState.
	public static void setSlot(int slot, long value) {
		// Below player level 16, slot 0 is forced to 0 and a notice is shown.
		if (slot == 0 && GameScreen.player.level < 16) {
			GameScreen.instance.showNotice("您要达到16级后方可切换PK权限!", true);
			value = 0L;
		}
		// Clears the slot's three bits before OR-ing in the shifted value, so the value must be
		// 0..7 or it reaches the next slot's bits.
		long mask = ~(7L << slot * 3);
		packedState = (packedState & mask) | value << slot * 3;
		// For example, value 2 selects row 1, which sets slots 5, 2, 3, 4 and 7 to 1, slot 12 to 2
		// and slot 6 to 0.
		if (slot == 1) {
			for (int i = 0; i < configTable[0].length; ++i) {
				setSlot(configTable[0][i], configTable[(int) (3L - value)][i]);
			}
		}
	}

	public static int getSlot(int slot) {
		// Shifts the slot's bits down and keeps the low three, giving 0..7.
		return (int) (packedState >> slot * 3 & 7L);
	}

	public static void applyState() {
		GameScreen.instance.applyFlags(packedState);
	}

	public static void saveConfig() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("C", true);
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(array);
			// Only the flag byte that GameScreen reports is stored, not the whole packed long.
			data.writeByte(GameScreen.instance.getFlags());
			data.close();
			array.close();
			byte[] bytes = array.toByteArray();
			// Adds the record when the store is empty and otherwise overwrites record 1. Any
			// failure is swallowed.
			if (store.getNumRecords() == 0) {
				store.addRecord(bytes, 0, bytes.length);
			} else {
				store.setRecord(1, bytes, 0, bytes.length);
			}
		} catch (Exception ignored) {
		} finally {
			close(store);
		}
	}

	/**
	 * Reads back the byte saveConfig wrote; the slots it holds replace the current ones, slot 7
	 * excepted. A missing record leaves the slots as they are.
	 */
	public static void loadConfig() {
		try {
			RecordStore store = RecordStore.openRecordStore("C", true);
			if (store.getNumRecords() > 0) {
				// Masking with 0xff keeps the byte unsigned, so a set high bit does not
				// sign-extend into the higher slots.
				setPacked(store.getRecord(1)[0] & 0xff);
			}
			store.closeRecordStore();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns true only after every field of record 1 is read. A missing record or a read failure
	 * returns false, and fields read before the failure keep their new values.
	 */
	public static boolean loadProfile() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("P", true);
			byte[] record = null;
			if ((record = store.getRecord(1)) == null) {
				return false;
			} else {
				ByteArrayInputStream array = new ByteArrayInputStream(record);
				DataInputStream data = new DataInputStream(array);
				userName = data.readUTF();
				userKey = data.readUTF();
				autoLogin = data.readBoolean();
				vipLevel = data.readByte();
				serverAddr = data.readUTF();
				channel = data.readByte();
				lastUrl = data.readUTF();
				mode = data.readByte();
				// Slot 7 comes from the profile, not from the config byte.
				setSlot(7, data.readByte());
				data.close();
				array.close();
				return true;
			}
		} catch (Exception ignored) {
		} finally {
			close(store);
		}
		return false;
	}

	public static void saveProfile() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("P", true);
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(array);
			data.writeUTF(userName);
			data.writeUTF(userKey);
			data.writeBoolean(autoLogin);
			data.writeByte(vipLevel);
			data.writeUTF(serverAddr);
			data.writeByte(channel);
			data.writeUTF(lastUrl);
			data.writeByte(mode);
			// Written last, at the same place where loadProfile reads it back.
			data.writeByte(getSlot(7));
			data.close();
			array.close();
			byte[] bytes = array.toByteArray();
			if (store.getNumRecords() == 0) {
				store.addRecord(bytes, 0, bytes.length);
			} else {
				store.setRecord(1, bytes, 0, bytes.length);
			}
		} catch (Exception ignored) {
		} finally {
			close(store);
		}
	}

	/** Closes a store that was opened; a null store is left alone. */
	private static void close(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception ignored) {
		}
	}
}
