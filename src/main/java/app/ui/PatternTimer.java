/*
 * Plays one sprite animation at a position. The constructor decodes an id into a sprite and a
 * starting frame and lets Painter prepare frameData, and each drawStep call draws one step and
 * reports whether playback has finished. The first skipCount calls draw nothing.
 */
package app.ui;

final class PatternTimer
{
  private short spriteId;
  private short[] frameData;
  private byte frame;
  private byte skipCount;
  private byte repeatCount;
  private static int[] levelTable = { 52380, 22380, 22380, 62380, 32380, 32380, 52380, 22380, 62380, 32380, 32380, 0, 12380, 32380, 52380, 42380, 0, 32380, 52380, 52380, 32381, 12381, 32381, 32381, 22381, 22381, 0, 52381, 42381, 0, 0, 32381,52381, 22381, 52381, 42381, 62381, 52381, 52381, 22381, 0, 42382, 42382, 62382, 22382, 32382, 42382, 22382, 52382, 52382, 52382, 32382, 52382, 52382, 52382, 32382, 22382, 0, 12382, 0 };

  PatternTimer(int id, byte skipCount, byte repeatCount)
  {
    this.frameData = new short[3];
    if (!GameScreen.isExtendedMode())
    {
      GameScreen.initBaseMode();
      // ids of the form 23xx are mapped through the table
      id = id / 100 == 23 ? levelTable[(id % 100 - 1)] : id;
    }

    this.spriteId = ((short)(id % 10000));
    // An id of 31234 gives sprite 1234 and frame 3, stored as 2; frame 0 stays 0.
    this.frame = (byte)(id / 10000);
    if (this.frame > 0)
      this.frame = ((byte)(this.frame - 1));
    this.skipCount = skipCount;
    this.repeatCount = repeatCount;
    Painter.initFrame(GameScreen.getSprite(this.spriteId), this.frameData, this.frame);
  }

  public final boolean drawStep(int x, int y)
  {
    if (this.skipCount > 0)
    {
      this.skipCount = ((byte)(this.skipCount - 1));
      return false;
    }
    Sprite sprite;
    Painter.draw(sprite = GameScreen.getSprite(this.spriteId), x, y, this.frameData, false);

    // With repeatCount 3 the third drawn call returns true; with 0, completion is left to
    // Painter.isAnimationDone.
    if (this.repeatCount > 0)
    {
      this.repeatCount = ((byte)(this.repeatCount - 1));
      if (this.repeatCount == 0)
        return true;
    }
    return (Painter.isAnimationDone(sprite, this.frameData)) && (this.repeatCount == 0);
  }
}
