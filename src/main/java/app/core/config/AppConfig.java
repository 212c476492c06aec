/*
 * Global flag: when compact is set, the main menu's rows map one entry later.
 */
package app.core.config;

public class AppConfig {
   public static boolean compact = false;
}
