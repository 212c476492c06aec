package app.ui;
import javax.microedition.lcdui.Image;

public class MenuScreen extends BaseScreen {

    protected GameState game;
    private byte[][] slotLayout = new byte[][]{{4}, {4}, {2, 6}, {1, 3, 5, 7}, {1, 3, 5, 7}, {1, 2, 3, 5, 6, 7}, {3, 6}};
    private byte[][] itemGroups = new byte[][]{{10}, {20, 21}, {30, 31}, {32, 33}, {40}, {41}, {42}, {43}, {50}, {52, 51}, {53, 54}, {55}, {}, {}, {60}, {}, {61}, {}, {}, {}};

    public byte margin = 25;

    private static int[] colors = new int[]{0xff0000, 0xf5b01b, 0xffff00, 0x9c400};

    /**
     * Draws the row list as a popup 40px above sy. An empty list collapses ListMenu.expanded and
     * shows only the confirm and back keys.
     */
    public final void drawTaskDetail(ListMenu list, int x, int sy) {
        if (list.visibleItems.size() <= 0) {
            this.drawSoftKeys("Xác nhận", "Quay lại");
            ListMenu.expanded = false;
        } else {
            this.drawSoftKeys("Menu", "Quay lại");
            sy -= 40;
            // The frame allows lineHeight+4 per row plus 4px padding, while rows advance by
            // lineHeight+2. With 3 rows and lineHeight 12 the frame is 52px high.
            int listH = list.visibleItems.size() * (GameState.lineHeight + 4) + 4;
            drawPanelFrame(0, sy, list.maxWidth + 10, listH);
            // Centres the rows vertically in the frame. With the numbers above, (52 + 6 - 36) / 2
            // puts the first row 11px below the frame top.
            int rowY = sy + (listH + 6 - list.visibleItems.size() * GameState.lineHeight) / 2;

            for (int i = 0; i < list.visibleItems.size(); ++i) {
                int rowH = GameState.lineHeight + 2;
                if (i == list.selectedIndex) {
                    this.drawSmallButton(9, rowY, list.maxWidth - 8);
                }

                ItemInfo item = (ItemInfo) list.visibleItems.elementAt(i);
                // Anchor 17 is Graphics.TOP | HCENTER; the x is the middle of the frame, which is
                // maxWidth+10 wide.
                drawHeaderText(item.body, 0 + list.maxWidth / 2 + 5, rowY, 17, i == list.selectedIndex ? highlightColor : textColor);
                if (GameState.hitTestArea(0, rowY, list.maxWidth, rowH, false)) {
                    // A tap selects the row and queues action 131072 in the same frame. The byte
                    // cast wraps indexes above 127.
                    list.selectedIndex = (byte) i;
                    GameState.pendingAction = 131072;
                }

                rowY += rowH;
            }
        }
    }

    public final void drawTabItems() {
        tabIndex = MathUtil.clamp(tabIndex, game.playerData.tabs.length - 1);
        // When selectedIndex is past the end of this tab, selectedChannel keeps whatever it held
        // before.
        if (selectedIndex < game.playerData.tabs[tabIndex].size()) {
            Channel selected = (Channel) game.playerData.tabs[tabIndex].elementAt(selectedIndex);
            game.playerData.selectedChannel = selected;
        }

        int y = contentTop + 3;
        this.drawTitle(Strings.TITLE, true);
        GameState.flush();
        int boxBottom = GameState.screenHeight - bottomMargin - y - 18;
        int maxItems = this.countRowsInFrame(y, boxBottom);
        int totalTabs = game.playerData.tabs[tabIndex].size();
        int scrollOffset = 0;
        if (maxItems < totalTabs) {
            if (selectedIndex > (maxItems - 1)) {
                // Scrolls just far enough that the selected row is the last visible one. With
                // maxItems 5 and selectedIndex 7 the offset is 3, showing rows 3 to 7.
                scrollOffset = selectedIndex - (maxItems) + 1;
            }
        } else {
            maxItems = totalTabs;
        }

        /* Compute any additional scroll adjustment if expanded item overflows */
        int extraLines = 0;
        if (selectedIndex > maxItems / 2 && tabIndex < totalTabs) {
            Channel expandedCh = game.playerData.selectedChannel;
            extraLines = Math.min(3, expandedCh.lines.length);
            // The expanded row takes up to 3 extra text lines. The pixel overflow is turned into
            // whole rows by integer division, so a partial row is not scrolled.
            int overflow = GameState.lineHeight * extraLines + 4 + maxItems * rowHeight - boxBottom;
            if (overflow > 0) {
                scrollOffset += overflow / rowHeight;
            }
            // The offset never passes the selected row, so it stays on screen.
            if (scrollOffset > selectedIndex) {
                scrollOffset = selectedIndex;
            }
        }

        int panelWidth = GameState.screenWidth - 40;
        int rowY = y + 7;
        // Stops at maxItems, at 60px above the screen bottom, or at the end of the tab, whichever
        // comes first.
        for (int i = 0; i < maxItems && rowY <= GameState.screenHeight - 60 && i + scrollOffset < game.playerData.tabs[tabIndex].size(); ++i) {
            Channel ch = (Channel) game.playerData.tabs[tabIndex].elementAt(i + scrollOffset);
            if (i + scrollOffset == selectedIndex) {
                int visLines = Math.min(3, ch.lines.length);
                int textH = GameState.lineHeight * visLines;
                int expandPanelH = 4 + textH;
                drawPanel(20, rowY - 5, panelWidth, expandPanelH + 4);
                if (GameState.hitTest(20, rowY - 2, panelWidth + 10, expandPanelH)) {
                    GameState.pendingAction = 131072;
                }

                String[] text = ch.lines;
                int fontH = GameState.lineHeight;
                int color = textColor;
                int textY = rowY;
                int maxLines = visLines;
                String[] lines = text;
                if (lines != null) {
                    int linesToDraw = Math.min(lines.length, maxLines);
                    GameState.graphics.setColor(color);
                    for (int li = 0; li < linesToDraw; ++li) {
                        BaseScreen.drawText(lines[li], 25, textY + fontH * li, color);
                        // The colour is read back after each line, so the next line uses whatever
                        // colour is current after drawText.
                        color = GameState.graphics.getColor();
                    }
                }

                rowY += expandPanelH;
            } else {
                String label = ch.lines[0];
                if (ch.lines.length > 1) {
                    // substring(0, length) keeps the whole first line; "..." marks that the
                    // channel has more lines.
                    label = label.substring(0, label.length()) + "...";
                }

                BaseScreen.drawText(label, 25, rowY, textColor);
                if (GameState.hitTest(20, rowY, panelWidth, rowHeight)) {
                    if (i + scrollOffset == selectedIndex) {
                        GameState.pendingAction = 131072;
                    } else {
                        selectedIndex = i + scrollOffset;
                    }
                }

                rowY += rowHeight;
            }
        }

        GameState.flush();
        String left = "Menu";
        String label1;
        if (game.playerData.selectedChannel == null) {
            label1 = "Kênh phát ngôn";
            left = label1;
        } else if (TabConfig.kinds[tabIndex] == 2) {
            label1 = null;
            if (game.playerData.selectedChannel.options != null && game.playerData.selectedChannel.options.length > 0) {
                label1 = "Kiểm tra tư liệu";
            }

            left = label1;
        }

        this.drawSoftKeys(left, "Quay lại");
    }

    public static void drawEntry(Row entry, int rowY) {
        // Kind -1 rows are plain text. Other rows draw a marker icon and one frame of image 36,
        // which is cut into 10 equal-width frames picked by iconId.
        if (entry.kind != -1) {
            drawIcon(10, rowY + 2, 0, entry.kind == 1 ? 41 : 10, 33);
            Image img = loadImage(36);
            GraphicsUtil.drawImage(GameState.graphics, img, entry.iconId, 22, rowY, img.getWidth() / 10, 36);
        } else {
            int color = textColor;
            GameState.graphics.setColor(color);
            drawRowText(5, rowY, entry.text, 20);
        }
    }

    public final void drawChatHints() {
        int gridBottom = GameState.screenHeight - 44;
        int gridRow = game.playerData.computeRows(0, gridBottom);
        if (GameState.state == 4 && GameState.isReady() && !GameState.paused) {
            // The key labels sit 25px above the grid bottom and are drawn only while state 4 is
            // ready and not paused.
            gridRow -= 25;
            String leftLabel = "Phím tắt";
            String rightLabel = "Menu";
            int softKeyY = gridRow;
            if (rightLabel != null && !rightLabel.equals("")) {
                this.drawKeyLabel(rightLabel, 40, softKeyY, 262144);
            }

            if (leftLabel != null && !leftLabel.equals("")) {
                this.drawKeyLabel(leftLabel, GameState.screenWidth - 40, softKeyY, 524288);
            }

            this.drawKeyLabel("Chat", GameState.screenWidth / 2, gridRow, 2048);
        }

        int hintY = gridRow - GameState.lineHeight;
        int hintX = 10;
        if (game.hints != null && game.hints.length > 0) {
            int index = 0;
            drawAlign = 0;
            if (game.hints.length > 1) {
                // hints[0] is always drawn. The others rotate every 30 frames on the line above
                // it. With 4 hints and frame 95, 95/30 % 3 = 0 shows hints[1].
                int i = GameState.frame / 30 % (game.hints.length - 1);
                BaseScreen.drawText(game.hints[i + 1], hintX, hintY - 3 - GameState.lineHeight, 11);
            }

            BaseScreen.drawText(game.hints[index], hintX, hintY, 11);
            // Restores the alignment that was switched to 0 for the hint text.
            drawAlign = 1;
        }

        game.log("聊天后 ");
    }

    public final void updateScroll() {
        if (game.statusLines == null) {
            GameState.showing = false;
        } else {
            // Anchors the list to the bottom edge. With 3 lines, lineHeight 12 and height 240, it
            // starts at y = 240 - 42 - 26 = 172.
            game.statusScroll = this.drawOptionList(0, GameState.screenHeight - game.statusLines.length * (GameState.lineHeight + 2) - 26, game.statusScroll, game.statusLines, false);
        }
    }

    public final void drawGrid() {
        // Cells are 22px; a screen narrower than 62px gives 0 columns, and line 207 then divides
        // by zero.
        game.playerData.columns = (byte) ((GameState.screenWidth - 40) / 22);
        // Half of the leftover width centres the grid. With width 176 there are 6 columns and 4px
        // left over, so xOffset is 14 and the first cell is at x 22.
        int xOffset = (GameState.screenWidth - 40) % 22 + 10;
        int totalRows = game.playerData.columns;
        int itemCount = 21;
        // Rounds up: 21 items in 6 columns need 4 rows.
        int totalItemRows = itemCount / totalRows + (itemCount % totalRows > 0 ? 1 : 0);
        int visibleRows = (GameState.screenHeight - 20 - 20) / 22;
        int topRow = 0;
        int scrollRow = game.playerData.selectedRow;
        // Once the selection passes the visible rows, the view scrolls so the selected row is the
        // bottom one.
        if (game.playerData.selectedRow >= Math.min(totalItemRows, visibleRows)) {
            topRow = game.playerData.selectedRow - Math.min(totalItemRows, visibleRows) + 1;
            scrollRow = Math.min(totalItemRows, visibleRows) - 1;
        }

        drawPanelFrame(20, 30, GameState.screenWidth - 40, 20 + totalItemRows * 22);
        drawFrameButton(15 + xOffset / 2 + game.playerData.selectedCol * 22, 42 + scrollRow * 22, 15, 15);

        for (int row = 0; row < Math.min(totalItemRows, visibleRows); ++row) {
            for (int col = 0; col < game.playerData.columns; ++col) {
                int idx = (topRow + row) * game.playerData.columns + col;
                if (idx < itemCount) {
                    drawIcon(15 + xOffset / 2 + col * 22, 42 + row * 22, 3, col + (topRow + row) * game.playerData.columns, 20);
                }

                if (GameState.hitTest(15 + xOffset / 2 + col * 22, 42 + row * 22, 15, 15)) {
                    game.playerData.selectedCol = (byte) col;
                    game.playerData.selectedRow = (byte) row;
                }
            }
        }

        String leftLabel = "Xác nhận";
        this.drawSoftKeys(leftLabel, "Quay lại");
    }

    public final void drawDetailList(ListMenu list) {
        // The list is drawn in colour 0; textColor is restored to defaultColor at the end.
        textColor = 0;
        this.drawTitleLines(list.wrappedText != null ? list.wrappedText : new String[]{list.title}, false);
        int startY = contentTop;
        int visibleRows = (GameState.screenHeight - 40 - 40) / (GameState.lineHeight + 2);
        int totalEntries = list.entries.size();
        if (totalEntries < visibleRows) {
            visibleRows = totalEntries;
        }

        // Clips only when some entries do not fit.
        if (visibleRows != list.entries.size()) {
            GameState.graphics.setClip(0, startY, GameState.screenWidth, visibleRows * (GameState.lineHeight + 2));
        }

        for (int i = list.scrollOffset; i < visibleRows + list.scrollOffset && i < list.entries.size(); ++i) {
            ItemInfo entry = (ItemInfo) list.entries.elementAt(i);
            int rowStartY = startY;
            String body;
            int entryH;
            // Entries are either plain text or "<kind>:<data>"
            if ((body = entry.body).length() > 0) {
                char kind = body.charAt(0);
                // A non-empty body must have at least two characters, because charAt(1) is read
                // before the kind check.
                if (body.charAt(1) != ':') {
                    String[] wrapped = TextUtil.wrap(body, GameState.screenWidth - 30);
                    drawLines(wrapped, 20, startY, GameState.screenHeight - 60 / GameState.lineHeight, textColor);
                    entryH = wrapped.length * (GameState.lineHeight + 2);
                } else {
                    switch (kind) {
                        case 'A': {
                            drawWrappedText(body, 20, startY, (GameState.screenHeight - 60) / GameState.lineHeight, textColor);
                            entryH = rowHeight;
                            break;
                        }
                        case 'B': {
                            // "B:<value>/<max>"
                            int value = Integer.parseInt(body.substring(2, body.indexOf(47)));
                            int max = Integer.parseInt(body.substring(body.indexOf(47) + 1));
                            this.drawBar(20, startY, GameState.screenWidth - 40, value, max, (byte) 3, false);
                            entryH = 20;
                            break;
                        }
                        case 'C': {
                            drawBox(20, startY, this.iconSize, this.iconSize, textColor, textColor);
                            drawIcon(20, startY, 2, entry.icon, 20);
                            BaseScreen.drawText(body.substring(2), 20 + this.iconSize + 2, startY, textColor);
                            entryH = 22;
                            break;
                        }
                        case 'D': {
                            int boxW = GameState.screenWidth - 40;
                            int boxH = GameState.screenHeight - 30 - startY;
                            list.lineCount = (byte) TextUtil.wrap(body.substring(2), GameState.screenWidth - 40 - 16).length;
                            // D boxes shrink to the text height plus 20px when that fits; E boxes
                            // always reach 30px above the bottom.
                            if (boxH > list.lineCount * GameState.lineHeight) {
                                boxH = list.lineCount * GameState.lineHeight + 20;
                            }
                            drawPanelFrame(20, startY, boxW, boxH);
                            // lineCount is replaced by the value drawScrollText returns.
                            list.lineCount = drawScrollText(28, startY + 8, boxH, TextUtil.wrap(body.substring(2), GameState.screenWidth - 40 - 16), list.scrollOffset, textColor);
                            entryH = boxH + 10;
                            break;
                        }
                        case 'E': {
                            int boxW = GameState.screenWidth - 40;
                            int boxH = GameState.screenHeight - 30 - startY;
                            list.lineCount = (byte) TextUtil.wrap(body.substring(2), GameState.screenWidth - 40 - 16).length;
                            drawPanelFrame(20, startY, boxW, boxH);
                            list.lineCount = drawScrollText(28, startY + 8, boxH, TextUtil.wrap(body.substring(2), GameState.screenWidth - 40 - 16), list.scrollOffset, textColor);
                            entryH = boxH + 10;
                            break;
                        }
                        default:
                            // Unknown kinds and empty bodies take no height.
                            entryH = 0;
                            break;
                    }
                }
            } else {
                entryH = 0;
            }
            startY = rowStartY + entryH;
        }

        GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (list.title.startsWith(Strings.SOFT_KEYS[0]) || list.title.startsWith(Strings.SOFT_KEYS[1])) {
            byte offset = list.scrollOffset;
            // The range is the number of scroll positions. With 10 entries and 6 visible, offsets
            // 0 to 4 give 5 positions.
            drawProgressBar(GameState.screenWidth - 15, 40, GameState.screenHeight - 80, offset, totalEntries - visibleRows + 1);
        }

        textColor = defaultColor;
        list.refresh();
    }

}
