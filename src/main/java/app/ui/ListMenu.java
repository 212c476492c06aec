/*
 * Shows a list or menu dialog in one of several layouts chosen by `kindCode`, turns key codes into
 * cursor moves or actions, and runs string commands of the form "T:rest". `open` resets the state
 * and wraps text for the layout, `show` draws it and `refresh` draws the popup or soft-key labels.
 * `handleKey` routes each key by kind, and by the static `expanded` flag, to local cursor changes,
 * `handleListKey` or `handleFilteredKey`. `filterItems` builds `visibleItems` and sets `expanded`,
 * so later keys go to the popup handler. `focusedItem` and `expanded` are static, so every
 * instance shares them.
 */
package app.ui;

import java.util.Vector;

public final class ListMenu extends ItemInfo implements MenuListener, Labels {
   /**
    * Pixel width of the widest visible option body plus two characters; `filterItems` recomputes
    * it.
    */
   public short maxWidth;
   /**
    * Option items; the `note` of each holds the command string that runs when it is chosen.
    */
   public Vector items = new Vector();
   /**
    * Subset of `items` that `filterItems` lets through; `selectedIndex` indexes it while
    * `expanded` is set.
    */
   public Vector visibleItems;
   /**
    * Content rows of the list; `lineOffset` or `scrollOffset` chooses one, depending on the kind
    * and the command.
    */
   public Vector entries;
   /**
    * Wrapped body text for kinds 2, 19 and 26; `parseName` also matches these lines against
    * `Strings.fieldLabels` to pick an '&' field.
    */
   public String[] lines;
   /**
    * When it is longer than one character, key 131072 in the default kind sends `prefix` & the
    * focused note instead of running an item.
    */
   public String prefix;
   /**
    * When it is 2, `show` also copies the player's slots and draws a portrait.
    */
   public byte state;
   /**
    * Set to -1 before soft-key and 524288 commands so the S-command branch of `executeCommand`
    * skips the selected-item lookup.
    */
   public byte selectedIndex;
   public byte pageCount;
   /**
    * Shared by all instances and cleared by `reset`. Its `stock` bits gate which options show, and
    * its `note` is appended to S commands.
    */
   public static ItemInfo focusedItem;
   /**
    * Also serves as the entry index for F:0 and for several L actions in `executeCommand`.
    */
   public byte scrollOffset;
   public byte lineOffset;
   public byte pendingOffset;
   /**
    * When -1, the item chosen in the filtered popup is sent as it is instead of going through
    * `executeCommand`.
    */
   private int filterIndex;
   /**
    * Static flag that is true while the filtered option popup is open; `handleKey` then sends keys
    * to `handleFilteredKey`.
    */
   public static boolean expanded;
   String[] wrappedText;
   /**
    * Supplies `screen` and `items`; `open` sets it, and key handling needs it set first.
    */
   public ListOwner owner;
   int slotIndex;
   String leftAction;
   String rightAction;

   /**
    * Passes a null and zero geometry to `ItemInfo`. `items` is created at its field, and the other
    * vectors are created here.
    */
   public ListMenu(byte kind, String caption, String action) {
      super(kind, null, caption, action, 0, 0, 0, 0);
      this.visibleItems = new Vector();
      this.entries = new Vector();
      this.prefix = null;
      this.state = 0;
   }

   public final void refresh() {
      // Friend-style titles with no entries, while the popup is expanded, anchor the popup one
      // line height above the bottom of the screen.
      if ((this.title.trim().startsWith("Bạn") || this.title.trim().startsWith("Danh sách đen")) && this.entries.size() == 0 && expanded) {
         GameScreen.menuView.drawPopupMenu(this, 0, GameScreen.screenHeight - GameScreen.lineHeight);
      } else {
         if (!GameScreen.popupOpen && this.items.size() > 0) {
            if (expanded) {
               GameScreen.listScroll = 0;
               // Anchors the popup so its rows end at the screen bottom, each row `lineHeight`+2
               // tall; with height 320, `lineHeight` 14 and 3 visible items, y = 320 - 48 = 272.
               GameScreen.menuView.drawPopupMenu(this, 0, GameScreen.screenHeight - this.visibleItems.size() * (GameScreen.lineHeight + 2));
            } else if (this.items.size() > 0) {
               ItemInfo first = (ItemInfo)this.items.elementAt(0);
               // A single option shows its own body as the left soft-key label, and several
               // options show "Menu".
               GameScreen.menuView.drawSoftKeys(this.items.size() == 1 ? first.body : "Menu", "Quay lại");
            } else {
               GameScreen.menuView.drawSoftKeys("Xác nhận", "Quay lại");
            }
         } else {
            // With no options, or while another popup is open, only the right soft key is
            // labelled.
            GameScreen.menuView.drawSoftKeys(null, "Quay lại");
         }

      }
   }

   /**
    * Tries the markers in a fixed order and returns the first match, so a text holding "/n" never
    * reaches the later rules.
    */
   private String parseName(String text) {
      if (text.indexOf("/n") != -1) {
         return text.substring(0, text.indexOf("/n"));
      } else if (text.indexOf("[Mật]") != -1 && text.indexOf("Nói với bạn:") != -1) {
         // Takes the text between the first ']' (char code 93) and the phrase that follows the
         // name.
         return text.substring(text.indexOf(93) + 1, text.indexOf("Nói với bạn:"));
      } else if (text.indexOf("[Mật]Bạn với") != -1 && text.indexOf("nói: ") != -1) {
         // Skips the three characters of "với" and stops before "nói: ".
         return text.substring(text.indexOf("với") + 3, text.indexOf("nói: "));
      } else if (text.indexOf(93) != -1 && text.indexOf('：') > 4) {
         return text.substring(text.indexOf(93) + 1, text.indexOf('：'));
      } else {
         if (text.indexOf(38) != -1 && this.lines != null) {
            // pick the '&'-separated field that matches a known label line
            int field = 0;

            // The break leaves only the label loop, so when several lines match, the last matching
            // line index wins; with no match, `field` stays 0.
            for(int line = 0; line < this.lines.length; ++line) {
               for(int label = 0; label < Strings.fieldLabels.length; ++label) {
                  if (this.lines[line].equals(Strings.fieldLabels[label])) {
                     field = line;
                     break;
                  }
               }
            }

            int separator = text.indexOf('&');
            int count = 0;
            int start = 0;

            // `count` numbers the field that ends at `separator`. For "a&b&c" with field 1, the
            // first pass moves `start` to 1, and the second returns substring(2,3) = "b".
            while(separator != -1) {
               if (count == field) {
                  if (field == 0) {
                     // The first field has no leading '&', so it starts at 0 and is not skipped
                     // over.
                     return text.substring(start, separator);
                  } else {
                     // `start` holds the position of the previous '&', so +1 drops it.
                     String part = text.substring(start + 1, separator);
                     int bar = part.indexOf('|');
                     if (bar != -1) {
                        // Drops the bar and the two characters after it.
                        part = part.substring(bar + 3);
                     }

                     return part;
                  }
               }

               start = separator;
               separator = text.indexOf('&', separator + 1);
               ++count;
            }

            // The last field has no trailing '&'; for "a&b&c" with field 2, the loop ends with
            // count 2 and start 3 and returns "c".
            if (count == field) {
               return text.substring(start + 1);
            }
         }

         if (text.indexOf(93) != -1 && text.indexOf(40) != -1) {
            return text.substring(text.indexOf(93) + 1, text.indexOf("("));
         } else {
            // Falls back to the text before '(', then to the text between the bar+3 and three
            // characters before the end, and otherwise to the whole text.
            return text.indexOf(40) != -1 ? text.substring(0, text.indexOf("(")) : (text.indexOf('|') != -1 ? text.substring(text.indexOf('|') + 3, text.length() - 3) : text);
         }
      }
   }

   /**
    * Callers reach this only with at least one item, because `maxWidth` is seeded from `items`
    * element 0 even when that item is later filtered out.
    */
   private void filterItems(int filter) {
      this.filterIndex = filter;
      this.selectedIndex = 0;
      this.visibleItems.removeAllElements();
      GameScreen.popupOpen = false;
      this.maxWidth = (short)((((ItemInfo)this.items.elementAt(0)).body.length() + 2) * GameScreen.charWidth);

      for(int index = 0; index < this.items.size(); ++index) {
         ItemInfo item = (ItemInfo)this.items.elementAt(index);
         // bit n of the focused item's stock enables option n
         if (focusedItem == null || filter == -1 || (focusedItem.stock & 1 << index) > 0) {
            this.visibleItems.addElement(item);
            if ((item.body.length() + 2) * GameScreen.charWidth > this.maxWidth) {
               this.maxWidth = (short)((item.body.length() + 2) * GameScreen.charWidth);
            }
         }
      }

      // From here on, `handleKey` routes keys to `handleFilteredKey` until a select or back key
      // clears the flag.
      expanded = true;
   }

   /**
    * Calls `reset(true)`, which clears the shared `focusedItem` and `expanded` before the
    * kind-specific text is prepared.
    */
   public final void open(ListOwner owner) {
      BaseScreen.cursor = 0;
      this.owner = owner;
      int width = GameScreen.screenWidth - BaseScreen.topMargin;
      this.reset(true);
      switch(this.kindCode) {
      case 1:
      case 18:
      case 22:
         // Starts the text view at the line `Selection` currently records.
         this.lineOffset = (byte)Selection.currentLine;
         int textWidth = width - BaseScreen.sideMargin;
         // Replaces the "(N)" placeholder with the player's name before wrapping, so the line
         // widths fit the real name.
         this.body = TextUtil.replace(this.body, "(N)", GameScreen.player.name);
         GameScreen.selectPending = false;
         GameScreen.selectMode = false;
         // Screens at least 400 wide wrap at a fixed 370 pixels.
         if (GameScreen.screenWidth >= 400) {
            textWidth = 370;
         }

         this.wrappedText = TextUtil.wrap(this.body, textWidth);
         return;
      case 2:
         this.lines = TextUtil.wrap(this.body, width);
         return;
      case 16:
         // Kind 16 only turns off text input and wraps nothing.
         GameScreen.inputActive = false;
         break;
      case 19:
      case 26:
         // Kinds 19 and 26 wrap the title into `wrappedText` and the body into `lines`, and
         // `handleKey` scrolls over both.
         this.wrappedText = TextUtil.wrap(this.title, width);
         this.lines = TextUtil.wrap(this.body, width);
         return;
      default:
         break;
      }

   }

   public final void setText(String[] text) {
      this.wrappedText = text;
   }

   public final void setLines(String[] lines) {
      this.lines = lines;
   }

   public final void handleKey(Session session, int key) {
      switch(key) {
      // soft keys run the left and right actions
      case 2048:
         if (this.leftAction != null && !this.leftAction.equals("")) {
            // -1 tells the S-command branch not to rebuild the command from a selected option.
            this.selectedIndex = -1;
            this.executeCommand(session, this.leftAction);
         }

         return;
      case 4096:
         if (this.rightAction != null && !this.rightAction.equals("")) {
            this.selectedIndex = -1;
            this.executeCommand(session, this.rightAction);
         }

         return;
      default:
         // In target-pick mode a positive pick sends the target type, id and pick as one S
         // command, 0 cancels the mode, and a negative pick keeps it open.
         if (GameScreen.selectPending && GameScreen.selectMode) {
            int picked = this.owner.screen.pickTarget(key);
            if (picked > 0) {
               GameScreen.selectPending = false;
               GameScreen.selectMode = false;
               session.send(session, "S:1" + this.owner.screen.targetType + "&" + this.owner.screen.targetId + "&" + picked);
               return;
            }

            if (picked == 0) {
               GameScreen.selectPending = false;
               GameScreen.selectMode = false;
            }
         } else {
            switch(this.kindCode) {
            case 1:
            case 18:
            case 22:
               switch(key) {
               case 8192:
                  // Wraps to the last item; the size check keeps an empty list from wrapping to
                  // -1.
                  if (this.items.size() > 0 && --this.selectedIndex < 0) {
                     this.selectedIndex = (byte)(this.items.size() - 1);
                     return;
                  }
                  break;
               case 16384:
                  // Wraps past the last item back to 0; on an empty list, 1 > -1 also resets it to
                  // 0.
                  if (++this.selectedIndex > this.items.size() - 1) {
                     this.selectedIndex = 0;
                     return;
                  }
                  break;
               case 32768:
                  if (--this.scrollOffset < 0) {
                     this.scrollOffset = (byte)(this.pageCount - 1);
                     return;
                  }
                  break;
               case 65536:
                  if (++this.scrollOffset > this.pageCount - 1) {
                     this.scrollOffset = 0;
                     return;
                  }
                  break;
               case 131072:
                  // Runs the chosen option's note and then always clears the screen target.
                  if (this.items.size() > 0 && this.selectedIndex < this.items.size()) {
                     this.executeCommand(session, ((ItemInfo)this.items.elementAt(this.selectedIndex)).note);
                  }

                  GameScreen.instance.target = null;
                  break;
               case 262144:
                  // With no options the menu's own note runs; otherwise the selected option's note
                  // runs.
                  if (this.items.size() == 0) {
                     this.executeCommand(session, this.note);
                  }

                  if (this.items.size() > 0 && this.selectedIndex < this.items.size()) {
                     this.executeCommand(session, ((ItemInfo)this.items.elementAt(this.selectedIndex)).note);
                  }

                  GameScreen.instance.target = null;
                  break;
               case 524288:
                  // A "POP" note only clears the target and does not run as a command.
                  if (this.note.equals("POP")) {
                     GameScreen.instance.target = null;
                  } else {
                     this.executeCommand(session, this.note);
                  }
               }
               break;
            case 2:
               if (expanded) {
                  this.handleFilteredKey(session, key);
                  break;
               } else {
                  switch(key) {
                  case 8192:
                     // Kind 2 clamps its scrolling at both ends instead of wrapping.
                     if (--this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                        return;
                     }
                     break;
                  case 16384:
                     if (++this.scrollOffset > this.pageCount - 1) {
                        this.scrollOffset = (byte)(this.pageCount - 1);
                        return;
                     }
                     break;
                  case 131072:
                  case 262144:
                     // A single option runs at once, while several open the filtered popup; filter
                     // 0 applies the `stock` bits of `focusedItem` when one is set.
                     if (this.items.size() == 1) {
                        ItemInfo item = (ItemInfo)this.items.elementAt(this.selectedIndex);
                        this.executeCommand(session, "" + item.note);
                     } else if (this.items.size() > 1) {
                        this.filterItems(0);
                     }
                     break;
                  case 524288:
                     this.executeCommand(session, this.note);
                  }
               }
               break;
            case 8:
               return;
            case 19:
            case 26:
               if (expanded) {
                  this.handleFilteredKey(session, key);
                  break;
               } else {
                  // Counts the entry rows and text lines together to decide whether the view
                  // overflows the visible rows.
                  int total = this.entries.size() + this.lines.length;
                  byte rows = GameScreen.menuView.visibleRows;
                  switch(key) {
                  case 8192:
                     // Kind 26 walks the entries and wraps; the other kinds stop at 0.
                     if (this.kindCode == 26) {
                        if (--this.lineOffset < 0) {
                           this.lineOffset = (byte)(this.entries.size() - 1);
                           return;
                        }
                     } else if (--this.lineOffset < 0) {
                        this.lineOffset = 0;
                        return;
                     }
                     break;
                  case 16384:
                     // For an overflowing kind 19 view the offset stops at total-rows; with 12
                     // rows of content and 8 visible it stops at 4.
                     if (this.kindCode != 26 && total > rows) {
                        ++this.lineOffset;
                        if (this.lineOffset > total - rows) {
                           this.lineOffset = (byte)(total - rows);
                           if (this.lineOffset < 0) {
                              this.lineOffset = 0;
                              return;
                           }
                        }
                     } else if (++this.lineOffset > this.entries.size() - 1) {
                        this.lineOffset = 0;
                        return;
                     }
                     break;
                  case 32768:
                     if (--this.scrollOffset < 0) {
                        this.scrollOffset = (byte)(this.pageCount - 1);
                        return;
                     }
                     break;
                  case 65536:
                     if (++this.scrollOffset > this.pageCount - 1) {
                        this.scrollOffset = 0;
                        return;
                     }
                     break;
                  case 131072:
                     // Kind 26 makes the entry under `lineOffset` the focus and sends it with
                     // `leftAction` as a fixed-format S command.
                     if (this.kindCode == 26) {
                        if (this.entries.size() > this.lineOffset) {
                           focusedItem = (ItemInfo)this.entries.elementAt(this.lineOffset);
                           if (focusedItem != null && !this.leftAction.equals("")) {
                              this.executeCommand(session, "S:14100&2&" + this.leftAction + "&" + focusedItem.note);
                              return;
                           }
                        }
                     } else {
                        // entry under the cursor once the text lines have scrolled away
                        int index = this.lines.length - this.lineOffset - (rows - 1);
                        // When everything fits on screen, `lineOffset` is the entry index itself.
                        if (total <= rows) {
                           index = this.lineOffset;
                        }

                        if (this.entries.size() > 0 && index >= 0 && index < this.entries.size()) {
                           ItemInfo entry = (ItemInfo)this.entries.elementAt(index);
                           GameScreen.connection.send(session, "S:12215&" + entry.note);
                           return;
                        }
                     }
                     break;
                  case 262144:
                     if (this.items.size() == 1) {
                        ItemInfo item = (ItemInfo)this.items.elementAt(this.selectedIndex);
                        String command = item.note;
                        // Reads the four characters after "S:" and its mode digit as a code;
                        // "S:12703&x" gives 2703, which appends the first entry's note.
                        int code = Integer.parseInt(command.substring(3, 7));
                        if (code == 2703 && this.entries.size() > 0) {
                           ItemInfo firstEntry = (ItemInfo)this.entries.elementAt(0);
                           command = command + "&" + firstEntry.note;
                        }

                        GameScreen.connection.send(session, command);
                     } else if (this.items.size() > 1) {
                        // Kind 26 filters by its current line, so the `stock` bits apply. Kind 19
                        // uses -1, so the chosen option is sent as it is.
                        if (this.kindCode == 26) {
                           this.filterItems(this.lineOffset);
                        } else {
                           this.filterItems(-1);
                        }
                     } else {
                        this.executeCommand(session, this.note);
                     }
                     break;
                  case 524288:
                     this.executeCommand(session, this.note);
                  }
               }
               break;
            case 20:
               this.handleListKey(session, key);
               break;
            default:
               // In the default kind, while a popup is open, both select keys only close it.
               if (GameScreen.popupOpen && (key == 262144 || key == 131072)) {
                  GameScreen.instance.closePopup();
               } else if (this.title.trim().startsWith(Strings.inputTitles[0]) && GameScreen.selectMode) {
                  this.owner.screen.handleTargetKey(key);
               } else if (expanded) {
                  this.handleFilteredKey(session, key);
               } else {
                  switch(key) {
                  case 8192:
                     // Unclamped scrolling; the redraw shows the new offset at once.
                     --this.scrollOffset;
                     GameScreen.redraw();
                     return;
                  case 16384:
                     ++this.scrollOffset;
                     GameScreen.redraw();
                     return;
                  case 32768:
                     --BaseScreen.cursor;
                     return;
                  case 65536:
                     ++BaseScreen.cursor;
                     return;
                  case 131072:
                     // Without a usable prefix and focus this case falls through into the 262144
                     // handling.
                     if (focusedItem != null && this.prefix != null && this.prefix.length() > 1 && focusedItem.note.length() > 0) {
                        GameScreen.connection.send(session, this.prefix + "&" + focusedItem.note);
                        return;
                     }
                  case 262144:
                     // Two titles store the parsed focus name as the first chat name, and the
                     // server-choice title stores it as the saved server name.
                     if (!this.title.trim().equals("Người chơi xung quanh") && !this.title.trim().equals("Bạn")) {
                        if (this.title.startsWith("Chọn máy chủ") && focusedItem != null) {
                           SaveStore.serverName = this.parseName(focusedItem.body);
                        }
                     } else if (this.items.size() == 1 && focusedItem != null) {
                        String name = this.parseName(focusedItem.body);
                        if (name == null) {
                           break;
                        }

                        this.owner.screen.chatNames[0] = name;
                     }

                     // A single option runs directly when there is no focus or bit 0 of the focus
                     // `stock` is set, unless the focused note is empty.
                     if (this.items.size() == 1 && (focusedItem == null || (focusedItem.stock & 1) > 0)) {
                        ItemInfo onlyItem = (ItemInfo)this.items.elementAt(0);
                        String command = onlyItem.note;
                        if (focusedItem != null && focusedItem.note != null && focusedItem.note.equals("")) {
                           break;
                        }

                        this.executeCommand(session, command);
                        return;
                     }

                     if (focusedItem != null) {
                        if (this.items.size() > 1) {
                           // Several options open the popup with `scrollOffset` as the filter; any
                           // value other than -1 makes the `stock` bits apply.
                           this.filterItems(this.scrollOffset);
                           return;
                        }

                        if (this.items.size() == 1 && !focusedItem.note.equals("")) {
                           ItemInfo onlyItem = (ItemInfo)this.items.elementAt(0);
                           this.executeCommand(session, onlyItem.note);
                           return;
                        }
                     }
                     break;
                  case 524288:
                     this.selectedIndex = -1;
                     this.executeCommand(session, this.note);
                  }
               }
            }
         }

      }
   }

   /**
    * Kind 20 moves a scroll offset over the entries, and the select key runs the option only when
    * there is exactly one.
    */
   private void handleListKey(Session session, int key) {
      switch(key) {
      case 8192:
         --this.scrollOffset;
         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }
         break;
      case 16384:
         // Visible rows after an 80-pixel reserve; a height of 320 with `lineHeight` 14 gives
         // 240/16 = 15 rows.
         int rows = (GameScreen.screenHeight - 80) / (GameScreen.lineHeight + 2);
         int size = this.entries.size();
         if (size > rows) {
            ++this.scrollOffset;
            if (this.scrollOffset > size - rows) {
               this.scrollOffset = (byte)(size - rows);
            }

            // skip the extra wrapped lines of the entries on screen
            int extraLines = 0;

            // Each entry that wraps into k lines adds k-1. With offset 2, 3 rows and entries of 1,
            // 2 and 3 lines, 3 is added and the offset becomes 5.
            for(int index = this.scrollOffset; index < rows + this.scrollOffset; ++index) {
               ItemInfo entry = (ItemInfo)this.entries.elementAt(index);
               extraLines = extraLines + TextUtil.wrap(entry.body, GameScreen.screenWidth - BaseScreen.topMargin).length - 1;
            }

            this.scrollOffset = (byte)(this.scrollOffset + extraLines);
         }
         break;
      case 262144:
         if (this.items.size() == 1) {
            ItemInfo item = (ItemInfo)this.items.elementAt(0);
            this.executeCommand(session, item.note);
         }
         break;
      case 524288:
         this.executeCommand(session, this.note);
      }

   }

   /**
    * Moves the selection through `visibleItems` with wrap-around and runs or dismisses the chosen
    * option.
    */
   private void handleFilteredKey(Session session, int key) {
      switch(key) {
      case 8192:
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = (byte)(this.visibleItems.size() - 1);
            return;
         }
         break;
      case 16384:
         ++this.selectedIndex;
         if (this.selectedIndex >= this.visibleItems.size()) {
            this.selectedIndex = 0;
            return;
         }
         break;
      case 131072:
      case 262144:
         // Closes the popup before running, so an out-of-range selection just dismisses it.
         expanded = false;
         if (this.selectedIndex >= this.visibleItems.size()) {
            return;
         }

         ItemInfo item = (ItemInfo)this.visibleItems.elementAt(this.selectedIndex);
         String command = item.note;
         // Sends the raw note for an unfiltered popup. Otherwise `executeCommand` may append the
         // focus note and choice to an S command.
         if (this.filterIndex == -1) {
            GameScreen.connection.send(session, command);
            return;
         }

         this.executeCommand(session, command);
         break;
      case 524288:
         expanded = false;
         return;
      }

   }

   /**
    * Lists the kinds that count as interactive; every other kind, including any unlisted value,
    * returns false.
    */
   public final boolean isInteractive() {
      switch(this.kindCode) {
      case 2:
      case 3:
      case 10:
      case 16:
      case 19:
      case 20:
      case 26:
         return true;
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 17:
      case 18:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      default:
         return false;
      }
   }

   public final void show() {
      switch(this.kindCode) {
      case 1:
         // Kind 1 passes true unless its note is "POP".
         GameScreen.menuView.drawItemList(this, !this.note.equals("POP"));
         break;
      case 2:
         GameScreen.menuView.drawMissionText(this);
         break;
      case 3:
      case 10:
      case 16:
         GameScreen.menuView.drawMissionList(this);
         break;
      case 18:
         GameScreen.menuView.drawItemList(this, false);
         break;
      case 19:
      case 26:
         GameScreen.menuView.drawTaskDetail(this, this.kindCode);
         break;
      case 20:
         GameScreen.menuView.drawDetailList(this);
         break;
      case 22:
         GameScreen.menuView.drawItemList(this, false);
      }

      if (this.state == 2) {
         // Copies as many slots as the screen's array holds, so the player's array must be at
         // least that long.
         for(int index = 0; index < GameScreen.instance.slots.length; ++index) {
            GameScreen.instance.slots[index] = GameScreen.player.slots[index];
         }

         GameScreen.instance.drawPortrait(GameScreen.screenWidth - 50, 100, false);
      }

   }

   /**
    * The first character picks the handler and the second must be ':'; shorter strings are
    * ignored. Any exception is printed and closes the menu, so a bad number in the command ends
    * the dialog.
    */
   private void executeCommand(Session session, String command) {
      try {
         if (command == null || command.length() < 2) {
            return;
         }

         char type = command.charAt(0);
         char separator = command.charAt(1);
         if (separator != ':') {
            return;
         }

         switch(type) {
         case 'B':
            // Hands the text after "B:" to the screen's own command runner; its failures are
            // swallowed and do not close the menu.
            try {
               command = command.substring(2, command.length());
               GameScreen.instance.executeCommand(command, "");
            } catch (Exception ignored) {
            }
            break;
         case 'F':
            int target;
            // "F:0" takes the target from the note of the entry at `scrollOffset`. Other forms
            // parse from index 3 on, so "F:07" gives 7.
            if (command.equals("F:0")) {
               ItemInfo entry = (ItemInfo)this.entries.elementAt(this.scrollOffset);
               target = Integer.parseInt(entry.note);
            } else {
               target = Integer.parseInt(command.substring(3, command.length()));
            }

            // The view is reset even when the target is out of range and `jumpTarget` is left
            // unchanged.
            GameScreen.resetView();
            if (target >= 0 && target < this.owner.items.size()) {
               BaseScreen.jumpTarget = (byte)target;
            }
            return;
         case 'L':
            // The number after "L:" selects a local action; an action not listed below goes to
            // `runAction`.
            int action = Integer.parseInt(command.substring(2, command.length()));
            switch(action) {
            case 4:
               GameScreen.busy = false;
               this.owner.screen.closeMenu();
               return;
            case 24:
               // When connected, action 24 only closes the menu. Otherwise it opens the select screen.
               if (GameScreen.connected) {
                  this.owner.screen.closeMenu();
                  return;
               }

               GameScreen.openScreen(GameScreen.SCREEN_SELECT);
               return;
            case 27:
               // Needs a focused item because its note becomes the popup content.
               if (focusedItem == null) {
                  return;
               }

               this.owner.screen.openPopup((byte)1, focusedItem.note, true);
               return;
            case 33:
               this.owner.screen.openPanel((byte)1);
               return;
            case 34:
               this.owner.screen.openPanel((byte)2);
               return;
            case 36: {
               String name = "";
               // Only friend-style titles open chat with the parsed name of the entry at
               // `scrollOffset`; other titles open it with an empty name and false.
               if (!this.title.trim().startsWith("Bạn") && !this.title.trim().startsWith("Danh sách đen")) {
                  this.owner.screen.openChat(name, false);
                  return;
               }

               if (this.entries.size() > this.scrollOffset) {
                  name = this.parseName(((ItemInfo)this.entries.elementAt(this.scrollOffset)).body);
               }

               this.owner.screen.openChat(name, true);
               return;
            }
            case 52:
               this.owner.screen.openPanel((byte)20);
               return;
            case 70:
               // Makes the entry at `scrollOffset` the focus before the purchase or request
               // starts; an offset past the entries does nothing.
               if (this.scrollOffset < this.entries.size()) {
                  focusedItem = (ItemInfo)this.entries.elementAt(this.scrollOffset);
                  GameMIDlet.startPurchase();
                  return;
               }

               return;
            case 71:
               if (this.scrollOffset < this.entries.size()) {
                  focusedItem = (ItemInfo)this.entries.elementAt(this.scrollOffset);
                  GameMIDlet.startRequest();
                  return;
               }

               return;
            case 119:
               this.owner.screen.openPanel((byte)0);
               return;
            case 120:
               this.owner.screen.openTab((byte)11);
               return;
            case 123: {
               ItemInfo entry = (ItemInfo)this.entries.elementAt(this.scrollOffset);
               this.owner.screen.showItem(entry.note);
               return;
            }
            case 150:
               focusedItem = (ItemInfo)this.entries.elementAt(this.scrollOffset);
               this.owner.screen.showPlayer(focusedItem.body);
               return;
            case 260:
               this.owner.screen.openChat("", true);
               return;
            default:
               // The server-choice title also resets the login state before action 1 runs.
               if (this.title.startsWith("Chọn máy chủ") && action == 1) {
                  GameScreen.resetLogin();
               }

               this.owner.screen.runAction(action);
               return;
            }
         case 'R':
            // Runs the focused item's note in place of this command. R notes are dropped, which
            // keeps the recursive call below from re-entering this branch.
            if (focusedItem == null) {
               return;
            }

            if (focusedItem.note.startsWith("R:")) {
               return;
            }

            if (focusedItem.note.startsWith("S:")) {
               GameScreen.connection.send(session, focusedItem.note);
               return;
            }

            this.executeCommand(session, focusedItem.note);
            break;
         case 'S':
            // Mode '0' sends the command unchanged, whatever the kind.
            char mode = command.charAt(2);
            if (mode == '0') {
               GameScreen.connection.send(session, command);
               return;
            }

            switch(this.kindCode) {
            case 3:
            case 10:
            case 16:
            case 19:
               // For these kinds the incoming command is replaced by the selected option's note,
               // extended with the focus note and choice.
               if (this.selectedIndex >= 0) {
                  ItemInfo selected;
                  // Outside the filtered popup the index falls back to `items` itself.
                  if (this.selectedIndex >= this.visibleItems.size()) {
                     selected = (ItemInfo)this.items.elementAt(this.selectedIndex);
                  } else {
                     selected = (ItemInfo)this.visibleItems.elementAt(this.selectedIndex);
                  }

                  // With no focus, the entry at `scrollOffset`, or else the first entry, becomes
                  // the focus.
                  if (focusedItem == null && this.entries.size() > 0) {
                     focusedItem = (ItemInfo)this.entries.elementAt(this.scrollOffset < this.entries.size() ? this.scrollOffset : 0);
                  }

                  command = selected.note;
                  if (focusedItem != null) {
                     // Empty and "DYREQ&" notes are not appended.
                     if (!focusedItem.note.equals("") && !focusedItem.note.equals("DYREQ&")) {
                        command = command + "&" + focusedItem.note;
                     }

                     // The choice is indexed by the selected visible item's position in `items`;
                     // with items [A,B,C] and visible [A,C], selection 1 picks choice 2.
                     if (focusedItem.choices != null && this.selectedIndex >= 0 && this.selectedIndex < this.visibleItems.size()) {
                        for(int index = 0; index < this.items.size(); ++index) {
                           if (this.items.elementAt(index).equals(this.visibleItems.elementAt(this.selectedIndex))) {
                              command = command + "&" + focusedItem.choices[index];
                              break;
                           }
                        }
                     }
                  }
               }

               if (this.kindCode == 10) {
                  // Takes the code between the mode digit and the first '&', so "S:12706&5" yields
                  // 2706 and gets `jumpTarget` appended. Without an '&' the parse fails and the
                  // command stays as it is.
                  int codeStart = command.indexOf(":") + 2;
                  int codeEnd = command.indexOf("&");

                  try {
                     int code = Integer.parseInt(command.substring(codeStart, codeEnd));
                     if (code == 2706) {
                        command = command + "&" + BaseScreen.jumpTarget;
                     }
                  } catch (Exception ignored) {
                  }
               }

               GameScreen.connection.send(session, command);
               return;
            default:
               GameScreen.connection.send(session, command);
               return;
            }
         default:
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.owner.screen.closeMenu();
      }

   }

   /**
    * Clears the static `focusedItem` for every instance. `expanded` is kept unless the caller
    * asks, so a popup can survive a partial reset.
    */
   public final void reset(boolean clearExpanded) {
      focusedItem = null;
      this.filterIndex = 0;
      this.selectedIndex = 0;
      this.pageCount = 0;
      if (clearExpanded) {
         expanded = false;
      }

      this.visibleItems.removeAllElements();
      this.lineOffset = 0;
      this.scrollOffset = 0;
   }

}
