/*
 * Shares a two-entry array of one-letter code strings as a constant.
 */
package app.ui;

public interface Labels {
	public static final String[] codes = { "F", "R" };
}
