package app.ui;

import javax.microedition.lcdui.Image;

/** Starts the MIDlet once in the headless emulator, stops its loop and drives it frame by frame. */
final class Emulator {
   static GameScreen game;

   static final int PORT = Integer.getInteger("emulator.port", 5566).intValue();

   /** What the stand-in server printed: one line per command it received. */
   static final StringBuffer printed = new StringBuffer();

   static synchronized GameScreen start() throws Exception {
      if (game == null) {
         final java.io.PrintStream out = System.out;
         System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
               printed.append((char) b);
               out.write(b);
            }
         }, true));
         new Thread(() -> {
            try {
               stubs.GameServer.main(new String[] { "stubs/sample-frames.txt", "" + PORT });
            } catch (Exception e) {
               e.printStackTrace();
            }
         }).start();
         new Thread(() -> {
            try {
               org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "app.ui.GameMIDlet" });
            } catch (Exception e) {
               e.printStackTrace();
            }
         }).start();
         for (int i = 0; i < 200 && org.microemu.device.DeviceFactory.getDevice() == null; i++) {
            Thread.sleep(50);
         }
         Thread.sleep(500);
         for (int i = 0; i < 200 && GameScreen.instance == null; i++) {
            Thread.sleep(50);
         }
         game = GameScreen.instance;
         game.stop();
         Thread.sleep(300);
         Session.defaultAddr = "localhost:" + PORT;
      }
      return game;
   }

   /** Sends a command through the game's own session and waits until the server's frames are read. */
   static void command(String command) throws Exception {
      GameScreen.connection.send(GameScreen.connection, command);
      Thread.sleep(400);
   }

   /** Whether the server received a command starting with prefix since the last call. */
   static boolean received(String prefix) throws Exception {
      Thread.sleep(300);
      boolean found = printed.toString().indexOf("command: " + prefix) >= 0;
      printed.setLength(0);
      return found;
   }

   /** One frame: the loop's tick, then a paint on an offscreen image. */
   static void frame() {
      game.tick();
      Image image = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
      game.paint(image.getGraphics());
   }

   static void key(int code) {
      game.keyPressed(code);
      frame();
   }

   static void tap(int x, int y) {
      game.pointerPressed(x, y);
      frame();
   }
}
