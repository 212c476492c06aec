package app.ui;

public class TabConfig {
   // Kind per chat tab; kind 2 tabs offer the channel's options.
   public static byte[] kinds = { 0, 1, 2 };
}
