/*
 * Holds menu and button definitions read from a DataInputStream and turns key codes into selection
 * moves or commands for the GameScreen host. GameScreen.menuMode decides whether handleKey drives
 * the two-level menus, browsed with atTopLevel, or the flat button list. A chosen value goes to
 * host.executeCommand with an empty second argument.
 */
package app.ui;

import java.io.DataInputStream;

public final class MenuController
  implements MenuListener
{
  public int menuIndex;
  public int itemIndex;
  public int buttonIndex;
  String[] menuNames;
  String[][] subItemNames;
  public boolean atTopLevel;
  String[] buttonNames;
  String[][] subItemValues;
  private String[] buttonValues;
  /**
   * A key equal to the entry at position i selects index i, so 4 picks index 0 and 64 picks index
   * 4.
   */
  public static final int[] keyCodes = { 4, 8, 16, 32, 64, 128, 256, 512, 1024 };

  private GameScreen host;

  public MenuController(GameScreen host)
  {
    this.host = host;
  }

  public final void readMenu(DataInputStream input)
  {
    try
    {
      // The loading flag is cleared on entry, before any byte is read, so it stays cleared even if
      // reading fails.
      GameScreen.loading = false;
      int type;
      switch (type = input.readByte())
      {
      // Type 0 replaces every menu: a count byte, then for each menu its name, an item count byte
      // and that many name and value string pairs.
      case 0:
        byte menuCount = input.readByte();

        // The arrays are swapped in before their entries are read, so a failed read leaves later
        // entries null; the exception is printed and swallowed.
        this.menuNames = new String[menuCount];
        this.subItemNames = new String[menuCount][];
        this.subItemValues = new String[menuCount][];
        for (int menu = 0; menu < menuCount; menu++)
        {
          this.menuNames[menu] = input.readUTF();
          byte itemCount = input.readByte();

          this.subItemNames[menu] = new String[itemCount];
          this.subItemValues[menu] = new String[itemCount];
          for (int item = 0; item < itemCount; item++)
          {
            this.subItemNames[menu][item] = input.readUTF();
            this.subItemValues[menu][item] = input.readUTF();
          }
        }

        break;
      default:
        // any other type updates the single menu at index type - 1
        int index = type - 1;
        // Type 3 rewrites menu 2; with no menus loaded or an index out of range, nothing further
        // is read from the stream.
        if ((this.menuNames != null) && (index >= 0) && (index < this.menuNames.length))
        {
          this.menuNames[index] = input.readUTF();
          byte itemCount = input.readByte();

          this.subItemNames[index] = new String[itemCount];
          this.subItemValues[index] = new String[itemCount];
          for (int item = 0; item < itemCount; item++)
          {
            this.subItemNames[index][item] = input.readUTF();
            this.subItemValues[index][item] = input.readUTF();
          }
        }

        GameScreen.debugLog();
      }

      return;
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public final void readButtons(DataInputStream input)
  {
    try
    {
      GameScreen.loading = false;

      // The leading string is read only to advance the stream and is discarded.
      input.readUTF();

      byte count = input.readByte();

      this.buttonNames = new String[count];
      this.buttonValues = new String[count];
      // If reading fails, the partly read buttons are dropped.
      for (int index = 0; index < count; index++)
      {
        this.buttonNames[index] = input.readUTF();
        this.buttonValues[index] = input.readUTF();
        GameScreen.debugLog();
      }
    }
    catch (Exception exception)
    {
      this.buttonNames = null;
      this.buttonValues = null;
    }
  }

  public final void handleKey(int key)
  {
    // a number key selects the entry at its position and then acts as the select key
    for (int index = 0; index < keyCodes.length; index++)
    {
      if (key == keyCodes[index])
      {
        // For example, 64 at the top level sets menuIndex and buttonIndex to 4, and the rewritten
        // key then runs the select case below in either mode.
        if (this.atTopLevel)
          this.menuIndex = index;
        else
          this.itemIndex = index;
        this.buttonIndex = index;
        key = 131072;
        break;
      }
    }

    if (GameScreen.menuMode)
    {
      switch (key)
      {
      // 16384 moves the current index forward by one and 8192 back by one, with no wrap or clamp,
      // so indices may leave the valid range; the select cases check bounds before use.
      case 16384:
        if (this.atTopLevel)
          this.menuIndex += 1;

        if (!this.atTopLevel)
          this.itemIndex += 1;
        break;
      case 8192:
        if (this.atTopLevel)
          this.menuIndex -= 1;

        if (!this.atTopLevel) {
          this.itemIndex -= 1;
        }break;
      case 32768:
        this.atTopLevel = false;
        break;
      case 131072:
      case 262144:
        if (this.menuIndex >= 0 && this.menuIndex < this.subItemValues.length)
        {
          // A menu with exactly one item runs that item directly, whatever atTopLevel is.
          if (this.subItemValues[this.menuIndex].length == 1)
          {
            this.host.executeCommand(this.subItemValues[this.menuIndex][0], "");
          }
          else if (this.atTopLevel)
          {
            this.atTopLevel = false;
            this.itemIndex = 0;
          }
          else if (this.itemIndex >= 0 && this.itemIndex < this.subItemValues[this.menuIndex].length)
          {
            this.host.executeCommand(this.subItemValues[this.menuIndex][this.itemIndex], "");
          }
        }
        break;
      case 65536:
        this.atTopLevel = true;
        break;
      // When atTopLevel is true this closes the menu; otherwise it sets atTopLevel back to true.
      case 524288:
        if (this.atTopLevel)
          this.host.closeMenu();
        else
          this.atTopLevel = true;
        break;
      }

    }
    else
      switch (key)
      {
      // Outside menu mode only buttons are driven: the same step keys move buttonIndex, and select
      // runs its value only when buttons are loaded and the index is in range.
      case 16384:
        this.buttonIndex += 1;
        break;
      case 8192:
        this.buttonIndex -= 1;
        break;
      case 131072:
      case 262144:
        if ((this.buttonValues != null) && (this.buttonIndex >= 0) && (this.buttonIndex < this.buttonValues.length))
          this.host.executeCommand(this.buttonValues[this.buttonIndex], "");
        break;
      case 524288:
        this.host.closeMenu();
      }
  }

  /**
   * Starts on menu and button 4 with atTopLevel set.
   */
  public final void reset()
  {
    this.menuIndex = 4;
    this.itemIndex = 0;
    this.buttonIndex = 4;
    this.atTopLevel = true;
  }
}
