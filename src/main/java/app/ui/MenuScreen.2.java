package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends BaseScreen {

    protected GameScreen game;

    /**
     * One colour per 25-point rank band in drawItemSlot. The band runs 0 to 3, so exactly four
     * entries are needed.
     */
    private static int[] colors;

    static {
        colors = new int[] { 16711680, 16101403, 16776960, 640000 };
    }

    /**
     * In the upper box, focus 0 and 1 are tradeItems slots 2 and 3, shown with partner's name; its
     * amounts are never focused. In the lower box, focus 2 and 3 are slots 0 and 1, 4 and 5 are
     * the amounts, and 6 and 7 are the lock and trade buttons.
     */
    public void drawTrade() {
        focus = ArrayUtil.cycle(focus, 7);
        // Actors are keyed by the decimal string of their id. If the partner is gone, the window
        // closes before anything is drawn.
        final Actor partner = (Player) GameScreen.actors.get(new StringBuffer().append(this.game.targetId).toString());
        if (partner == null) {
            this.game.showMessage("Không tìm được đối tượng giao dịch.");
            this.game.goBack();
            return;
        }
        final byte top = topY, step = rowHeight;
        showMessage("Giao dịch", false);
        // The box is four rows tall: the name row, two item rows and the amount row.
        drawOutlinedRect(15, top - 3, GameScreen.screenWidth - 60 + 30, step << 2);
        drawLabeledRow(30, top + 5, "Đối tượng giao dịch:", partner.name, false);
        // modeCode holds the partner's lock state in its tens digit and this side's in its units
        // digit. A 1 selects image 38.
        GraphicsUtil.drawImage(GameScreen.canvas, getImage((game.modeCode / 10 == 1) ? 38 : 37), GameScreen.screenWidth - 30,
                         top + fontHeight / 2, 24);

        int y = top + step;
        for (int i = 0; i < 2; i++) {
            final Item item = Item.find(this.game.tradeItems, i + 2);
            if (drawSlotButton(item, "Chưa thêm", 30, y, normalColor, focus == i, "NUM", null)) {
                focus = i;
            }
            if (focus == i) {
                GameScreen.selectedItem = item;
            }
            y += step;
        }
        drawSlotIcon(25, y, 0, game.tradeCounts[2], false);
        drawSlotIcon(GameScreen.screenWidth / 2, y, 1, game.tradeCounts[3], false);
        y += step + 10;

        drawOutlinedRect(15, y - 5, GameScreen.screenWidth - 60 + 30, (step << 2) + 2);
        GraphicsUtil.drawImage(GameScreen.canvas, getImage((game.modeCode % 10 == 1) ? 38 : 37), GameScreen.screenWidth - 30,
                        y + fontHeight / 2, 24);

        for (int i = 0; i < 2; i++) {
            final Item item = Item.find(this.game.tradeItems, i);
            if (drawSlotButton(item, "Hãy nhập vật phẩm giao dịch", 30, y, normalColor, focus == i + 2, "NUM", null)) {
                focus = i + 2;
            }
            if (focus == i + 2) {
                GameScreen.selectedItem = item;
                // An empty slot gets one hint and a filled slot the other.
                hint = (item == null) ? "Cất" : "Lấy";
            }
            y += step;
        }
        drawSlotIcon(25, y, 0, game.tradeCounts[0], focus == 4);
        if (GameScreen.isHit(30, y, 80, 20)) {
            focus = 4;
        }
        if (focus == 4) {
            hint = "Nhập";
        }
        drawSlotIcon(GameScreen.screenWidth / 2, y, 1, game.tradeCounts[1], focus == 5);
        if (GameScreen.isHit(GameScreen.screenWidth / 2, y, 80, 20)) {
            focus = 5;
        }
        if (focus == 5) {
            hint = "Nhập";
        }
        y += 22;

        // A units digit of 1 switches the lock button to its other label.
        final String khoa = (game.modeCode % 10 == 1) ? "Bỏ khoá" : "Khoá";

        if (this.drawButton((khoa), 30, y, 67, focus == 6)) {
            focus = 6;
            GameScreen.pendingAction = 131072;
        }
        // Both buttons post the same pending action, so only focus, 6 or 7, tells them apart.
        if (focus >= 6) {
            hint = "Xác nhận";
        }

        if (this.drawButton("Giao dịch", GameScreen.screenWidth - 30 - 72, y, 67, focus == 7)) {
            focus = 7;
            GameScreen.pendingAction = 131072;
        }
        this.drawLeftLabel("Huỷ");
    }

    public final boolean drawOptionRow(final String label, final String value, final int x, final int y,
                    final boolean highlighted) {
        if (label != null) {
            drawText(label, x, y, 20,
                            highlighted ? highlightColor : normalColor);
        }
        drawTextAt(value, GameScreen.screenWidth * 3 / 4 - 20, y, 17,
                        highlighted ? highlightColor : normalColor);
        // On a 240 px screen the stepper runs from x 110 to 215.
        return pressStepper(highlighted, GameScreen.screenWidth / 2 - 10, y + 3,
                        GameScreen.screenWidth / 2 - 15);
    }

    private boolean pressStepper(final boolean highlight, final int originX, final int originY, final int width) {
        // Highlighted arrows step 2 px outward and back every three frames, so phase is 0 or 2.
        final int phase = highlight ? ((GameScreen.frameCount / 3 % 2) << 1) : 0;
        final Image sheet = loadImage(24);
        // The hit test covers the whole strip between the arrows and runs before drawing. A tap
        // anywhere on it returns true, with no distinction between left and right.
        final boolean hit = GameScreen.isHit(originX, originY, width, sheet.getHeight());
        drawIconButton(originX + width + phase, originY, 24, 0, sheet, '0');
        drawIconButton(originX - phase, originY, 20, 2, sheet, '0');
        return hit;
    }

    private void drawCountDisplay(final int originX, final int originY, final int width, final int value,
                    final int max) {
        final Image sheet = loadImage(24);
        drawIconButton(originX + width, originY, 24, 0, sheet, '0');
        drawIconButton(originX, originY, 20, 2, sheet, '0');
        drawTextAt(
                        new StringBuffer().append(value).append(" / ").append(max).toString(),
                        originX + width / 2, originY, 17, normalColor);
    }

    public final boolean drawHeaderText(final String text, final int x, final int y, final int action) {
        drawTabFrame(x - 37, y, 75, loadImage(25), loadImage(26));
        if (GameScreen.isHitFrame(x - 37, y, 75, 22, false) && action != 0) {
            GameScreen.pendingAction = action;
        }
        // Text mode is off only for this string, then set to 1 rather than to its earlier value.
        textMode = 0;
        drawString(text, x, y + 2, 17, 16777215);
        textMode = 1;
        // This always returns false. A tap is reported through pendingAction, and only when action
        // is non-zero.
        return false;
    }

    private static void drawTitleBar(final int y) {
        final int yy = y + 20;
        final int edge = GameScreen.screenWidth - 25;
        drawLine(25, yy, edge, yy, 8784128);
        drawLine(25, yy + 1, edge, yy + 1, 0);
        final Image caret = getImage(58);
        // The caret drifts 0 to 7 px right and bobs 1 px as frameCount advances.
        GraphicsUtil.drawImage(GameScreen.canvas, caret, edge + (GameScreen.frameCount / 2 % 8),
                        yy + (GameScreen.frameCount % 2), 33);
        // The hit area starts 20 px above the rule and is 22 px tall, covering the title row and
        // the rule.
        if (GameScreen.isHitFrame(25, yy - 20, edge - 25, 22, false)) {
            GameScreen.pendingAction = 131072;
        }
    }

    private void drawSmallButton(final int x, final int y, final int w) {
        if (drawTabFrame(x - 5, y, w + 10, loadImage(15), loadImage(16))) {
            GameScreen.pendingAction = 131072;
        }
    }

    private static void drawFrameButton(final int x, final int y, final int w, final int h) {
        // frame pulses outward every few frames
        final int off = GameScreen.frameCount / 3 % 2;
        // Only the unexpanded rectangle is tappable. The 1 px pulse adds nothing to the hit area.
        drawFrameImage(getImage(59), x - off, y - off, w + (off << 1), h + (off << 1));
        if (GameScreen.isHit(x, y, w, h)) {
            GameScreen.pendingAction = 131072;
        }
    }

    public final void drawSelectFrame(final int x, final int y) {
        // The frame starts 4 px before the icon and is 11 px larger, leaving a margin on both
        // sides.
        drawFrameButton(x - 4, y - 4, iconSize + 11, iconSize + 11);
    }

    public final void drawProgressBar(final int x, final int y, final int width, final int value, final int max,
                    final byte style, final boolean numeric) {
        int fill = value;
        // A max of zero or less is treated as 1 so the fill division never divides by zero. The
        // value is then clamped into 0..total, so the bar never overdraws its frame and the
        // numbers show the clamped value.
        int total = max > 0 ? max : 1;
        if (fill < 0) {
            fill = 0;
        }
        if (fill > total) {
            fill = total;
        }

        drawTabFrame(x, y, width, getImage(21), getImage(22));

        // Style 2 uses the default fill image and differs only in its percentage text.
        int fillId = 23;
        switch (style) {
        case 1: {
            fillId = 24;
            break;
        }
        case 3: {
            fillId = 55;
            break;
        }
        default:
            break;
        }
        final Image bar = getImage(fillId);
        // The fill is inset 3 px on each side. Width 106 with 5 of 10 fills 50 px.
        drawImageClipped(bar, 0, x + 3, y + 3, (width - 6) * fill / total, true);
        if (numeric) {
            final int midX = x + width / 2;
            final int textY = y - 2;
            // The percent is kept in hundredths. The long product avoids int overflow once fill
            // passes about 214,000. Fill 241 of 2000 gives 1205, drawn as 12, a comma, then 05.
            if (style == 2) {
                // percentage with two decimals, e.g. "12,05%"
                final int percent = (int) (fill * 10000L / total);
                final int digitY = textY - 6;
                int cursor = midX;
                final Image digits = loadImage(36);
                GraphicsUtil.drawDigit(GameScreen.canvas, digits,
                                percent / 100, cursor, digitY, digits.getWidth() / 10, 24);
                drawGlyph(',', cursor, digitY, 20);
                // The whole part is not measured. The comma sits at midX and the fractional digits
                // start 8 px to its right.
                cursor += 8;
                // A remainder below 10 needs an explicit 0, so 1205 reads 12,05 rather than 12,5.
                if (percent % 100 < 10) {
                    cursor += GraphicsUtil.drawDigit(GameScreen.canvas, digits, 0, cursor,
                                    digitY, digits.getWidth() / 10, 20);
                }
                cursor += GraphicsUtil.drawDigit(GameScreen.canvas, digits,
                                percent % 100, cursor, digitY, digits.getWidth() / 10, 20);
                drawGlyph('%', cursor, digitY - 1, 20);
            }
            else {
                final Image digits = loadImage(36);
                drawGlyph('/', midX, textY, 33);
                GraphicsUtil.drawDigit(GameScreen.canvas, digits, fill,
                                midX - 3, textY, digits.getWidth() / 10, 40);
                GraphicsUtil.drawDigit(GameScreen.canvas, digits, total,
                                midX + 3, textY, digits.getWidth() / 10, 36);
            }
        }
    }

    public final void drawIntro() {
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 16777215);
        GraphicsUtil.drawImage(GameScreen.canvas, getImage(0), GameScreen.screenWidth / 2,
                        GameScreen.screenHeight / 2, 3);
        // Finished is set after frame 3, while the logo stays up until at least frame 11.
        if (GameScreen.frameCount > 3) {
            GameScreen.scene.finished = true;
        }
        // The screen is left after 30 frames, or after 10 if the pointer is anywhere but (0, 0). A
        // pointer at exactly (0, 0) counts as no touch.
        if (GameScreen.frameCount > 30
                        || (GameScreen.frameCount > 10 && (GameScreen.pointerX != 0 || GameScreen.pointerY != 0))) {
            this.game.setScreen(1);
        }
    }

    public final void drawLoadingScreen() {
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        GraphicsUtil.drawImage(GameScreen.canvas, getImage(200), GameScreen.screenWidth / 2,
                        GameScreen.screenHeight / 2, 3);
        // This uses the same timing as drawIntro but moves to screen 0.
        if (GameScreen.frameCount > 30
                        || (GameScreen.frameCount > 10 && (GameScreen.pointerX != 0 || GameScreen.pointerY != 0))) {
            this.game.setScreen(0);
        }
    }

    public final void drawRollScreen() {
        final int cx = GameScreen.screenWidth / 2;
        final int cy = GameScreen.screenHeight;
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        // The progress is shown against a fixed maximum of 10, without numbers.
        if (GameScreen.scene.finished) {
            drawProgressBar(GameScreen.screenWidth / 4, GameScreen.screenHeight * 3 / 4,
                            GameScreen.screenWidth / 2, GameScreen.scene.progress, 10, (byte) 3,
                            false);
            return;
        }
        final Image frame = getImage(201);
        final int frameCy = GameScreen.screenHeight / 2;
        final int borderW = (GameScreen.screenWidth - frame.getWidth()) / 2;
        final int fh = frame.getHeight();
        // tile the left edge of the frame across both side borders
        for (int i = 0; i < borderW; i += 20) {
            // Only the leftmost 20 px column of the frame image is reused, at matching offsets on
            // both sides.
            GraphicsUtil.drawImageRegion(GameScreen.canvas, frame, 0, 0, 20, fh, 0, i,
                            GameScreen.screenHeight / 2 - fh / 2, 20);
            GraphicsUtil.drawImageRegion(GameScreen.canvas, frame, 0, 0, 20, fh, 0, i +
                            GameScreen.screenWidth - borderW,
                            GameScreen.screenHeight / 2 - fh / 2, 20);
        }
        // The centre frame is drawn after the border tiles so it covers any tile that overshoots
        // borderW.
        GraphicsUtil.drawImage(GameScreen.canvas, frame, cx, frameCy, 3);
        if (GameScreen.frameCount < 10) {
            final Image star1 = getImage(202);
            GraphicsUtil.drawImage(GameScreen.canvas, star1, cx - 53, frameCy, 3);
            final Image star2 = getImage(203);
            GraphicsUtil.drawImage(GameScreen.canvas, star2, cx - 1, frameCy, 3);
            final Image star3 = getImage(204);
            GraphicsUtil.drawImage(GameScreen.canvas, star3, cx + 52, frameCy, 3);
        }
        else {
            // From frame 10 each star cycles through images 205 to 207, one frame out of step with
            // its neighbour. Each then settles on its own image: the middle after frame 20, the
            // left after 28, the right after 36.
            final int phase1 = GameScreen.frameCount % 3;
            final Image star1 = (GameScreen.frameCount > 28) ? getImage(208) : getImage(phase1 + 205);
            GraphicsUtil.drawImage(GameScreen.canvas, star1, cx - 53, frameCy, 3);
            final int phase2 = (GameScreen.frameCount + 1) % 3;
            final Image star2 = (GameScreen.frameCount > 20) ? getImage(202) : getImage(phase2 + 205);
            GraphicsUtil.drawImage(GameScreen.canvas, star2, cx - 1, frameCy, 3);
            final int phase3 = (GameScreen.frameCount + 2) % 3;
            final Image star3 = (GameScreen.frameCount > 36) ? getImage(209) : getImage(phase3 + 205);
            GraphicsUtil.drawImage(GameScreen.canvas, star3, cx + 51, frameCy, 3);
        }
        // Finished is set on frame 40, after the last star has settled. From then on only the
        // progress bar is drawn.
        if (GameScreen.frameCount == 40) {
            GameScreen.scene.finished = true;
        }
    }

    public static void drawResultScreen() {
        final int cx = GameScreen.screenWidth / 2;
        final int yOff = GameScreen.screenHeight * 3 / 5;
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        final Image cup = getImage(30);
        GraphicsUtil.drawImage(GameScreen.canvas, cup, cx, yOff, 33);
        final Image star = getImage(202);
        GraphicsUtil.drawImage(GameScreen.canvas, star, cx, yOff, 17);
        // The banner and tap zones only appear after frame 10, so earlier taps do nothing.
        if (GameScreen.frameCount > 10) {
            final Image banner = getImage(210);
            GraphicsUtil.drawImage(GameScreen.canvas, banner, cx, GameScreen.screenHeight, 33);
            // Both zones cover the bottom third, each stopping 20 px short of the centre. On a 240
            // px screen they span x 0 to 100 and 140 to 240, with a dead gap between.
            if (GameScreen.isHit(0, (GameScreen.screenHeight << 1) / 3,
                            GameScreen.screenWidth / 2 - 20, GameScreen.screenHeight / 3)) {
                GameScreen.pendingAction = 262144;
            }
            else if (GameScreen.isHit(GameScreen.screenWidth / 2 + 20, (GameScreen.screenHeight << 1) / 3,
                            GameScreen.screenWidth / 2 - 20, GameScreen.screenHeight / 3)) {
                GameScreen.pendingAction = 524288;
            }
        }
    }

    public final void drawExitConfirm() {
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        if (GameScreen.scene.exitRequested) {
            drawString("Xác nhận thoát?",
                            GameScreen.screenWidth / 2, GameScreen.screenHeight / 2, 33, 16777215);
            drawSoftKeys("Sai", "Đúng");
        }
        else {
            final Image panel = getImage(211);
            GraphicsUtil.drawImage(GameScreen.canvas, panel, GameScreen.screenWidth / 2,
                            GameScreen.screenHeight / 2, 3);
            // Line i sits (i - 1) line heights from the centre, so the second line is centred and
            // the first is one line above.
            for (int i = 0; i < GameData.dialogLines.length; ++i) {
                drawString(GameData.dialogLines[i],
                                GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 + (i - 1) * GameScreen.lineHeight,
                                33, 16777215);
            }
            drawSoftKeys("Xác nhận", "Thoát");
        }
    }

    public final void drawSelectedInfo() {
        String name = null;
        // Kinds that don't set these keep the defaults: icon 0, count 1 and mastery 100.
        int level = 0;
        byte mastery = 100;
        short count = 1;
        int color = 16776960;

        switch (Selection.kind) {
        case 2: {
            if (Monster.monsters != null && Selection.index < Monster.monsters.length
                            && Monster.monsters[Selection.index] != null) {
                final Monster m = Monster.monsters[Selection.index];
                m.setAnchor(38, 17, 33);
                name = m.name;
                mastery = m.rank;
                level = 14;
                count = m.count;
                color = 16711680;
                m.drawAt(10, 38);
            }
            break;
        }
        case 4: {
            if (GameScreen.npcs != null && Selection.index < GameScreen.npcs.length
                            && GameScreen.npcs[Selection.index] != null) {
                final Character c = GameScreen.npcs[Selection.index];
                final Actor actor = c;
                c.drawPreview(38, 17, 33, true);
                name = actor.name;
                level = 13;
            }
            break;
        }
        case 5: {
            final Quest q = GameScreen.findQuest(Selection.index, false);
            if (q != null && q.isActive()) {
                name = q.text;
            }
            break;
        }
        case 1: {
            final Player p = (Player) GameScreen.actors.get(new StringBuffer().append(Selection.index)
                            .toString());
            if (p == null) {
                // A missing player clears the selection and nothing is drawn.
                Selection.clear();
                return;
            }
            name = p.name;
            mastery = p.rank;
            count = p.count;
            level = ItemIndex.lookup(p.slots[0]);
            p.drawAt(10, 38);
            break;
        }
        default:
            return;
        }
        if (name == null) {
            return;
        }
        // The name is drawn as text only for kinds 1 and 5.
        if (Selection.kind != 4 && Selection.kind != 2) {
            drawString(name, 10, 20, 36, color);
        }
        // The level value is passed as the slot's icon id.
        this.drawItemSlot(0, 20, count, level, mastery);
    }

    private void drawItemSlot(final int x, final int y, final int qty, final int icon, final int mastery) {
        // Negative mastery is drawn as rank 0, which shows no bar.
        final int rank = (mastery < 0) ? 0 : mastery;
        final Image slot = loadImage(37);
        GraphicsUtil.drawImage(GameScreen.canvas, slot, x, y, 20);
        final int scale = 20;
        int ty = y + 1;
        final int tx = x + 38;
        final Image nums = loadImage(36);
        if (qty < 10) {
            GraphicsUtil.drawDigit(GameScreen.canvas, nums, qty, tx + 2, ty, nums.getWidth() / 10, 20);
        }
        else {
            GraphicsUtil.drawDigit(GameScreen.canvas, nums, qty, tx, ty, nums.getWidth() / 10, 20);
        }
        final Image art = GameScreen.getIcon(0, icon);
        GraphicsUtil.drawImage(GameScreen.canvas, art, x + 13, y + 10, 3);
        // rank bar: each band of 25 points gets its own colour, drawn over the previous band
        if (rank > 0 && rank <= 100) {
            final int bx = x + 30;
            final int by = y + 10;
            // Rank 60 gives band 2 and sub 10: a full 28 px bar in colors[1], then 11 px (10 * 28
            // / 25) in colors[2] over it. Rank 100 gives band 3 and sub 25, a full bar in
            // colors[3]. Rank 0 or anything above 100 draws no bar.
            final int band = (rank - 1) / 25;
            final int sub = rank - band * 25;
            if (band > 0) {
                fillRect(bx, by, 28, 3, colors[band - 1]);
            }
            fillRect(bx, by, sub * 28 / 25, 3, colors[band]);
        }
    }

    public final void drawTradeSummary() {
        focus = ArrayUtil.cycle(focus, 2);
        this.game.statLevels[0] = ArrayUtil.cycle(this.game.statLevels[0], GameData.choices.length - 1);
        this.game.statLevels[1] = ArrayUtil.cycle(this.game.statLevels[1], ArrayUtil.wrapAt(this.game.statBase, 3));
        this.game.statLevels[2] = ArrayUtil.cycle(this.game.statLevels[2], ArrayUtil.wrapAt(this.game.statBase, 0));
        showMessage(GameData.labels[0], false);
        final byte top = topY;
        final int step = GameScreen.screenHeight / 10;
        textMode = 0;
        // (10 + statLevels[1]) is a multiplier in tenths: level 5 gives 15, shown as 1.5.
        final int deviation = (10 + this.game.statLevels[1]) / 10,
                        fraction = (10 + this.game.statLevels[1]) % 10;
        int y = top;
        drawTextBlock(new StringBuffer().append(GameData.labels[1]).append(ArrayUtil.wrapAt(this.game.statBase, 0)).append("/")
                        .append(ArrayUtil.wrapAt(this.game.statBase, 1)).toString(), 25, y, normalColor);
        y += step;
        drawTextBlock(new StringBuffer().append(GameData.labels[2]).append(ArrayUtil.wrapAt(this.game.statBase, 2)).append(GameData.labels[3])
                        .toString(), 25, y, normalColor);
        y += step;
        // Multiplying before dividing by 10 keeps the tenth: base 20, level 3 and multiplier 15
        // give 90.
        final int stamina = ArrayUtil.wrapAt(this.game.statBase, 2) * this.game.statLevels[2] * (10 + this.game.statLevels[1]) / 10;
        drawLabeledRow(25, y, GameData.labels[4], new StringBuffer().append(stamina).append(" \u03ba041").toString(), false);
        final int cost = ArrayUtil.wrapAt(this.game.statBase, 4 + ArrayUtil.wrapAt(this.game.statLevels, 0))
                        * this.game.statLevels[2] * (10 + this.game.statLevels[1]) / 10;
        // Screens under 300 px tall put the cost beside the stamina row instead of on a row of its
        // own.
        if (GameScreen.screenHeight < 300) {
            drawLabeledRow(GameScreen.screenWidth / 2, y, GameData.labels[5],
                            new StringBuffer().append(cost).append(" ").append(GameData.units[ArrayUtil.wrapAt(this.game.statLevels, 0)])
                                            .toString(), false);
        }
        else {
            y += step;
            drawLabeledRow(25, y, GameData.labels[5],
                            new StringBuffer().append(cost).append(" ").append(GameData.units[ArrayUtil.wrapAt(this.game.statLevels, 0)])
                                            .toString(), false);
        }
        y += step;
        final int height = GameScreen.screenHeight - y - bottomMargin;
        drawOutlinedRect(15, y, GameScreen.screenWidth - 50 + 20, height);
        y += 10;
        if (drawOptionRow(GameData.labels[6], GameData.choices[this.game.statLevels[0]],
                        25, y + 5, focus == 0)) {
            focus = 0;
        }
        y += step + 1;
        if (drawOptionRow(GameData.labels[7],
                        new StringBuffer().append(deviation).append(".").append(fraction).toString(), 25, y + 5, focus == 1)) {
            focus = 1;
        }
        y += step + 1;
        if (drawOptionRow(GameData.labels[8], new StringBuffer().append(this.game.statLevels[2]).toString(), 25, y + 5,
                        focus == 2)) {
            focus = 2;
        }
        drawSoftKeys("Nhận", "Quay lại");
    }

    public final void drawHelpScreen() {
        // This counts the lines that fit between topY and a 30 px bottom margin.
        final int linesPerPage = (GameScreen.screenHeight - topY - 30) / GameScreen.lineHeight;
        showMessage("Giúp đỡ", true);
        drawWrappedText("Cộng hoà xã hội chủ nghĩa Việt Nam", 20, topY, linesPerPage,
                        getColor(11));
        drawLeftLabel("Quay lại");
    }

    public final void drawAboutScreen() {
        final int linesPerPage = (GameScreen.screenHeight - topY - 30) / GameScreen.lineHeight;
        showMessage("Chúng tôi", true);
        drawWrappedText("Cộng hoà xã hội chủ nghĩa Việt Nam", 20, topY, linesPerPage,
                        getColor(11));
        drawLeftLabel("Quay lại");
    }

    public final void drawPartyList(final int startX, final int startY) {
        // Nothing is drawn unless flag 1 is set and the party is not empty.
        if (!GameScreen.flags.hasFlag(1) || game.partySize <= 0) {
            return;
        }
        int y = startY + 12;
        final int gap = 40;
        for (int i = 0; i < game.partySize; ++i) {
            Image badge = null;
            int nameX = 4;
            // Only the first member gets a badge, and only while flag 2 is unset. Its name moves
            // 12 px right to clear the badge.
            if (i == 0 && !GameScreen.flags.hasFlag(2)) {
                badge = GameScreen.getIcon(0, 11);
                GraphicsUtil.drawImage(GameScreen.canvas, badge, 4, y - Assets.partyIcon.getHeight(), 20);
                nameX += 12;
            }
            GameScreen.flush();
            drawNameEntry(game.partyNames[i], nameX, y, 16777215, 0, 36, true);
            GameScreen.flush();
            // The member's level is drawn as the slot's number and quality as its rank bar.
            drawItemSlot(0, y, game.partyLevels[i], game.partyIcons[i], game.partyQuality[i]);
            y += gap;
        }
    }

    private static void drawProgressCircle(final Graphics g, final int cx, final int cy, final int pct,
                    final int size) {
        // The radius is 18 for 16 px tiles and otherwise the tile size itself.
        final byte radius = (GameScreen.tileSize == 16) ? (byte) 18 : GameScreen.tileSize;
        final int dia = radius << 1;
        final int ox = cx - radius / 2;
        final int oy = cy - radius / 2;
        int left = cx;
        int top = cy;
        int w = 18;
        int h = 18;
        // The 18 x 18 clip at (cx, cy) is centred on the disc when the radius is 18, since the
        // disc centre is then (cx + 9, cy + 9).
        g.setClip(left, top, w, h);
        g.setColor(3355443);
        // fillArc starts at 90 degrees, the 12 o'clock position, and sweeps counter-clockwise. Pct
        // 25 of size 100 sweeps 90 degrees. Size must not be zero.
        g.fillArc(ox, oy, dia, dia, 90, pct * 360 / size);
        // The clip is reset to the full screen, not to whatever clip was set before the call.
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    public static void drawStatusIcon(final int x, final int y, final int value, final byte ticks,
                    final byte kind, final boolean player) {
        int mag = value;
        int glyph = 42;
        // text floats upward as ticks increase
        int yy = y - (ticks * 10 - ticks * ticks / 3 + 10);
        final int xx = x;
        int format = kind;
        // A zero value always takes the format-2 path: the slash image alone, with no number.
        if (mag == 0) {
            format = 2;
        }

        switch (format) {
        case 1: {
            final Image skull = loadImage(player ? 47 : 48);
            GraphicsUtil.drawImage(GameScreen.canvas, skull, xx - 10, yy + 5, 24);
            glyph = (player ? 42 : 43);
            // Formats 1 and 3 always show a negative number, formats 4 and 5 a positive one. Other
            // kinds keep the sign as passed and use glyph 42.
            mag = -Math.abs(mag);
            break;
        }
        case 2: {
            final Image slash = loadImage(50);
            GraphicsUtil.drawImageRegion(GameScreen.canvas, slash, 0, 0, slash.getWidth(), slash.getHeight(),
                            0, xx, yy, 17);
            return;
        }
        case 3: {
            glyph = (player ? 42 : 44);
            mag = -Math.abs(mag);
            final Image caret = loadImage(player ? 47 : 48);
            GraphicsUtil.drawImage(GameScreen.canvas, caret, xx - 10, yy + 5, 24);
            final Image burst = loadImage(51);
            GraphicsUtil.drawImage(GameScreen.canvas, burst, xx - 30, yy - 3, 24);
            break;
        }
        case 4:
        case 5: {
            glyph = 45;
            mag = Math.abs(mag);
            final Image bar = loadImage(49);
            GraphicsUtil.drawImage(GameScreen.canvas, bar, xx - 10, yy, 24);
            break;
        }
        default:
            break;
        }

        final Image number = loadImage(glyph);
        // The digit sheet is read as ten equal-width cells.
        final int digitW = number.getWidth() / 10;
        GraphicsUtil.drawDigit(GameScreen.canvas, number, mag, xx - 10, yy, digitW, 20);
    }
}
