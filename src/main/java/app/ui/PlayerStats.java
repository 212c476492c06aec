/*
 * Gives a new player record random starting values from RandomUtil and places it at x -20, at five
 * sixths of GameScreen.screenHeight.
 */
package app.ui;

public final class PlayerStats {
	int posX;
	int posY;

	short[] frameState = new short[3];

	byte[] values = new byte[8];

	public PlayerStats() {
		values[0] = (byte) RandomUtil.next(0, 2);
		values[1] = (byte) RandomUtil.next(0, 1);
		values[2] = (byte) (RandomUtil.next(1, 6) + values[0] * 6);
		values[3] = (byte) RandomUtil.next(1, 12);
		values[5] = (byte) RandomUtil.next(0, 0);
		values[7] = (byte) (RandomUtil.next(1, 12) + RandomUtil.next(0, 1) * 20);
		posX = -20;
		posY = GameScreen.screenHeight * 5 / 6;
	}
}
