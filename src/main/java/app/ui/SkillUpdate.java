/*
 * Reads one skill entry from a stream in a fixed field order, skipping one byte and one UTF string
 * and passing power through GameScreen.convert. It then calls GameScreen.refresh.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.IOException;

final class SkillUpdate {
	int skillId;
	byte type;
	short cost;
	byte grade;
	byte maxLevel;
	short cooldown;
	short range;
	short level;
	short power;
	byte slot;
	short damage;
	String tag;

	public SkillUpdate(DataInputStream stream) throws IOException {
		skillId = stream.readInt();
		type = stream.readByte();
		stream.readByte();
		cost = stream.readShort();
		grade = stream.readByte();
		level = stream.readShort();
		power = GameScreen.convert(stream.readShort());
		tag = "" + (char) 57;
		stream.readUTF();
		damage = stream.readShort();
		maxLevel = stream.readByte();
		range = stream.readShort();
		slot = stream.readByte();
		// Cooldown is not read from the stream and always starts at 0.
		cooldown = 0;
		GameScreen.refresh();
	}
}
