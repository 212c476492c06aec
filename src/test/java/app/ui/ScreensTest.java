package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest {
   @BeforeClass
   public static void start() throws Exception {
      Emulator.start();
   }

   @Test
   public void startShowsIntroThenLoadingThenMainMenu() {
      Emulator.game.setScreen(GameScreen.SCREEN_INTRO);
      for (int i = 0; i < 32; i++) {
         Emulator.frame();
      }
      assertEquals(GameScreen.SCREEN_LOADING, GameScreen.mode);
      for (int i = 0; i < 32; i++) {
         Emulator.frame();
      }
      assertEquals(GameScreen.SCREEN_MAIN, GameScreen.mode);
   }

   @Test
   public void everyScreenDrawsInPortraitAndLandscape() throws Exception {
      Emulator.command("S:10002&An");
      for (int landscape = 0; landscape < 2; landscape++) {
         GameScreen.screenWidth = landscape == 0 ? 240 : 320;
         GameScreen.screenHeight = landscape == 0 ? 320 : 240;
         GameScreen.menuView = landscape == 0 ? new MenuScreen() : new PlayerMenuScreen();
         GameScreen.menuView.initLayout();
         for (int id = 0; id <= 51; id++) {
            Emulator.game.setScreen(id);
            for (int k = 0; k < 3; k++) {
               Emulator.frame();
            }
            Emulator.key(-2);
            Emulator.key(-4);
         }
      }
   }
}
