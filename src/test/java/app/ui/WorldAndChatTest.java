/*
 * Checks world figures on the minimap, tap selection of figures and tiles, chat channels and
 * emoticons, shortcut slots, auto options and the base panel. Each test starts from
 * ScreensTest.enterGame. Some tests paint the game into an image and read single pixels through
 * pixel; others press keys and taps through Emulator and check the commands reported by received.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import org.junit.BeforeClass;
import org.junit.Test;

/** World figures, chat, shortcuts, auto options and the base panel, from the sample's frames, by keys and taps. */
public class WorldAndChatTest {
   /**
    * STAR is the character code of the * key; the chat test uses Canvas.KEY_STAR instead.
    */
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = '*';

   @BeforeClass
   public static void start() throws Exception {
      Emulator.start();
   }

   /**
    * Reads one pixel and drops alpha, so colours compare as 0xRRGGBB.
    */
   static int pixel(Image image, int x, int y) {
      int[] rgb = new int[1];
      image.getRGB(rgb, 0, 1, x, y, 1, 1);
      return rgb[0] & 0xffffff;
   }

   @Test
   public void figuresShowOnTheMinimapAndATapOpensTheirInfoAndActions() throws Exception {
      ScreensTest.enterGame();
      // Slot 2 is set to 0 before painting; the colour asserts below depend on that setting.
      SaveStore.setSlot(2, 0);
      Image image = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
      Emulator.game.paint(image.getGraphics());
      // The minimap begins 46 pixels from the right edge and 8 from the top. A world point maps to
      // point * 3 / 16 + 1, so 72 gives 13 + 1 = 14 and 8 gives 1 + 1 = 2.
      int mapX = GameScreen.screenWidth - 46;
      assertEquals(0x00ff00, pixel(image, mapX + 72 * 3 / 16 + 1, 8 + 72 * 3 / 16 + 1));
      assertEquals(0xff0000, pixel(image, mapX + 8 * 3 / 16 + 1, 8 + 64 * 3 / 16 + 1));
      int cx = GameScreen.screenWidth / 2, cy = GameScreen.screenHeight / 2;
      // A tap below and right of centre opens info on the figure there. FIRE then starts a trade
      // with it, id 7.
      Emulator.tap(cx + 32, cy + 32);
      assertEquals(GameScreen.SCREEN_SELECTED_INFO, GameScreen.mode);
      Emulator.key(FIRE);
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_TRADE, GameScreen.mode);
      assertEquals(7, GameScreen.targetId);
      Emulator.key(RIGHT_SOFT);
      // A tap straight below the hero selects kind 4, whose LEFT_SOFT sends S:14001&0 and opens a
      // list at its top line.
      Emulator.tap(cx, cy + 32);
      assertEquals(4, Selection.kind);
      Emulator.received("");
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14001&0"));
      for (int i = 0; i < 3; i++) {
         Emulator.frame();
      }
      assertNotNull(GameScreen.openList);
      assertEquals(0, GameScreen.openList.lineOffset);
      Emulator.key(RIGHT_SOFT);
      Emulator.key(RIGHT_SOFT);
      // A tap below and left selects kind 2.
      Emulator.tap(cx - 32, cy + 24);
      assertEquals(2, Selection.kind);
   }

   @Test
   public void chatMessageAndEmoticonGoToTheSpeakingChannel() throws Exception {
      ScreensTest.enterGame();
      java.util.Vector[] tabs = Emulator.game.playerData.tabs;
      java.util.Vector rows = tabs[MenuScreen.tabIndex];
      // The current tab's rows are swapped for an empty vector so UP is tried on an empty channel
      // list; the index must stay 0. The rows are put back after.
      tabs[MenuScreen.tabIndex] = new java.util.Vector();
      Emulator.key(Canvas.KEY_STAR);
      assertEquals(GameScreen.SCREEN_CHANNELS, GameScreen.mode);
      Emulator.key(UP);
      assertEquals(0, BaseScreen.selectedIndex);
      tabs[MenuScreen.tabIndex] = rows;
      Emulator.key(Canvas.KEY_STAR);
      Emulator.key(Canvas.KEY_STAR);
      Emulator.frame();
      assertEquals("Thế giới", Emulator.game.playerData.selectedChannel.lines[0]);
      // With no channel selected and index 1, the frame must still paint without throwing.
      Emulator.game.playerData.selectedChannel = null;
      BaseScreen.selectedIndex = 1;
      Emulator.frame();
      BaseScreen.selectedIndex = 0;
      Emulator.key(Canvas.KEY_POUND);
      Emulator.key(LEFT_SOFT);
      Thread.sleep(300);
      // The text box only appears after the pause; commandAction with a null command sends its
      // text to channel 1.
      TextBox box = (TextBox) Display.getDisplay(GameMIDlet.instance).getCurrent();
      box.setString("Xin chao");
      Emulator.received("");
      GameMIDlet.instance.commandAction(null, box);
      assertTrue(Emulator.received("S:14101&1&Xin chao"));
      Emulator.key(Canvas.KEY_POUND);
      Emulator.key(LEFT_SOFT);
      assertEquals("Binh, cấp 20", Emulator.game.messageLines[0]);
      Emulator.game.messageLines = new String[0];
      Emulator.key(DOWN);
      assertEquals("Mật: Cuc", Emulator.game.playerData.selectedChannel.lines[0]);
      // On the private channel, LEFT_SOFT shows no lines and stays on the channel screen; going UP
      // to the previous one shows them again.
      Emulator.key(LEFT_SOFT);
      assertEquals(0, Emulator.game.messageLines.length);
      assertEquals(GameScreen.SCREEN_CHANNELS, GameScreen.mode);
      Emulator.key(UP);
      Emulator.key(LEFT_SOFT);
      assertEquals("Binh, cấp 20", Emulator.game.messageLines[0]);
      Emulator.game.setScreen(GameScreen.SCREEN_GRID);
      Emulator.frame();
      // Grid cells are 22 pixels apart. At 240 wide, x = 15 + (200 % 22 + 10) / 2 + 44 + 5 = 70,
      // which is column 2, and y is row 1. The index sent is therefore row * columns + column.
      Emulator.tap(15 + ((GameScreen.screenWidth - 40) % 22 + 10) / 2 + 2 * 22 + 5, 42 + 22 + 5);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14102&1&" + (Emulator.game.playerData.columns + 2)));
      Emulator.game.setScreen(GameScreen.SCREEN_GRID);
      // From index columns + 2, two RIGHTs give columns + 4, and UP takes a row off, leaving 4.
      Emulator.key(RIGHT);
      Emulator.key(RIGHT);
      Emulator.key(UP);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14102&1&4"));
   }

   @Test
   public void shortcutIsAssignedFromTheBagAndCleared() throws Exception {
      ScreensTest.enterGame();
      Emulator.key(RIGHT_SOFT);
      assertEquals(GameScreen.SCREEN_SHORTCUTS, GameScreen.mode);
      assertEquals(1, Emulator.game.hotkeyFilled[1]);
      // The keys end on the slot whose index, 3, appears in both assign commands.
      for (int i = 0; i < 7; i++) {
         Emulator.key(LEFT);
      }
      Emulator.key(UP);
      for (int i = 0; i < 3; i++) {
         Emulator.key(RIGHT);
      }
      Emulator.key(LEFT_SOFT);
      // DOWN and a frame move into the bag, where the highlighted item is the one assigned.
      Emulator.key(DOWN);
      Emulator.frame();
      assertEquals("Bình máu", GameScreen.selectedItem.name);
      Emulator.received("");
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14201&3&102&0"));
      Emulator.key(LEFT_SOFT);
      // STAR and a frame switch what is offered, so the second assign sends 2 with 1 in place of
      // item 102 with 0.
      Emulator.key(STAR);
      Emulator.frame();
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14201&3&2&1"));
      Emulator.key(LEFT);
      Emulator.key(LEFT);
      Emulator.key(UP);
      // Two LEFTs and UP reach slot 1, which RIGHT_SOFT clears; a second RIGHT_SOFT leaves for the
      // map.
      Emulator.key(RIGHT_SOFT);
      assertTrue(Emulator.received("S:14202&1"));
      Emulator.key(RIGHT_SOFT);
      assertEquals(GameScreen.SCREEN_GAME, GameScreen.mode);
   }

   @Test
   public void autoOptionsStepAndAreSent() throws Exception {
      ScreensTest.enterGame();
      Emulator.game.setScreen(GameScreen.SCREEN_AUTO_OPTIONS);
      Emulator.frame();
      // Two RIGHTs give the first option 2, and DOWN then RIGHT give the second 1; the last two
      // options stay 0.
      Emulator.key(RIGHT);
      Emulator.key(RIGHT);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      Emulator.received("");
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14301&2&1&0&0"));
   }

   @Test
   public void basePanelShowsItsFrame() throws Exception {
      ScreensTest.enterGame();
      // Five DOWNs and FIRE in panel 2 open the base screen, where seven opened a letter in the
      // mail test.
      Emulator.game.openPanel((byte) 2);
      for (int i = 0; i < 5; i++) {
         Emulator.key(DOWN);
      }
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_BASE, GameScreen.mode);
      Image image = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
      Emulator.game.paint(image.getGraphics());
      // A pixel inside the base panel's frame, 45 rows under its content top, must be 0x202020.
      assertEquals(0x202020, pixel(image, 27, BaseScreen.contentTop + 5 + 40));
   }
}
