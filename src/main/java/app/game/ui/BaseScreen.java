package app.game.ui;

import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Draws the base, mail, figure, training, aptitude, list, text and merge screens
 * and the small widgets they share.
 */
public class BaseScreen extends MenuScreen {
    protected GameState game;
    public byte margin = 25;

    /** Draws the base panel with the caption box, portrait and progress bar. */
    public final void drawBasePanel() {
        int top = topY + 5;
        String tab = Strings.messageTitle;
        showMessage(tab, false);
        // Phase 0 moves the game to phase 30 and any phase other than 1 moves it to 21. Phase 1
        // leaves it unchanged.
        if (phase != 1) {
            game.setPhase(phase == 0 ? 30 : 21);
        }
        drawState = 0;
        GameState gs = game;
        int w = GameState.width;
        // The wrapped caption width leaves 25 px on each side, matching the box's x.
        gs.listHeight = drawFieldBox(25, top, GameState.height - top - bottomMargin,
                TextMeasure.wrap(game.caption, GameState.width - 50), game.panelColor, textColor);
        // Player stats are copied into cachedStats before the portrait is drawn from them.
        for (int i = 0; i < game.cachedStats.length; i++) {
            game.cachedStats[i] = GameState.playerData.stats[i];
        }
        game.drawPortrait(GameState.width - 60, 110, false);
        drawText(game.headline, GameState.width - 65, 120, 17, textColor);
        if (game.hints != null) {
            drawProgressBar(GameState.width - 100, 150, 80, game.hints[0], game.hints[1], (byte) 3, true);
        }
        drawState = 1;
        drawSoftKeys(null, "Quay lại");
    }

    /** Mail send/receive screen. */
    public final void drawMailScreen() {
        // This keeps selected within the five rows, 0 to 4.
        selected = MathUtil.wrap(selected, 4);
        int top = topY;
        String tab;
        if (GameState.mode == 37) {
            tab = Strings.tabLabels[1];
        } else {
            tab = Strings.tabLabels[0];
        }
        String title = tab;
        showMessage(title, false);
        int lineH = GameState.height / 10;
        int y = top;
        String des = game.labels[0];
        if (des == null || des.length() <= 0) {
            des = des + Strings.tabLabels[2];
        }
        // Rows are 0 sender or recipient, 1 attachment, 2 gold, 3 first button and 4 second button
        // or text box. The soft-key label arrays are indexed by this row, so each needs five
        // entries.
        if (drawLabeledRowWidth(18, y, GameState.width / 2, Strings.tabLabels[GameState.mode == 37 ? 4 : 3], des, selected == 0)) {
            selected = 0;
            GameState.clickFlags = 131072;
        }
        y += lineH;
        if (drawSlotRow(game.slotItem, 
                GameState.mode == 37 ? "Không" : "Hãy thêm phụ kiện",
                31, y, textColor, selected == 1, "NUM", null)) {
            selected = 1;
        }
        y += lineH;
        if (drawLabeledRowWidth(18, y, GameState.width / 2, "Vàng",
                "" + game.prices[2], selected == 2)) {
            selected = 2;
            GameState.clickFlags = 131072;
        }
        y += lineH;
        int buttonsX = 28;
        if (drawButton(GameState.mode == 37 ? "Thư trên" : "Gửi", buttonsX, y, 72, selected == 3)) {
            selected = 3;
            GameState.clickFlags = 131072;
        }
        // The second button exists only in mode 37. In other modes row 4 is the text box.
        if (GameState.mode == 37
                && drawButton("Thư dưới", GameState.width - 18 - 82, y, 72, selected == 4)) {
            selected = 4;
            GameState.clickFlags = 131072;
        }
        y += lineH;
        String lbl;
        if ((lbl = game.labels[1]) == null || lbl.length() <= 0) lbl = "";
        if (drawTitledBox(lbl
                        + (GameState.mode == 36 && selected == 4 && GameState.tick / 3 % 2 == 0 ? " |" : ""),
                y, GameState.height - y - bottomMargin)) {
            if (GameState.mode == 36) {
                GameState.clickFlags = 131072;
                selected = 4;
            }
        }
        String leftSk = GameState.mode == 37 ? Strings.statLabelsB[selected] : Strings.sendLabels[selected];
        if (GameState.mode == 36 && selected == 0) {
            leftSk = "Người nhận";
        } else if (GameState.mode == 37 && selected > 2) {
            leftSk = "Xoá";
        }
        drawSoftKeys(leftSk, "Quay lại");
    }

    /** Figure info screen; phases 1 and 2 show the aptitude and training screens. */
    public void drawItemInfo() {
        String tab = Strings.itemTitle;
        showMessage(tab, false);
        switch (phase) {
            case 1:
                drawAptitudeScreen();
                return;
            case 2:
                drawTrainingScreen();
                return;
            case 0:
                break;
            default:
                return;
        }
        // Selection wraps: past the end goes to 0 and below 0 goes to the last figure. A tap on an
        // empty grid slot therefore falls back to 0 on the next frame.
        if (selected >= game.itemLists[0].size()) selected = 0;
        else if (selected < 0) selected = game.itemLists[0].size() - 1;
        GameState.selectedItem = Item.get(game.itemLists[0], selected);
        if (GameState.selectedItem.figureId <= 0) {
            drawFrameIcon(GameState.width / 2 + 30, 70, 0, 4, 17);
        } else {
            Sprite sprite;
            // Figure images are numbered 2720 plus the figure id. An id of 0 or less shows the
            // frame icon instead.
            sprite = GameState.loadImage(2720 + GameState.selectedItem.figureId);
            Painter.draw(sprite, GameState.width / 2 + 30, 100, 0);
            // This matches the figure currently recorded in playerData.stats[6].
            if (GameState.selectedItem.figureId == GameState.playerData.stats[6]) {
                drawAlignedText("SP còn thừa:", GameState.width / 2 + 25, 40, textColor, 0, 17);
            }
        }
        int y = topY + 15;
        drawAlignedText("Tên hình tượng", 30, y, textColor, 0, 20);
        y += GameState.lineHeight + 2;
        drawLabeledRow(25, y, "", GameState.selectedItem.name, false);
        int iconSize = rowHeight;
        int gridY = y + rowHeight + 5;
        for (byte i = 0; i < 12; i++) {
            int x = 25 + (i % 6) * iconSize + 10;
            int yy = gridY + (i / 6) * rowHeight;
            if (isIconHit(x, yy)) selected = i;
            if (i < game.itemLists[0].size()) {
                Item it = Item.get(game.itemLists[0], i);
                drawImageItem(x, yy, it.iconIndex, it.iconSheet,
                        colorOf(it.tint), it.canUse(), it.level);
            } else {
                // Empty slots are still hit-tested so the grid responds across all 12 cells.
                isButtonHit(x, yy);
            }
            if (selected == i) drawSelectFrame(x, yy);
        }
        gridY += rowHeight << 1;
        drawAlignedText("Kinh nghiệm:", 25, gridY, textColor, 0, 20);
        drawProgressBar(65, gridY + 3, GameState.width - 50 - 50, game.exp, 100, (byte) 3, false);
        gridY += rowHeight;
        drawLabeledRowWidth(25, gridY, 50, "Cấp:", "" + game.level, false);
        drawLabeledRowWidth(25 + 100, gridY, 50, "Chiến lực:", "" + game.power, false);
        gridY += rowHeight;
        for (int k = 0; k < 4; k++) {
            drawLabeledRowWidth(25 + (k / 2) * 100, gridY + (k % 2) * rowHeight, 50,
                    Strings.statNames[k], "" + MathUtil.at(game.stats, k), false);
        }
        // Transforming is offered only for a real figure that is not already the current one.
        leftKey = GameState.selectedItem.figureId > 0 && GameState.selectedItem.figureId != GameState.playerData.stats[6] ? "Biến thân" : null;
        drawSoftKeys(leftKey, "Quay lại");
    }

    /**
     * Labelled info box: caption + value framed inside the box. Returns true if tapped.
     */
    protected final boolean drawLabeledRow(int x, int y, String label, String value, boolean selected) {
        // The box is 20 px wider than the value. It starts 5 px after the label while the value
        // starts 15 px after it, leaving 10 px on each side.
        return drawLabeledRowWidth(x, y, TextMeasure.measure(value) + 20, label, value, selected);
    }

    protected final boolean drawLabeledRowWidth(int x, int y, int pad, String label, String value, boolean selected) {
        drawState = 0;
        drawString(label, x, y, textColor);
        drawCheckButton(x + TextMeasure.measure(label) + 5, y, pad, selected);
        drawString(value, x + TextMeasure.measure(label) + 15, y, textColor);
        drawState = 1;
        // The hit area spans the whole row, from x to the same inset on the right and 20 px high,
        // not only the framed box.
        return GameState.isAreaTapped(x, y, GameState.width - 2 * x, 20);
    }

    public static boolean alwaysTrue() {
        return true;
    }

    /** Caption + icon value label. Returns true if tapped. */
    protected final boolean drawIconLabel(int x, int y, String label, String value) {
        drawState = 0;
        drawString(label, x, y, textColor);
        int lx = x + TextMeasure.measure(label) + 5;
        int w = TextMeasure.measure(value) + 20;
        int h = y;
        int px = lx;
        Image img = loadIcon(81);
        // The middle strip is tiled between a left cap anchored top-left and a right cap anchored
        // top-right at the far edge.
        drawImageTiled(GameState.graphics, img, 0, px + 10, h, w - 20, true);
        img = loadIcon(80);
        GraphicsUtil.draw(GameState.graphics, img, lx, y, 20);
        img = loadIcon(82);
        GraphicsUtil.draw(GameState.graphics, img, lx + w, y, 24);
        drawString(value, x + TextMeasure.measure(label) + 15, y, textColor);
        drawState = 1;
        return GameState.isAreaTapped(x, y, GameState.width - 2 * x, 20);
    }

    /** Soft button drawn from sprite. Returns true if tapped. */
    public final boolean drawButton(String label, int x, int y, int w, boolean pressed) {
        drawState = 0;
        drawFieldImage(x, y - 1, w, pressed ? loadIcon(93) : loadIcon(91), pressed ? loadIcon(94) : loadIcon(92));
        drawText(label, x + w / 2, y, 17, pressed ? textColor : 14077348);
        drawState = 1;
        // A tap sets the click flag here, so callers that set it again only repeat it.
        if (GameState.isAreaTapped(x, y, w, 20)) {
            GameState.clickFlags = 131072;
            return true;
        }
        return false;
    }

    /** Label, button and value box in one row. Returns true if the row is tapped. */
    protected final boolean drawSlotButton(int x, int y, String label, String buttonLabel, String value, boolean selected) {
        // The tap is read before drawing, over the full row width.
        boolean tapped = GameState.isAreaTapped(20, y, GameState.width - 40, 20);
        drawState = 0;
        drawString(label, x, y, textColor);
        int lx = x + (TextMeasure.measure(label) + 15);
        int ddd = 0;
        drawState = 0;
        int w = 50;
        drawButton(buttonLabel, lx, y, w, selected);
        if (selected) {
            drawCheckRow(true, lx - 22, y, 94);
        }
        lx += w + 28;
        drawCheckButton(lx, y, 40, false);
        drawText(value, lx + 10, y, 17, 0xFCFF);
        drawState = 1;
        return tapped;
    }

    /** Training screen. */
    public void drawTrainingScreen() {
        selected = MathUtil.wrap(selected, game.cNum - 1);
        int y = topY + 10;
        int w = TextMeasure.measure("Tăng") + 20;
        for (int i = 0; i < 4; i++) {
            // stats 0..3 hold the current values, 4..7 the trained values and 8 the cap. With 40
            // current, 45 trained and a cap of 100, the row reads "40/100 +5". A negative
            // difference keeps its own minus sign and a different colour tag.
            int d = MathUtil.at(game.stats, i + 4) - MathUtil.at(game.stats, i);
            String dStr = d >= 0 ? colorTag(3) + " +" : colorTag(1) + " ";
            dStr += d;
            String info = MathUtil.at(game.stats, i) + "/" + MathUtil.at(game.stats, 8) + dStr;
            drawLabeledRow(25, y, Strings.statNames[i], info, false);
            y += 23;
        }
        for (int i = 0; i < game.cNum; i++) {
            if (drawButton("Bồi dưỡng", 25, y, w, selected == i)) {
                selected = i;
                GameState.commit();
            }
            // Row 0 is the owner's own option. Later rows index trainingNames one lower.
            String s = " " + (i == 0 ? game.ownerName + "  κ010" : GameData.trainingNames[i - 1] + "  κ009");
            drawLabeledRow(w + 25 + 10, y, "", s, selected == i);
            if (selected == i) game.drawHint(Strings.trainHints[i], GameState.width * 3 / 4, y + 60);
            y += 26;
        }
        drawDetailFooter();
        drawSoftKeys("Lưu", "Quay lại");
    }

    /** Aptitude training screen. */
    public void drawAptitudeScreen() {
        selected = MathUtil.wrap(selected, 1);

        int y = topY + 10;
        drawLabeledRow(25, y + 5, "Tư chất hiện tại:", game.currentTrait, false);
        y += rowHeight;
        Item ite = Item.get(game.sourceItems, 0);
        drawSlotRow(ite, "Phù tư chất (Tự động)", 25, y, textColor,
                false, ite != null ? ite.count + "/" + 1 : null, null);
        y += rowHeight;
        if (drawButton("Tăng", 25, y, 67, selected == 0)) {
            selected = 0;
        }
        drawLabeledRow(25 + 72, y, "Chi tiêu" + "Vàng:", game.goldCost + "", false);
        y += rowHeight;
        drawLabeledRow(25, y + 5, "Tỉ lệ thành công:", game.successRate + " %", false);
        y += rowHeight;
        String name = "Thêm An phủ quả thực";
        Item item;
        if ((item = Item.get(game.sourceItems, 1)) != null) {
            // The effect count is kept within 0..1 and is 0 while none of the item is held.
            if (game.effectCount > 1) game.effectCount = 1;
            if (item.count <= 0) game.effectCount = 0;
            name = item.describe() + " " + game.effectCount + "/" + 1;
        }
        if (drawItemButton(name, 25, y, 180, selected == 1)) {
            selected = 1;
        }
        y += rowHeight;
        int h = GameState.height - y - bottomMargin;
        String detail = "Tư chất ảnh hưởng đến hiệu quả chuyển đổi thuộc tính vệ thần."
                + " Tăng thành công sẽ tăng tư chất" + GameState.skill.gainMin + "-"
                + GameState.skill.gainMax + "điểm, thất bại sẽ giảm" + GameState.skill.lossMin + "-"
                + GameState.skill.lossMax
                + "điểm. Dùng An phủ quả thực, tăng thất bại tư chất không đổi (Tư chất thấp nhất 100)";
        drawTitledBox(detail, y, h);
        drawSoftKeys("Tăng", "Quay lại");
    }

    /** Outlined box with wrapped text; returns true if tapped. */
    private boolean drawTitledBox(String title, int y, int h) {
        drawOutlinedRect(20, y, GameState.width - 40, h);
        // This is the number of text lines that fit. A 100 px box with 15 px lines holds 6.
        int express = (h - 8) / GameState.lineHeight;
        drawTextLines(title, 25, y + 6, express, textColor);
        return GameState.isAreaTapped(20, y,
                GameState.width - 40, h);
    }

    /**
     * Draws the animated text box with the reward image.
     */
    public final void drawItemGrid() {
        if (game.frames != null && game.frameCount != 0) {
            int n;
            int w = GameState.width / 4 + 30;
            int w2 = GameState.width / 2 + 10;
            // The frame is chosen from the tick, so the box cycles through game.frames over time.
            // Its height follows the line count of the frame currently shown.
            n = (game.frames)[GameState.tick / GameState.tickDiv(5) % (game.frames).length].length;
            int h = GameState.lineHeight * n;
            int y = GameState.height - h - 80;
            fillBox(w, y, w2, h);
            for (int i = 0; i < n; i++) {
                drawString(game.frames[GameState.tick / GameState.tickDiv(5) % game.frames.length][i],
                        5 + w, y + GameState.lineHeight * i, 0);
            }
            Sprite rewardItem;
            // The image id is never below 2721, because stats[6] is raised to at least 1 first.
            rewardItem = GameState.loadImage(Math.max(1,
                    GameState.playerData.stats[6]) + 2720);
            Painter.drawAt(rewardItem, w + w2 + 5, y + 15);
            return;
        }
        // A frame count of 0 ends the animation by dropping the frames.
        game.frames = null;
    }

    /**
     * Draws the text result panel with its scroll arrow.
     */
    public final void drawResultPanel() {
        if (!GameState.resultReady) return;
        String title;
        byte top;
        top = topY;
        title = game.title;
        showMessage(title, false);
        // Text is drawn in colour 0 inside this panel and restored to the default colour
        // afterwards.
        textColor = 0;
        GameState gs = game;
        int w = GameState.width;
        gs.listHeight = drawFieldBox(25, top, GameState.height - top - bottomMargin, game.lines, game.panelColor, textColor);
        // The arrow bobs by 1 px every 3 ticks and appears only when the list height exceeds 1.
        if (game.listHeight > 1) {
            Image icon;
            int y;
            y = GameState.height - 44 + GameState.tick / 3 % 2;
            drawImage(icon = getImage(24), GameState.width / 2, y, 16384);
        }
        textColor = defaultTextColor;
        drawSoftKeys(null, "Quay lại");
    }

    final int countRowsInFrame(int y, int h) {
        int reach;
        // This returns the number of whole rows that fit and draws the list frame as a side
        // effect.
        reach = h / rowHeight;
        drawListFrame(17, y, GameState.width - 34, h);
        return reach;
    }

    /**
     * Draws the paged item list.
     */
    public final void drawPagedList() {
        Vector entries;
        int h;
        Item item;
        // listReady is cleared first and set again only after a list is drawn. While entries is
        // still null, the frame only asks for a refresh and the flag stays false.
        GameState.listReady = false;
        String t;
        t = game.title;
        showMessage(t, true);
        int top;
        top = topY + 3;
        h = GameState.height - top - 50;
        int yL;
        int reach;
        reach = countRowsInFrame(top, h);
        yL = ++top;
        yL += 4;
        if ((entries = game.entries) != null) {
            // Pages round up so a partial last page still counts. With 23 entries and 5 rows per
            // page, the page count is 4 from the division plus 1 for the remainder of 3, giving 5.
            pageCount = (byte) (entries.size() / reach);
            if (entries.size() % reach > 0) pageCount++;
            pageIndex = MathUtil.wrap(pageIndex, pageCount - 1);
            int size;
            // The last page holds only the remainder when the size is not a multiple of the rows
            // per page. Every other page is full. In the example above, page 5 has 3 rows.
            size = pageIndex == pageCount - 1 && entries.size() % reach != 0
                    ? entries.size() % reach : reach;
            // The cursor wraps within the rows actually on this page. Going up past the first row
            // lands on the last filled row, and going past the end returns to row 0.
            if (game.cursor < 0) game.cursor = (byte) (size - 1);
            else if (game.cursor > size - 1) game.cursor = 0;
            for (byte i = 0; i < reach; i++) {
                if ((item = Item.get(entries, pageIndex * reach + i)) != null) {
                    if (drawToggle(23, yL, GameState.width - 46, game.cursor == i)) {
                        game.cursor = i;
                    }
                    drawItemDetail(28, yL + 5, item);
                    if (game.cursor == i) {
                        GameState.selectedItem = item;
                    }
                }
                yL += rowHeight + 1;
            }
            if (pageCount > 0) {
                drawCountDisplay(GameState.width / 4, GameState.height - 50, GameState.width / 2,
                        pageIndex + 1, pageCount);
            }
            GameState.listReady = true;
            drawSoftKeys(game.title, "Quay lại");
        } else game.refreshList();
    }

    /**
     * Draws the scrolling text dialog with an optional portrait.
     */
    public final void drawScrollList() {
        int x = margin - 10;
        // Ten lines are visible at once, so 14 lines allow scrolling by 4. Scrolling past either
        // end wraps to the other end.
        if (game.lines.length > 10) maxScroll = (byte) (game.lines.length - 10);
        else maxScroll = 0;
        if (scrollPos > maxScroll) scrollPos = 0;
        else if (scrollPos < 0) scrollPos = maxScroll;
        drawBackground();
        int h = 10 * GameState.lineHeight + 40;
        int y = (GameState.height - h) / 2;
        drawPanelFrame(x, y, GameState.width - (x << 1), h);
        y += 2;
        GameState.graphics.setColor(colorOf(11));
        for (int i = 0; i < 10 && i + scrollPos < game.lines.length; i++) {
            drawString(game.lines[i + scrollPos], x + 10, y + 8 + GameState.lineHeight * i, GameState.graphics.getColor());
        }
        if (game.title != null && game.title.length() > 0) {
            drawHeaderText(game.title, 60, y + h - 30, 262144);
        }
        if (maxScroll > 0) {
            Image icon;
            int y2 = y + h - 20 + GameState.tick / 4 % 2;
            drawImage(icon = getImage(24), GameState.width / 2, y2, 16384);
        }
        drawHeaderText("Quay lại", GameState.width - 60, y + h - 30, 524288);
        // A bannerImage of 1 draws a frame icon. Any larger value is used directly as the image
        // id.
        if (game.bannerImage > 0) {
            drawDialogBox(GameState.width - x - 100, y - 20, 100, 120);
            if (game.bannerImage == 1) {
                drawFrameIcon(GameState.width - x - 50, y + 50, 0, 4, 33);
            } else {
                Sprite rc;
                byte rankType;
                rankType = 2;
                Painter.draw(rc = GameState.loadImage(game.bannerImage), GameState.width - x - 50, y + 70, rankType);
            }
        }
    }

    /**
     * Draws the merge dialog for the selected item.
     */
    public final void drawMergeScreen() {
        String text;
        // With no selected item there is nothing to merge, so the dialog reports itself not ready
        // and draws nothing.
        if (GameState.selectedItem == null) {
            GameState.mergeReady = false;
            return;
        }
        // On this screen pageCount is a 0/1 toggle choosing which of the two rows is active.
        // Stepping past either end flips to the other row.
        if (pageCount < 0) pageCount = 1;
        else if (pageCount > 1) pageCount = 0;
        int x;
        x = margin - 15;
        int h;
        h = 10 * GameState.lineHeight + 40;
        int y;
        y = (GameState.height - h) / 2;
        drawPanelFrame(x, y, GameState.width - (x << 1), h);
        x += 20;
        y += 15;
        text = "Số lượng nguyên liệu sử dụng mỗi lần:";
        drawText(text, x, y, 20, textColor);
        y += rowHeight;
        int w;
        w = GameState.width - (x << 1);
        if (drawCheckRow(pageCount == 0, x, y, w)) {
            pageCount = 0;
        }
        // pageIndex counts the materials used per attempt and cycles through 2, 3 and 4 only. The
        // success rate below is pageIndex * 25, so 2 gives 50 %, 3 gives 75 % and 4 gives 100 %.
        if (pageIndex < 2) pageIndex = 4;
        else if (pageIndex > 4) pageIndex = 2;
        drawCheckButton(x + 25, y + 1, w - 50, pageCount == 0);
        drawText(pageIndex + "/4", GameState.width / 2, y + 1, 17, textColor);
        y += rowHeight;
        text = "Tỉ lệ hợp thành thành công hiện tại:  " + pageIndex * 25 + " %";
        drawText(text, x, y, 20, textColor);
        y += rowHeight;
        text = "Số lượng để hợp thành 1 lần:";
        drawText(text, x, y, 20, textColor);
        y += rowHeight;
        if (drawCheckRow(pageCount == 1, x, y, w)) {
            pageCount = 1;
        }
        int total;
        // This is the number of merges the stack allows. For example, 10 items at 3 per attempt
        // give 3.
        total = GameState.selectedItem.count / pageIndex;
        // scrollPos, the merge count, wraps within 1..total. It is forced to 0 when the stack
        // cannot cover even one attempt.
        if (scrollPos <= 0) scrollPos = (byte) total;
        else if (scrollPos > total) scrollPos = (byte) 1;
        if (total == 0) scrollPos = 0;
        drawCheckButton(x + 25, y + 1, w - 50, pageCount == 1);
        drawText(scrollPos + "/" + total, GameState.width / 2, y + 1, 17, textColor);
        y += rowHeight;
        text = "Hợp thành";
        drawHeaderText(text, 60, y, 262144);
        text = "Quay lại";
        drawHeaderText(text, GameState.width - 60, y, 524288);
    }

    /**
     * Draws a popup with the given lines near the given point.
     */
    public static void drawTextPopup(String[] lines, int x, int y) {
        if (lines == null) {
            return;
        }
        int w, h;
        // The popup is as wide as its widest line plus 10 px and is kept 10 px from either screen
        // edge.
        w = TextMeasure.measure(lines[0]) + 10;
        for (int i = 0; i < lines.length; i++) {
            if (w < TextMeasure.measure(lines[i]) + 10) w = TextMeasure.measure(lines[i]) + 10;
        }
        h = lines.length * GameState.lineHeight + 6;
        int px;
        px = x - w / 2;
        if (px + w > GameState.width - 10) px = GameState.width - w - 10;
        else if (px < 10) px = 10;
        // In the lower half the popup goes above the point if it fits in half the screen.
        // Otherwise it is placed 42 px below.
        if (y > GameState.height / 2
                && h < GameState.height / 2) {
            y -= h + 5;
        } else y += 42;
        drawFrame(px - 6, y - 6, w + 12, h + 12);
        for (int i = 0; i < lines.length; i++) {
            drawString(lines[i], px + 5, y + 2 + GameState.lineHeight * i, GameState.graphics.getColor());
        }
    }
}
