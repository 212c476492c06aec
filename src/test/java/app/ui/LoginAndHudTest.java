/*
 * Exercises screens reached after entering the game: the detail page's buttons, saving settings,
 * map travel, the party flag, quick slots and the in-game clock. GameScreen is driven through
 * Emulator, and each test reads back either static state or the commands the server printed. Key
 * codes are borrowed from ScreensTest, and stream and b from RulesTest, so a raw status frame can
 * be fed straight into Session.read.
 */
package app.ui;

import static app.ui.RulesTest.b;
import static app.ui.RulesTest.stream;
import static app.ui.ScreensTest.DOWN;
import static app.ui.ScreensTest.FIRE;
import static app.ui.ScreensTest.LEFT_SOFT;
import static app.ui.ScreensTest.RIGHT;
import static app.ui.ScreensTest.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Login from the select screen, the spirit page, settings "Lưu", the map screen and the HUD pieces. */
public class LoginAndHudTest {
   @BeforeClass
   public static void start() throws Exception {
      Emulator.start();
   }

   @Test
   public void spiritPageOpensFromTheGameMenuAndEachButtonSendsItsCommand() throws Exception {
      ScreensTest.enterGame();
      Emulator.key(FIRE);
      Emulator.key(UP);
      Emulator.key(UP);
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_DETAIL, GameScreen.mode);
      // KEY_POUND cycles categories until 0, because the category left by earlier tests is
      // unknown.
      while (BaseScreen.category != 0) {
         Emulator.key(GameScreen.KEY_POUND);
      }
      for (int i = 0; i < 6; i++) {
         Emulator.key(UP);
      }
      // Drains earlier output so that only the FIRE below is checked.
      Emulator.received("");
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:10003&Ho"));
      Emulator.key(DOWN);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:10005&Ho"));
      Emulator.key(UP);
      Emulator.key(GameScreen.KEY_POUND);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:10004&B"));
      Emulator.key(GameScreen.KEY_POUND);
      assertEquals(0, BaseScreen.tabIndex);
   }

   @Test
   public void saveKeySavesTheSettingsAndStays() {
      // Clearing the packed word first makes slot 1 start at 0, so one RIGHT sets it to 1.
      SaveStore.setPacked(0);
      Emulator.game.setScreen(GameScreen.SCREEN_SETTINGS);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      Emulator.key(LEFT_SOFT);
      assertEquals(GameScreen.SCREEN_SETTINGS, GameScreen.mode);
      assertEquals(1, SaveStore.getSlot(1));
      // Clearing again and then calling loadConfig shows the value came back from storage rather
      // than from memory.
      SaveStore.setPacked(0);
      SaveStore.loadConfig();
      assertEquals(1, SaveStore.getSlot(1));
   }

   @Test
   public void mapNodesWrapAndFireSendsTheTravelCommand() throws Exception {
      Emulator.game.setScreen(GameScreen.SCREEN_POSITION);
      // UP from the first node wraps to the last one.
      Emulator.key(UP);
      assertEquals(BaseScreen.nodePositions.length - 1, BaseScreen.selected);
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.received("");
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:13016&10002"));
   }

   @Test
   public void partyGateIsTheServersFlagNotTheSettingsWord() throws Exception {
      ScreensTest.enterGame();
      assertTrue(GameScreen.flags.hasFlag(1));
      // Applying a zero settings word leaves flag 1 set; only a status frame whose fields are all
      // zero clears it.
      SaveStore.setPacked(0);
      SaveStore.applyState();
      assertTrue(GameScreen.flags.hasFlag(1));
      Session.read(Session.FRAME_STATUS, stream(b(0), b(0), b(0), (short) 0));
      assertFalse(GameScreen.flags.hasFlag(1));
   }

   @Test
   public void numberKeysAndTapsUseTheirQuickSlot() throws Exception {
      ScreensTest.enterGame();
      Emulator.received("");
      Emulator.key(GameScreen.KEY_NUM2);
      assertTrue(Emulator.received("S:13101&1&102"));
      // A tap left of centre near the bottom edge uses quick slot 2. KEY_NUM3 sends nothing, which
      // shows that its slot is empty.
      Emulator.tap(GameScreen.screenWidth / 2 - 100, GameScreen.screenHeight - 20);
      Emulator.frame();
      assertTrue(Emulator.received("S:13101&2&1"));
      Emulator.key(GameScreen.KEY_NUM3);
      assertFalse(Emulator.received("S:13101"));
      // posY is forced to 8 and compared after the tap opens the channels screen, showing the tap
      // did not also move the player.
      int x = GameScreen.player.posX, y = GameScreen.player.posY = 8;
      Emulator.tap(GameScreen.screenWidth / 2, GameScreen.screenHeight - 60);
      Emulator.frame();
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_CHANNELS, GameScreen.mode);
      assertEquals(x, GameScreen.player.posX);
      assertEquals(y, GameScreen.player.posY);
   }

   @Test
   public void clockAdvancesAMinuteAndWrapsHoursAndDays() {
      // clockTime holds hours and minutes as hhmm, so one minute of ticks takes 2359 to 0 and 930
      // to 931.
      GameScreen.clockTime = 2359;
      for (int i = 0; i < GameScreen.secondsToTicks(60); i++) {
         Emulator.game.tick();
      }
      assertEquals(0, GameScreen.clockTime);
      GameScreen.clockTime = 930;
      for (int i = 0; i < GameScreen.secondsToTicks(60); i++) {
         Emulator.game.tick();
      }
      assertEquals(931, GameScreen.clockTime);
   }
}
