/*
 * Holds the display data for one item: a kind code, title, body text, either a note or a list of
 * choices, and quality, stock and price.
 */
package app.ui;

public class ItemInfo {
	public byte kindCode;
	public String title;
	public String body;
	public String note = "";
	public String[] choices;
	public byte quality;
	public int stock;
	public int price;

	public ItemInfo() {
	}

	public ItemInfo(int kind, String title, String body, String note, int reserved, int quality, int stock, int price) {
		kindCode = (byte) kind;
		this.body = body;
		this.note = note;
		this.quality = (byte) quality;
		this.stock = stock;
		this.price = price;
		this.title = title;
	}

	/**
	 * Items built with a choices array keep the empty default note, and kindCode is always 6 here.
	 */
	public ItemInfo(int kind, String title, String body, String[] choices, int reserved, int quality, int stock, int price) {
		kindCode = 6;
		this.body = body;
		this.choices = choices;
		this.quality = (byte) quality;
		this.stock = stock;
		this.price = price;
		this.title = title;
	}
}
