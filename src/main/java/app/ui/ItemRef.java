/*
 * Groups an item's kind byte with a count and a rank, all set by the constructor.
 */
package app.ui;

public final class ItemRef {
	short rank;
	byte kind;
	int count;

	public ItemRef(byte kind, int count, short rank) {
		this.kind = kind;
		this.count = count;
		this.rank = rank;
	}
}
