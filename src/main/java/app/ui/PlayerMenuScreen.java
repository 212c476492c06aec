/*
 * Draws the player's menu pages: bag and equipment, form details with aptitude and training views,
 * search, stat points, the node map, summon details, character select and trade. Each draw both
 * paints and handles taps in one pass. Most pages read shared state from the GameScreen singleton
 * held in game and from GameScreen statics. Cursor state lives in inherited fields such as
 * selected, page, subIndex and focusIndex, which several pages wrap into range before use.
 * Hit-test helpers are called at each widget's own position, so a tap moves the cursor in the
 * frame that draws it, and some widgets also set GameScreen.pendingAction to 131072. initLayout
 * has to run before the draws, since it fills the node tables, game and the sizes they read.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class PlayerMenuScreen extends MenuScreen {

    /**
     * Values of phase read by drawItemInfo: 0 draws the form detail page, VIEW_TRAIN draws the
     * aptitude view and VIEW_EXPAND draws the training view.
     */
    private static final byte VIEW_EQUIP = 0;
    private static final byte VIEW_TRAIN = 1;
    private static final byte VIEW_EXPAND = 2;

    /**
     * Fixes the layout at 320x240 and builds the node map read by drawPositionMenu; the draw
     * methods read game, which is assigned here.
     */
    public final void initLayout() {
        // One row per map node, holding x, y and a third value; drawPositionMenu reads only x and
        // y, shifting them by -10 for the 30x30 hit box and by +15 for the pointer.
        nodePositions = new short[][]{
            {39, 100, 10001},
            {35, 138, 10002},
            {47, 172, 10003},
            {95, 143, 10004},
            {99, 186, 10005},
            {86, 105, 10006},
            {77, 62, 10007},
            {138, 56, 10008},
            {158, 25, 10009},
            {220, 55, 10010},
            {249, 93, 10011},
            {282, 68, 10012},
            {236, 144, 10013},
            {170, 177, 10014}
        };

        // each node's neighbour indices; -1 where there is none.
        nodeLinks = new short[][]{
            {-1, 3, 1, -1},
            {0, 3, 2, -1},
            {1, 3, -1, -1},
            {5, 13, 4, 1},
            {3, -1, -1, -1},
            {6, -1, 3, -1},
            {-1, 7, 5, -1},
            {8, 9, -1, 6},
            {-1, -1, 7, -1},
            {-1, -1, 10, 7},
            {9, 11, 12, -1},
            {-1, -1, 10, 10},
            {10, -1, 13, -1},
            {12, -1, -1, 3}
        };

        // Cached here so that each draw method can use the shared singleton through game.
        game = GameScreen.instance;

        rowHeight = 30;
        GameScreen.screenWidth = 320;
        GameScreen.screenHeight = 240;

        GameScreen.screenWidth = 320;
        GameScreen.screenHeight = 240;
        canvasScaled = true;
        columns = 4;
        rows = 2;
        pageSize = 9;
        contentWidth = GameScreen.screenWidth;
        // 320 - 50 = 270.
        panelWidth = (short) (GameScreen.screenWidth - 50);
    }

    /* ----- Bag / equip views ----- */
    public final void drawInventory() {
        // The title shows slotLimits[1] and then the size of itemLists[1], the list drawn as the
        // bag grid below.
        showMessage("Hành trang(" + game.slotLimits[1] + "/" + game.itemLists[1].size() + ")", false);

        // Copies the player's slots into game.slots on every frame, so the equip drawing reflects
        // changes made elsewhere; game.slots must not be longer than player.slots.
        for (int i = 0; i < game.slots.length; i++) {
            game.slots[i] = GameScreen.player.slots[i];
        }

        // List 0 fills the equip slots and list 1 fills the bag grid, which starts at x 150.
        drawEquipSlots(game.itemLists[0]);
        drawItemGrid(game.itemLists[1], 150, contentTop, true);

        // In add mode the left key is the add label when an item is picked and absent otherwise;
        // outside add mode it is Menu with a pick and the sort label without one.
        String softL = "Menu";
        if (GameScreen.addMode) {
            softL = GameScreen.selectedItem == null ? null : "Thêm";
        } else if (GameScreen.selectedItem == null) {
            softL = "Sắp xếp";
        }
        drawBottomTabs();
        drawSoftKeys(softL, "Quay lại");
    }

    /* ----- Item details pages ----- */
    public final void drawItemInfo() {
        showMessage(Strings.itemTitle, false);
        switch (phase) {
        case VIEW_EQUIP:
            // Wraps selected both ways, so with 5 forms a value of 5 becomes 0 and -1 becomes 4.
            if (selected >= game.itemLists[0].size()) {
                selected = 0;
            } else if (selected < 0) {
                selected = game.itemLists[0].size() - 1;
            }
            GameScreen.selectedItem = Item.get(game.itemLists[0], selected);
            // An id of zero or less gets a placeholder icon at x 320/3 + 50 = 156; any other id
            // draws sprite 2720 + id.
            if (GameScreen.selectedItem.id <= 0) {
                drawIcon((GameScreen.screenWidth / 3) + 50, 70, 0, 4, 17);
            } else {
                Painter.draw(GameScreen.getSprite(2720 + GameScreen.selectedItem.id), (GameScreen.screenWidth / 3) + 50, 100, 0);
                // Slot 6 of the player holds the form currently in use, which gets the extra
                // label.
                if (GameScreen.selectedItem.id == GameScreen.player.slots[6]) {
                    drawText("Hiện tại", (GameScreen.screenWidth / 3) + 45, 40, textColor, 0, 17);
                }
            }

            int y = contentTop + 15;
            drawText("Tên hình tượng", 30, y, textColor, 0, 20);
            y += GameScreen.lineHeight + 2;
            drawLabeledRow(25, y, "", GameScreen.selectedItem.description, false);

            // Each cell is a square of side rowHeight (30) in a 6-wide, 2-row grid of 12 cells.
            byte itemSpacing = 5;
            byte itemBoxW = rowHeight;

            y += rowHeight + itemSpacing;
            int x;
            int rowY;
            for (byte i = 0; i < 12; i++) {
                // For i = 7: x = 25 + 1*30 + 10 = 65 and rowY = y + 30, which is the second cell
                // of the lower row.
                x = 25 + (i % 6) * itemBoxW + 10;
                rowY = y + (i / 6) * rowHeight;
                // A tap selects the cell even when it lies past the end of the list, so selected
                // can point at an empty cell.
                if (isIconHit(x, rowY)) {
                    selected = i;
                }
                if (i < game.itemLists[0].size()) {
                    Item it = Item.get(game.itemLists[0], i);
                    drawImageItem(x, rowY, it.iconId, it.frameId, paletteColor(it.rarity), it.isEquipped(), it.badgeId);
                } else {
                    // Empty cells are still hit-tested, so they react to taps like the filled
                    // ones.
                    isButtonHit(x, rowY);
                }
                if (selected == i) {
                    drawSelectFrame(x, rowY);
                }
            }
            // Steps past both grid rows.
            y += rowHeight << 1;
            drawText("Kinh nghiệm:", 25, y, textColor, 0, 20);
            // The experience bar uses a fixed maximum of 100.
            drawProgressBar(65, y + itemSpacing - 2, (GameScreen.screenWidth / 2) - 25, game.exp, 100, (byte) 3, false);

            // The right column starts at 640 / 3 = 213.
            x = ((GameScreen.screenWidth << 1) / 3);
            int y2 = contentTop + 8;
            int y2Spacing = rowHeight - 3;
            drawLabeledRowWidth(x, y2, 50, "Cấp:", game.level + "", false);

            y2 += y2Spacing;
            drawLabeledRowWidth(x, y2, 50, "Chiến lực:", game.power + "", false);

            y2 += y2Spacing;
            // Rows for stats 0 to 3; the training view compares these same entries with stats 4 to
            // 8.
            for (byte i = 0; i < 4; i++) {
                drawLabeledRowWidth(x, y2 + (y2Spacing * i), 50, Strings.statNames[i], ArrayUtil.elementAt(game.stats, i) + "", false);
            }
            // The left key appears only for a real form that is not already the one in player slot
            // 6.
            leftSoftKey = GameScreen.selectedItem.id > 0 && GameScreen.selectedItem.id != GameScreen.player.slots[6] ? "Biến thân" : null;
            drawSoftKeys(leftSoftKey, "Quay lại");
            break;
        case VIEW_TRAIN:
            drawAptitudeScreen();
            break;
        case VIEW_EXPAND:
            drawTrainingScreen();
            break;
        }
    }

    /* ----- Search menu ----- */
    public final void drawSearchMenu() {
        showMessage("Tìm hàng", true);
        int y = contentTop + 3;
        int footerH = 30;
        // The space from just below the title down to a 30-pixel footer is split evenly into rows;
        // for example, with contentTop 30 and three rows, 240 - 33 - 30 = 177, minus 6 is 171, so
        // each row is 57 tall. countRowsInFrame must not return 0.
        int boxH = GameScreen.screenHeight - y - footerH;
        int rowCount = countRowsInFrame(y, boxH);
        boxH -= 6;
        y += 5;
        boxH /= rowCount;

        int thisY = y;
        // Row 0 is the search title and is highlighted when selection is 0.
        drawText(Strings.searchLabels[0], 25, y, 20, selection == 0 ? highlightColor : textColor);
        drawBox(75, y, GameScreen.screenWidth / 2, boxH / 2, textColor, textColor);
        drawText(GameScreen.instance.searchTitle, 80, y, 20, highlightColor);

        // Option i sits on row i + 1 and shows column searchIndices[i + 1] + 1, because column 0
        // of each option holds its label.
        for (byte i = 0; i < Strings.searchOptions.length; i++) {
            thisY += boxH;
            String value = Strings.searchOptions[i][GameScreen.instance.searchIndices[i + 1] + 1];
            drawOptionRow(Strings.searchOptions[i][0], value, 25, thisY + 5, selection == i + 1);
        }
        drawSoftKeys("Tìm", "Quay lại");
    }

    /* ----- Training view ----- */
    public final void drawTrainingScreen() {
        // The second argument is the last index that the button loop below can select.
        selected = ArrayUtil.wrapIndex(selected, game.trainingCount - 1);
        int startY = contentTop + 10;
        int rowSpacing = 37;
        int boxSpacing = 6;
        int boxWidth = TextUtil.width("Tăng") + 20;

        for (int i = 0; i < 4; i++) {
            String value;
            // Stat i is compared with stat i + 4, and stat 8 is the cap shown after the slash. For
            // example, stats 50, 53 and 100 give "50/100" followed by a colour-3 " +3". A negative
            // difference uses colour 1, and its minus sign comes from the number itself.
            int diff = ArrayUtil.elementAt(game.stats, i + 4) - ArrayUtil.elementAt(game.stats, i);
            value = diff >= 0 ? colorTag(3) + " +" : colorTag(1) + " ";
            value += diff;
            value = ArrayUtil.elementAt(game.stats, i) + "/" + ArrayUtil.elementAt(game.stats, 8) + value;
            drawLabeledRow(25, startY, Strings.statNames[i], value, false);
            startY += rowSpacing;
        }

        // The buttons restart at the top, in the right half of the screen.
        startY = contentTop + boxSpacing;
        int btnX = GameScreen.screenWidth / 2;
        int labelX = btnX + boxWidth + 10;

        for (int i = 0; i < game.trainingCount; i++) {
            if (drawButton("Bồi dưỡng", btnX, startY, boxWidth, selected == i)) {
                selected = i;
                GameScreen.playClick();
            }
            // Row 0 is labelled with the owner's name, and row i takes trainingNames[i - 1].
            String value = " " + (i == 0 ? game.ownerName + "  \u03ba010" : Strings.trainingNames[i - 1] + "  \u03ba009");
            drawLabeledRow(labelX, startY, "", value, selected == i);

            if (selected == i) {
                // Only the selected row shows its hint, placed at three quarters of the screen
                // width.
                game.drawTooltip(Strings.trainHints[i], (GameScreen.screenWidth * 3) / 4, startY);
            }
            // Row step of 6 + 6 + 17 = 29.
            startY += boxSpacing + boxSpacing + 17;
        }
        drawBottomTabs();
        drawSoftKeys("Lưu", "Quay lại");
    }

    /* ----- Aptitude view ----- */
    public final void drawAptitudeScreen() {
        // Two selectable items: the increase button (0) and the item button (1).
        selected = ArrayUtil.wrapIndex(selected, 1);
        int y = contentTop + 10;
        int rowSpacing = 5;

        drawLabeledRow(25, y + rowSpacing, "Tư chất hiện tại:", game.currentTrait, false);
        y += rowHeight;

        // When sourceItems holds nothing at 0, no count text is shown; otherwise its count is
        // shown out of 1.
        Item slot = Item.get(game.sourceItems, 0);
        drawSlotButton(slot, "Phù tư chất (Tự động)", 25, y, textColor, false, slot != null ? slot.count + "/1" : null, null);
        y += rowHeight;
        if (drawButton("Tăng", 25, y, 67, selected == 0)) {
            selected = 0;
        }
        drawLabeledRow(97, y, "Chi tiêu" + "Vàng:", game.goldCost + "", false);
        y += rowHeight;

        drawLabeledRow(25, y + rowSpacing, "Tỉ lệ thành công:", game.successRate + " %", false);
        y += rowHeight;

        String value = "Thêm An phủ quả thực";
        // This writes to game while drawing. effectCount is capped at 1 and forced to 0 when the
        // item has none left, so the label reads "name 0/1" or "name 1/1".
        if ((slot = Item.get(game.sourceItems, 1)) != null) {
            if (game.effectCount > 1) {
                game.effectCount = 1;
            }
            if (slot.count <= 0) {
                game.effectCount = 0;
            }
            value = slot.getName() + " " + game.effectCount + "/1";
        }
        if (drawButton(value, 25, y, 180, selected == 1)) {
            selected = 1;
        }

        String text = "Tư chất ảnh hưởng đến hiệu quả chuyển đổi thuộc tính vệ thần. "
                + "Tăng thành công sẽ tăng tư chất" + GameScreen.instance.successMin + "-" + GameScreen.instance.successMax 
                + "điểm, thất bại sẽ giảm" + GameScreen.instance.failMin + "-" + GameScreen.instance.failMax + "điểm. "
                + "Dùng An phủ quả thực, tăng thất bại tư chất không đổi (Tư chất thấp nhất 100)";

        // The help text sits at x 213 and wraps to 320 - 213 - 15 = 92 pixels.
        int panelLeft = ((GameScreen.screenWidth << 1) / 3);
        byte boxLineSpacing = 10;

        // textMode is 0 only for this block of wrapped text and is set back to 1 afterwards.
        textMode = 0;
        drawLines(TextUtil.wrap(text, GameScreen.screenWidth - panelLeft - 15), panelLeft,
                contentTop + boxLineSpacing, boxLineSpacing, textColor);
        textMode = 1;
        drawSoftKeys("Tăng", "Quay lại");
    }

    public final void drawStatPoints() {
        showMessage(Strings.statTitle, false);
        // A non-zero mode switches screens (mode 1 goes to the skills screen, any other to the
        // inventory screen), but this frame is still drawn.
        if (focusState != 0) {
            game.setScreen(focusState == 1 ? GameScreen.SCREEN_SKILLS : GameScreen.SCREEN_INVENTORY);
        }
        // Four stat rows, so focusIndex ends up in 0..3.
        focusIndex = ArrayUtil.wrapIndex(focusIndex, 3);
        int y = contentTop + 5;
        // Points left are skillPoints[0] minus statBonuses 4 to 7. Negative entries are clamped to
        // 0 and written back first, so 10 points with 2, 0, -1 and 1 leave 7.
        int remainingSp = ArrayUtil.elementAt(game.skillPoints, 0);
        for (int i = 4; i < 8; i++) {
            if (game.statBonuses[i] < 0) {
                game.statBonuses[i] = 0;
            }
            remainingSp -= game.statBonuses[i];
        }
        drawLabeledRow(15, y, "SP còn thừa:", remainingSp + "", false);
        y += 23;
        String label = null;
        for (int i = 0; i < 4; i++) {
            // The base value comes from skillPoints at i + 15. A positive statBonuses[i] is added
            // as a highlighted "+n", and statBonuses[i + 4] is shown as the minus text.
            label = ArrayUtil.elementAt(game.skillPoints, i + 15) + "";
            if (game.statBonuses[i] > 0) {
                label += colorTag(3) + "+" + game.statBonuses[i];
            }
            String minusText = game.statBonuses[i + 4] > 0 ? "-" + game.statBonuses[i + 4] : "";
            if (drawSlotButton(15, y, Strings.statNames[i], label, minusText, i == focusIndex)) {
                focusIndex = i;
            }
            y += 23;
        }
        drawAttributePanel(y);
        drawSoftKeys("Menu", "Quay lại");
    }

    /**
     * Draws the HP and MP bars under the stat rows, then a framed panel on the right with eight
     * attribute lines in two blocks of four.
     */
    private void drawAttributePanel(int top) {
        top += 12;
        int width = 160;
        byte barStyle = 0;
        // The bar shows the current value; the maximum includes bonus 0.
        drawProgressBar(15, top, width, GameScreen.player.hpCurrent, GameScreen.player.hpMax + GameScreen.player.getBonus(0), barStyle, true);
        top += 22;
        barStyle = 1;
        drawProgressBar(15, top, width, GameScreen.player.mpCurrent, GameScreen.player.mpMax + GameScreen.player.getBonus(1), barStyle, true);

        // For example, panelX = 320 - 140 = 180, and the frame is 320 - 180 - 10 = 130 wide.
        int panelX = GameScreen.screenWidth - (width - 20);
        int panelY = contentTop;
        int panelH = GameScreen.screenHeight - panelY - 20;
        drawOutlinedRect(panelX, panelY - 5, GameScreen.screenWidth - panelX - 10, panelH);

        panelX += 10;
        final int LINE_GAP = 22;
        final int LOWER_BLOCK_OFFSET = 88;
        String val = null;
        for (int i = 0; i < 4; i++) {
            // The first two upper lines show a range of bonus i + 5 to bonus i + 13, highlighted
            // if either one is positive; the other two show bonus i + 5 alone.
            if (i <= 1) {
                val = GameScreen.player.getBonus(i + 5) > 0 || GameScreen.player.getBonus(i + 13) > 0 ? colorTag(3) : "";
                drawIconLabel(panelX, panelY, Strings.attrNames[i], val + GameScreen.player.getBonusText(i + 5) + "-" + GameScreen.player.getBonusText(i + 13));
            } else {
                val = GameScreen.player.getBonus(i + 5) > 0 ? colorTag(3) : "";
                drawIconLabel(panelX, panelY, Strings.attrNames[i], val + GameScreen.player.getBonusText(i + 5));
            }
            val = GameScreen.player.getBonus(i + 9) > 0 ? colorTag(3) : "";
            // The lower block starts 88 pixels down and pairs attribute name i + 4 with bonus i +
            // 9.
            drawIconLabel(panelX, panelY + LOWER_BLOCK_OFFSET, Strings.attrNames[i + 4], val + GameScreen.player.getBonusText(i + 9));
            panelY += LINE_GAP;
        }
    }

    /* ----- Overview node map ----- */
    public final void drawPositionMenu() {
        Image menuBg = BaseScreen.loadImage(9);
        ImageDrawer.draw(GameScreen.graphics, menuBg, 0, 0, 20);

        // The first tap on a node selects it, and a second tap on the node already selected sets
        // pendingAction.
        for (byte i = 0; i < nodePositions.length; i++) {
            short dx = nodePositions[i][0];
            short dy = nodePositions[i][1];
            dx -= 10;
            dy -= 10;
            if (GameScreen.hitTest(dx, dy, 30, 30)) {
                if (selected == i) {
                    GameScreen.pendingAction = 131072;
                } else {
                    selected = i;
                }
            }
        }
        Image ptr = BaseScreen.loadImage(58);
        // selected is not wrapped here and must be a valid node index. frameCount / 3 % 2 changes
        // between 0 and 1 every three frames, so the pointer bobs by 3 pixels.
        ImageDrawer.draw(GameScreen.graphics, ptr, 15 + nodePositions[selected][0], nodePositions[selected][1] + (GameScreen.frameCount / 3 % 2) * 3, 33);
        drawSoftKeys("Menu", "Quay lại");
    }

    /* ----- Summon / character detail view ----- */
    public final void drawCharacterDetail() {
        // page 0 is the bind button, 1 the discard button, 2 the skill row, and 3 onwards the
        // bag rows (row + 3). itemRows is only recomputed further down, so this wrap uses the
        // previous frame's value.
        page = ArrayUtil.wrapIndex(page, itemRows + 2);
        drawTabs(game.titles, false);
        int y = contentTop + 10;

        // With no timer array, a category past its end or an expired timer, the detail block is
        // skipped but y still advances four rows, so the soul bar keeps its place.
        if (game.saveTimes == null || category >= game.saveTimes.length
                || game.saveTimes[category] <= 0L) {
            y += rowHeight << 2;
        } else {
            // The cursor limit depends on the row: 1 for the two buttons, the last skill index on
            // the skill row, and the last column on a bag row.
            int maxSlot = 1;
            if (page == 2) {
                maxSlot = game.skills[category].length - 1;
            } else if (page > 2) {
                maxSlot = itemCols - 1;
            }
            subIndex = ArrayUtil.wrapIndex(subIndex, maxSlot);
            drawText(game.titles[category] + "Chi hồn", 20, y, textColor, 0, 20);
            // The label depends on unbindable for this category, and a tap selects page 0 and also
            // sets pendingAction.
            if (drawButton(game.unbindable[category] ? "Huỷ bỏ" : "Hợp thể",
                    GameScreen.screenWidth / 2 - 36, y, 72, page == 0)) {
                page = 0;
                GameScreen.pendingAction = 131072;
            }
            int btnY = y + rowHeight;
            drawText("Chủng tộc:" + Strings.raceNames[game.races[category]] + "Hệ", 20, btnY, textColor, 0, 20);

            if (drawButton("Vứt bỏ", GameScreen.screenWidth / 2 - 36, btnY, 72, page == 1)) {
                page = 1;
            }
            int lineY = btnY + rowHeight;
            textMode = 0;
            drawText("Thuộc tính:" + game.summonAttributes[category], 20, lineY, textColor);
            textMode = 1;
            lineY += rowHeight;
            drawText("Kĩ năng:", 20, lineY + 2, textColor, 0, 20);

            // Skill icons are spaced 25 pixels apart from x 60; tapping one moves the cursor to
            // the skill row.
            for (byte i = 0; i < game.skills[category].length; i++) {
                int ix = 60 + i * 25;
                if (isIconHit(ix, lineY)) {
                    page = 2;
                    subIndex = i;
                    GameScreen.playClick();
                }
                Item it = game.skills[category][i];
                // Only the focused skill becomes GameScreen.selectedItem, which later decides the
                // left key.
                if (page == 2 && subIndex == i) {
                    drawSelectFrame(ix, lineY);
                    GameScreen.selectedItem = it;
                    if (it != null) {
                        game.drawTooltip(it.description, ix + GameScreen.iconSize / 2, lineY - GameScreen.iconSize / 2);
                    }
                }
                if (it != null) {
                    drawBadgedImage(ix, lineY, it.iconId, it.frameId,
                            paletteColor(it.rarity), it.isEquipped(), it.badgeId, it.count);
                }
            }
            y = lineY + rowHeight;
        }

        y += 20;
        drawText("Hồn phách: ", 20, y, textColor, 0, 20);
        drawProgressBar(60, y + 3, GameScreen.screenWidth / 2 - 20 - 10, game.curExp, game.maxExp, (byte) 3, true);

        // The bag starts at 160 + 46 = 206 and is 320 - 206 - 10 = 104 wide, so it has 4 columns;
        // with contentTop 40 it has (240 - 40) / 25 = 8 rows.
        int bagX = GameScreen.screenWidth / 2 + 36 + 10;
        int bagW = GameScreen.screenWidth - bagX - 10;
        y = contentTop;
        itemRows = (byte) ((GameScreen.screenHeight - y) / 25);
        itemCols = (byte) (bagW / 25);

        for (byte row = 0; row < itemRows; row++) {
            for (byte col = 0; col < itemCols; col++) {
                int cx = bagX + col * 25;
                int cy = y + row * 25;
                if (isIconHit(cx, cy)) {
                    page = (byte) (row + 3);
                    subIndex = col;
                    GameScreen.playClick();
                }
                // Items run across the rows; cells from itemCount onward are empty but are still
                // hit-tested.
                int idx = row * itemCols + col;
                if (idx >= game.itemCount) {
                    isButtonHit(cx, cy);
                } else {
                    Item it = Item.get(game.itemLists[0], idx);
                    // Bag row r is page r + 3, which matches the value set by a tap above.
                    if (page == row + 3 && subIndex == col) {
                        drawSelectFrame(cx, cy);
                        GameScreen.selectedItem = it;
                        if (it != null) {
                            game.drawTooltip(it.description, cx + GameScreen.iconSize / 2, cy - GameScreen.iconSize / 2);
                        }
                    }
                    if (it != null) {
                        drawBadgedImage(cx, cy, it.iconId, it.frameId,
                                paletteColor(it.rarity), it.isEquipped(), it.badgeId, it.count);
                    }
                }
            }
        }
        // Pages 0 and 1 get the confirm key. The skill row's first icon, or having nothing
        // selected, gives no key, and everything else gives Menu.
        leftSoftKey = page < 2 ? "Xác nhận"
                : (GameScreen.selectedItem == null || page == 2 && subIndex == 0 ? null : "Menu");
        drawLeftLabel("Quay lại");
    }

    /* ----- Misc overlays ----- */
    public final boolean drawToggleButton(int x, int iconId, boolean active) {
        int btnW = 80;
        int btnH = 120;
        int leftY = 62;
        int edgeTop = 42;
        int edgeBot = 202;

        int secLight = active ? 42 : 47;
        int secBgDark = active ? 43 : 48;
        int secMid = active ? 44 : 49;
        int secBottom = active ? 45 : 50;
        int secFill = active ? 46 : 51;

        Image imgLight = BaseScreen.loadImage(secLight);
        Image imgBgDark = BaseScreen.loadImage(secBgDark);
        Image imgMid = BaseScreen.loadImage(secMid);
        Image imgBottom = BaseScreen.loadImage(secBottom);
        Image imgFill = BaseScreen.loadImage(secFill);

        // The inner fill colour also depends on active.
        int fillColor = active ? 3094 : 722181;
        BaseScreen.fillRect(x + 20, leftY, btnW - 40, btnH, fillColor);

        int edgeH = imgLight.getHeight();
        ImageDrawer.drawTransformed(GameScreen.graphics, imgLight, 5, x + btnW, edgeTop, 24);
        ImageDrawer.drawTransformed(GameScreen.graphics, imgLight, 7, x + btnW, edgeBot, 20 + 20);

        ImageDrawer.drawTransformed(GameScreen.graphics, imgBgDark, 5, x, edgeTop, 20);
        ImageDrawer.drawTransformed(GameScreen.graphics, imgBgDark, 7, x, edgeBot, 20 + 16);

        // Side strips fill the height left between the corner pieces; with edgeH 10 that is (202 -
        // 42) - 20 = 140.
        BaseScreen.drawImageColumn(imgFill, 5, x, edgeH + edgeTop, (edgeBot - edgeTop) - (edgeH << 1), false);
        BaseScreen.drawImageColumn(imgBottom, 7, x + btnW - edgeH, edgeH + edgeTop, (edgeBot - edgeTop) - (edgeH << 1), false);
        BaseScreen.drawImageRow(imgMid, 5, x + edgeH, edgeTop, btnW - (edgeH << 1), false);
        BaseScreen.drawImageRow(imgMid, 6, x + edgeH, edgeBot - edgeH, btnW - (edgeH << 1), false);

        // -1 means no icon. Otherwise the image id is iconId + 10 when active and iconId + 13 when
        // inactive.
        if (iconId != -1) {
            GameScreen.resetClip();
            if (active) {
                iconId += 10;
            } else {
                iconId += 13;
            }
            ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(iconId), x + 6, 200, 20 + 16);
        }
        return GameScreen.hitTest(x, 17, btnW, GameScreen.screenWidth - 34);
    }

    /* ----- Character selection view ----- */
    public final void drawCharacterSelect() {
        // Three slots, 0 to 2, and slots past the saved characters can still be selected.
        selected = ArrayUtil.wrapIndex(selected, 2);

        showMessage("Chọn nhân vật", false);

        int xBtn = 22;
        int yBtn = GameScreen.screenHeight / 3;
        int maxCols = 3;

        String levelPrefix = "LV:";
        // Slots are 98 apart, at x 22, 120 and 218. A slot with no character gets no icon and no
        // text.
        for (byte i = 0; i < maxCols; i++) {
            if (drawToggleButton(xBtn, i < game.characterNames.length ? (int) game.characterClasses[i] : -1, selected == i)) {
                GameScreen.pendingAction = 131072;
                selected = i;
            }
            if (i < game.characterNames.length) {
                // The selected slot's text is white, and the others use a dimmer colour.
                drawText(game.characterNames[i], xBtn + 40, yBtn, 17, selected == i ? 16777215 : 7039091);
                drawText(levelPrefix + game.characterLevels[i], xBtn + 40, yBtn + 25, 17, selected == i ? 16777215 : 7039091);
                drawText(Strings.classNames[game.characterClasses[i]], xBtn + 40, yBtn + 50, 17, selected == i ? 16777215 : 7039091);
            }
            xBtn += 98;
        }
        // An empty slot offers the create label in place of Menu.
        String softL = selected < game.characterNames.length ? "Menu" : "Tạo mới";
        drawSoftKeys(softL, "Quay lại");
    }

    /* ----- Trade view ----- */
    public final void drawTrade() {
        // Cursor layout: 0–1 left item slots, 2–3 right item slots, 4–5 right option lists, 6 lock
        // button, 7 trade button.
        selected = ArrayUtil.wrapIndex(selected, 7);

        // The partner is looked up by targetId as a string key. If none is found, a message is
        // shown and the screen goes back before anything is drawn.
        Actor character = (Character) GameScreen.actors.get(game.targetId + "");
        if (character == null) {
            game.showMessage("Không tìm được đối tượng giao dịch.");
            game.goBack();
            return;
        }
        byte top = contentTop;
        // Each panel is 160 - 30 = 130 wide, and the right panel is made 20 wider further down.
        int width = GameScreen.screenWidth / 2 - (15 << 1);
        int height = GameScreen.screenHeight - top - BaseScreen.bottomMargin;
        byte rowH = rowHeight;
        showMessage("Giao dịch", false);
        MenuScreen.drawOutlinedRect(15, top - 3, width, height);
        // The tens digit of modeCode picks the left panel's badge and the units digit picks the
        // right one's, so modeCode 10 shows image 38 on the left and 37 on the right.
        int badgeImg = game.modeCode / 10 == 1 ? 38 : 37;
        ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(badgeImg), GameScreen.screenWidth / 2 - (15 << 1), top + height - 30, 24);

        drawLabeledRow(30, top + 5, "Đối tượng giao dịch:", character.name, false);
        top += rowH;
        // The left panel shows tradeItems 2 and 3 with no left key, while the right panel below
        // shows tradeItems 0 and 1.
        for (int i = 0; i < 2; i++) {
            boolean focused = selected == i;
            Item it = Item.get(game.tradeItems, i + 2);
            String placeholder = "Chưa thêm";
            if (drawSlotButton(it, placeholder, 30, top, textColor, focused, "NUM", null)) {
                selected = i;
            }
            if (selected == i) {
                GameScreen.selectedItem = it;
                leftSoftKey = null;
            }
            top += rowH;
        }
        drawOptionList(30, top, 0, game.tradeOptions[2], false);
        drawOptionList(30, top + rowH, 1, game.tradeOptions[3], false);
        top = contentTop;
        int left = GameScreen.screenWidth / 2 + 10;
        width += 20;
        MenuScreen.drawOutlinedRect(left - 15, top - 5, width, height + 4);
        int badgeImg2 = game.modeCode % 10 == 1 ? 38 : 37;
        ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(badgeImg2), GameScreen.screenWidth - (15 << 1), top + height - 30, 24);
        for (int i = 0; i < 2; i++) {
            boolean focused = selected == i + 2;
            Item it = Item.get(game.tradeItems, i);
            String placeholder = "Hãy nhập vật phẩm giao dịch";
            if (drawSlotButton(it, placeholder, left, top, textColor, focused, "NUM", null)) {
                selected = i + 2;
            }
            if (selected == i + 2) {
                GameScreen.selectedItem = it;
                // An empty slot on the right offers the store label, and a filled one offers the
                // take label.
                leftSoftKey = it == null ? "Cất" : "Lấy";
            }
            top += rowH;
        }
        drawOptionList(left, top, 0, game.tradeOptions[0], selected == 4);
        // The option lists use fixed 80x20 tap boxes at their row positions.
        if (GameScreen.hitTest(left, top, 80, 20)) {
            selected = 4;
        }
        if (selected == 4) {
            leftSoftKey = "Nhập";
        }

        top += rowH;
        drawOptionList(left, top, 1, game.tradeOptions[1], selected == 5);
        if (GameScreen.hitTest(left, top, 80, 20)) {
            selected = 5;
        }
        if (selected == 5) {
            leftSoftKey = "Nhập";
        }

        top += 22;
        int btnW = 67;
        // The units digit also decides whether the button shows the unlock or the lock label.
        String lockText = game.modeCode % 10 == 1 ? "Bỏ khoá" : "Khoá";
        if (drawButton(lockText, left, top, btnW, selected == 6)) {
            selected = 6;
            GameScreen.pendingAction = 131072;
        }
        // Both the lock and the trade button show the confirm key, and a tap on either sets
        // pendingAction.
        if (selected >= 6) {
            leftSoftKey = "Xác nhận";
        }
        if (drawButton("Giao dịch", left, top + rowH, btnW, selected == 7)) {
            selected = 7;
            GameScreen.pendingAction = 131072;
        }
        drawLeftLabel("Huỷ");
    }
}
