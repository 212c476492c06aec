package app.ui;

import java.util.Vector;
import javax.microedition.lcdui.Image;

// Inventory, equipment, skill, fashion, stat and shortcut screens and their drawing helpers.
public class BaseScreen extends MenuScreen{
	protected GameState game;

    private static char[] symbols = { '+', '-', '*', '#', '/', ',', '%', ':' };

    // Column of each skill slot, per row of the skill tree, in eighths of the screen width
    private byte[][] slotLayout = { { 4 }, { 4 }, { 2, 6 }, { 1, 3, 5, 7 }, { 1, 3, 5, 7 }, { 1, 2, 3, 5, 6, 7 }, { 3, 6 } };

    // Links from each skill slot to slots of the next row, encoded as row * 10 + column
    private byte[][] itemGroups = { { 10 }, { 20, 21 }, { 30, 31 }, { 32, 33 }, { 40 }, { 41 }, { 42 }, { 43 }, { 50 }, { 52, 51 }, { 53, 54 }, { 55 },
            new byte[0], new byte[0], { 60 }, new byte[0], { 61 }, new byte[0], new byte[0], new byte[0] };

    /**
     * The hero's attributes are copied into game.slots before the equipment slots are drawn. In
     * add mode the left key reads "Thêm" only with an item selected and is null otherwise.
     */
    public void drawInventory()
    {
        showMessage( "Hành trang(" + game.bagCounts[1] + "/" + game.bags[1].size() + ")", false );
        for( int i = 0; i < game.slots.length; i++ )
        {
            game.slots[i] = GameState.hero.attributes[i];
        }
        drawEquipSlots( game.bags[0] );
        drawItemGrid( game.bags[1], 15, 170, true );
        String left = "Menu";
        if( GameState.addMode )
        {
            left = GameState.selectedItem == null ? null : "Thêm";
        }
        else if( GameState.selectedItem == null )
        {
            left = "Sắp xếp";
        }
        drawBottomTabs();
        drawSoftKeys( left, "Quay lại" );
    }// drawInventory()
	
    /**
     * With bCheck set, focusState tells where the cursor is: 1 for this grid, 0 for the equipment
     * slots. Moving off the top or bottom row hands it back with 0.
     */
    protected final void drawItemGrid( Vector items, int nTop, int nMarginTop, boolean bCheck )
    {
        //////////////////////////////////////////////////////////////////////////
        // 绘制装备图标
        //////////////////////////////////////////////////////////////////////////
        int nRows = 1;
        if( items != null )
        {
            // Rows round up: 17 items at 8 columns give 3 rows. A null list counts as one row.
            nRows = items.size() / pageCols;
            if( items.size() % pageCols > 0 )
                ++nRows;
        }

        if( cursorRow < 0 )
        {
            cursorRow = 0;
            if( bCheck )
                focusState = 0;
        }
        else if( cursorRow > nRows - 1 )
        {
            cursorRow = (byte)( nRows - 1 );
            if( bCheck )
                focusState = 0;
        }

        cursorCol = MathUtil.clamp( cursorCol, pageCols - 1 );
        
        int offsetY = GameState.height - nMarginTop - 55;
        int nWidth = GameState.width - nTop - 10;
        drawOutlinedRect( nTop, nMarginTop, nWidth, offsetY );
        offsetY -= 10;
        // The bar shows position max(0, cursorRow - pageRows + 1) of nRows - pageRows + 1.
        if( nRows > pageRows )
            drawProgressBar( GameState.width - 30, nMarginTop + 5, offsetY, 
                    Math.max(0, cursorRow - pageRows + 1), nRows - pageRows + 1 );

        // Scrolling keeps the cursor on the last visible row: with 4 visible rows and cursorRow 6,
        // rows 3 to 6 are shown.
        int firstRow = 0;
        if( cursorRow > pageRows - 1 )
        {
            firstRow = cursorRow - (pageRows - 1);
        }

        nMarginTop += 4;
        nTop += 7;
        // pageCols and pageRows are recomputed only here, after the row count, the clamps and the
        // scroll offset above have used them, so a change of grid size takes effect on the next
        // call. Cells are 22 pixels apart; a 200-pixel-wide frame gives (200 - 20) / 22 = 8
        // columns.
        pageCols = (byte)((nWidth - 20) / 22);
        pageRows = (byte)((offsetY + 5) / 22);

        int mx = 0;
        int my = 0;

        for ( byte i = 0; i < pageRows; i++ )
        {
            for ( byte j = 0; j < pageCols; j++ )
            {   
                int tx = nTop + j * 22;
                int ty = nMarginTop + i * 22;
                int index = ( i + firstRow ) * pageCols + j;
                if ( isIconHit( tx, ty ) ){
                    if( bCheck )
                        focusState = 1;
                    cursorRow = (byte)(i + firstRow);
                    cursorCol = j;
                    GameState.playSound();
                }
                // Reads as (bCheck && focusState == 1) || !bCheck, so a grid without bCheck always
                // shows its cursor. selectedItem takes whatever getItemAt returns, even for cells
                // past the end of the list.
                if( ( bCheck && focusState == 1 || !bCheck ) && cursorRow == i + firstRow && cursorCol == j )
                {
                    mx = tx;
                    my = ty;
                    GameState.selectedItem = Item.getItemAt( items, index );
                }

                // Cells past the end of the list still take touch tests but draw no item.
                if( items != null && index >= items.size() )
                {
                    isButtonHit( tx, ty );
                    continue;
                }

                Item cur;
                if( ( cur = Item.getItemAt( items, index ) ) != null )
                {
                    drawBadgedImage( tx, ty, cur.imageType, cur.imageIndex, MenuScreen.itemImage(cur.iconId), cur.isEquipped(), cur.count,
                            cur.isStackable() ? -1 : cur.level );
                    if( focusState == 1 && cursorRow == i + firstRow && cursorCol == j ) 
                    {
                        game.drawText( cur.description, tx + GameState.lineHeight / 2, ty - GameState.lineHeight / 2 );
                    }
                }
            }
        }
       // Zero in both coordinates means no cell is selected; no cell sits at the origin because
       // the grid starts at nTop + 7. The frame is drawn last so it lies over every icon.
       if( mx != 0 || my != 0 )
       {
            drawSelectFrame( mx, my );
        }
    }// drawItemGrid( Vector items, int nTop, int nMarginTop, boolean bCheck )


    /**
     * Nine equipment slots. focusIndex leaving 0 to 8 hands the cursor to the bag grid by setting
     * focusState to 1.
     */
    final void drawEquipSlots( Vector items )
    {
        if( focusIndex > 8 )
        {
            focusIndex = 8;
            focusState = 1;
        }
        else if( focusIndex < 0 )
        {
            focusIndex = 0;
            focusState = 1;
        }
        // sy is the horizontal origin and sx the vertical one; the site offsets add to (34, 60),
        // so slot 1 sits at (71, 52).
        byte sx = 60;
        byte sy = 34;

        GameState.resetClip();
        // Anchor 20 is Graphics.TOP | LEFT.
        GraphicsUtil.drawRegion( GameState.graphics, MenuScreen.loadIcon(33), sy, sx, 20 );

        byte[][] site = {
            { 2, 4 },
            { 37, -8 },
            { 73, 4 },
            { -9, 36 },
            { 37, 37 },
            { 83, 36 },
            { 2, 67 },
            { 37, 79 },
            { 73, 67 }
        };

        for( int i = 0; i < site.length; i++ )
        {
            int mx = sy + site[i][0];
            int my = sx + site[i][1];

            isIconHit( mx, my );
            if( GameState.hitTest(mx, my, touchSize, touchSize) )
            {
                focusState = 0;
                focusIndex = i;
                GameState.playSound();
            }

            int index = i;
            Item item = Item.getItemAt( items, index );
            if ( focusState == 0 && focusIndex == i )
            {
                drawSelectFrame( mx, my );
                // Set even for an empty slot, so selectedItem becomes null there.
                GameState.selectedItem = item;
            }
            if( item != null )
            {
                drawBadgedImage( mx, my, item.imageType, item.imageIndex, MenuScreen.itemImage(item.iconId), item.isEquipped(), item.count,
                        item.isStackable() ? -1 : item.level );
                if ( focusState == 0 && focusIndex == i )
                {
                    game.drawText( item.description, mx + GameState.lineHeight / 2, my - GameState.lineHeight / 2 );
                }
            }
        }

        if( GameState.height > 300 )
        {
            game.drawNotice( 180, 120, true );
        }

    }// drawEquipSlots( Vector items )

    //////////////////////////////////////////////////////////////////////////
    // 显示技能界面
    //////////////////////////////////////////////////////////////////////////
    public final void drawSkillPoints()
    {
        showMessage( "Kĩ năng thiên tư", false );

        int nTop = contentTop - 5;
        int cellWidth = GameState.width / 8;
        int cellHeight = GameState.height / 9;
 
        // Unlike the item grid, the skill cursor wraps: moving up from row 0 lands on the last
        // row.
        if( cursorRow < 0 )
        {
            cursorRow = (byte)( slotLayout.length - 1 );
        }
        else if( cursorRow > slotLayout.length - 1 ) 
        {
            cursorRow = 0;
        }
        // The column is checked against the row settled above, so the row must wrap first.
        if( cursorCol < 0 )
        {
            cursorCol = (byte)( slotLayout[cursorRow].length - 1 );
        }
        else if( cursorCol > slotLayout[cursorRow].length - 1 )
        {
            cursorCol = 0;
        }

        int mines8 = 0;
        MenuScreen.drawText( "Điểm số: " + this.game.totalCost, 20, nTop, MenuScreen.colorNormal, 0, 20 ); 
        MenuScreen.drawText( ItemInfoText.skillBranches[ ItemIndex.group( GameState.hero.attributes[0] ) ][0], GameState.width / 4, nTop + 50, MenuScreen.colorNormal, 0, 33 );
        MenuScreen.drawText( ItemInfoText.skillBranches[ ItemIndex.group( GameState.hero.attributes[0] ) ][1], GameState.width * 3 / 4, nTop + 50, MenuScreen.colorNormal, 0, 33 );
        // index walks the slots row by row, and itemGroups is indexed by it, so slotLayout and
        // itemGroups must both describe the same 20 slots (1 + 1 + 2 + 4 + 4 + 6 + 2).
        int index = 0;
        for( byte i = 0; i < 7; i++ )
        {
            for( byte j = 0; j < slotLayout[i].length; j++ )
            {
                int sx = slotLayout[i][j] * cellWidth - 10;
                int sy = nTop + cellHeight * i;
                // Lines to the linked skills of the next row
                for( int k = 0; k < itemGroups[index].length; k++ )
                {
                    int mx = sx + 10;
                    // A link of 52 means slotLayout[5][2], three eighths across. The line runs
                    // from 10 pixels into this slot to 10 pixels into the linked slot one row
                    // lower.
                    int nNewWidth = slotLayout[ itemGroups[ index ][k] / 10 ][ itemGroups[index][k] % 10 ] * cellWidth - 10 + 10; 
                    int nNewHeight = sy + cellHeight + 10;
                    int n1 = nNewWidth;int n2 = sy + 10;int n3 = mx;
                    // The second call repeats the link one pixel down and right, after a two-pixel
                    // shift left when the linked slot lies to the right.
                    drawFrame(mx, n2, n1, nNewHeight, 0);
                    if( n1 > n3){
                    	n1 -= 2;n3 -= 2;
                    }
                    drawFrame(n3 + 1, n2 + 1, n1 + 1, nNewHeight + 1, 0);
                }

                int mx = sx;
                int my = sy;
                Image group20Icon = MenuScreen.loadIcon(20);
                GraphicsUtil.drawRegion( GameState.graphics, group20Icon, mx, my, 20 );
                if ( GameState.hitTest( mx, my, this.touchSize, this.touchSize ) )
                {
                    cursorRow = i;
                    cursorCol = j;
                    GameState.playSound();
                }
                
                //////////////////////////////////////////////////////////////////////////
                // 显示技能图标
                //////////////////////////////////////////////////////////////////////////
                Item item = Item.getItemAt( game.itemsByGroup, index );
                // itemsByGroup must hold an item for each of the 20 slots, in the same row-major
                // order as index; the item is used without a null check.
                drawBadgedImage( sx + 1, sy + 1, item.imageType, item.imageIndex,
                        MenuScreen.altItemImage(item.iconId), false, item.count, item.level );

                if ( cursorRow == i && cursorCol == j )
                {// 选中了到该技能影像
                    drawSelectFrame( sx, sy );
                    GameState.selectedItem = item;
                    game.drawText( item.description, sx + GameState.lineHeight / 2, sy - GameState.lineHeight / 2 );
                    // leftLabel is a field and only changes for a skill of level 0 or above under
                    // the cursor, so a negative level keeps an earlier frame's label.
                    if( item.level == 0 )
                    {
                        leftLabel = "Học";
                    }
                    else if( item.level > 0 ){
                        leftLabel = "Thăng cấp";
                    }
                }
                //////////////////////////////////////////////////////////////////////////

                ++index;
            }
        }// end for( byte i = 0; i < 7; i++ )

        drawSoftKeys( leftLabel, "Quay lại" );


    }// drawSkillPoints()



    //////////////////////////////////////////////////////////////////////////
    // 显示时装
    //////////////////////////////////////////////////////////////////////////
    public final void drawFashion()
    {
        // focusIndex 0 to 2 are the three option rows and 3 the check row above them. The choices
        // are held in cursorCol (bag 0), cursorRow (bag 1) and slots[5] (bag 2).
        focusIndex = MathUtil.clamp( focusIndex, 3 );
        cursorCol = MathUtil.clamp( cursorCol, game.bags[0].size() - 1 );
        cursorRow = MathUtil.clamp( cursorRow, game.bags[1].size() - 1  );
        pageIndex = MathUtil.clamp( pageIndex, 3 );
        game.slots[5] = MathUtil.clamp( game.slots[5], game.bags[2].size() - 1 );

        showMessage( "Thời trang", false );
        int nTopContent = contentTop;
      
        MenuScreen.drawPanel( 15, nTopContent, GameState.width - 30, GameState.height < 300 ? 161 : 249, 
                MenuScreen.loadIcon(42), MenuScreen.loadIcon(43), MenuScreen.loadIcon(44), MenuScreen.loadIcon(45), MenuScreen.loadIcon( 46 ), 0xc16 );
        GameState.resetClip();
        // Anchor 24 is Graphics.TOP | RIGHT, so the icon's right edge sits at width - 19.
        GraphicsUtil.drawRegion( GameState.graphics, MenuScreen.loadIcon(16 + ItemIndex.group( game.slots[0] ) ),
                GameState.width - 19, nTopContent + 6, 24 );

        int nTop = GameState.height < 300 ? 100 : 130;

        if( drawCheck( focusIndex == 3, GameState.width / 6, nTop - 30, GameState.width * 2 / 3 ) )
        {
            focusIndex = 3;
        }
        GameState.resetClip();
        Painter.drawCentered( GameState.text( 2210 ), GameState.width / 2, nTop );

        //////////////////////////////////////////////////////////////////////////
        // 显示角色影像
        //////////////////////////////////////////////////////////////////////////
        Painter.drawBody( Painter.frames[game.slots[1]], GameState.width / 2, nTop, game.pose, pageIndex == 1, game.slots );
        Painter.drawShadow( Painter.frames[game.slots[1]], game.pose );
        // Base 0 when slots[5] is 0, else 3; page 0 adds 2, pages 1 and 3 add 1, page 2 adds
        // nothing. slots[5] = 1 on page 0 gives 5.
        int nEffectIndex = game.slots[5] == 0 ? 0 : 3;
        switch( pageIndex )
        {
        case 0:
            nEffectIndex += 2;
            break;
        case 1:
        case 3:
            nEffectIndex += 1;
            break;
        }
        Painter.drawLayered( Painter.frames[ game.slots[1] ], game.pose, nEffectIndex );// 画时装

        //////////////////////////////////////////////////////////////////////////
        // 显示换装选项
        //////////////////////////////////////////////////////////////////////////
        int nH = GameState.height / 10;
        nTop += GameState.height < 300 ? 30 : 40;
        Item item = null;
        // The cost is rebuilt every frame: each option whose choice differs from baseSlots adds
        // its price. Options 0 and 1 compare the item's typeId, option 2 compares the list
        // position in slots[5].
        game.totalCost = 0;
        for( int i = 0; i < 3; ++i )
        {
            if( drawCheck( focusIndex == i, GameState.width / 4, nTop, GameState.width / 2 ) ){
                focusIndex = i;
            }
            switch( i )
            {
            case 0:
                // elementAt throws when a bag is empty, so bags 0 to 2 must each hold at least one
                // entry.
                item = (Item)game.bags[i].elementAt( cursorCol );
                // slots[7] and slots[3] are written after drawBody has already read game.slots, so
                // a changed choice appears in the preview on the next frame.
                game.slots[7] = (byte)item.typeId;
                if( game.slots[7] != game.baseSlots[i] ){
                    game.totalCost += item.price;
                }
                break;
            case 1:
                item = (Item)game.bags[i].elementAt( cursorRow );
                game.slots[3] = (byte)item.typeId;
                if( game.slots[3] != game.baseSlots[i] ){
                    game.totalCost += item.price;
                }
                break;
            case 2:
                item = (Item)game.bags[i].elementAt( game.slots[5] );
                if( game.slots[5] != game.baseSlots[i] ){
                    game.totalCost += item.price;
                }
                break;
            }
            drawButton( item.description, GameState.width / 2 - 30, nTop - 2, 60, focusIndex == i );
            nTop += nH;
        }// end for
        drawLabeledRow( 25, contentTop + 7, "Chi phí:", this.game.totalCost + " κ009", false );
        drawSoftKeys( "Xác nhận", "Quay lại" );
    }// drawFashion()
    
    public final void drawItemList()
    {
        showMessage( ItemInfoText.itemListTitle, true );

        // Here focusState picks the bag, so the grid gets bCheck false, which keeps drawItemGrid
        // from writing focusState.
        Vector items = game.bags[focusState];
        int nTop = contentTop + 10;
        drawItemGrid( items, 20, nTop, false );
        MenuScreen.drawLabel( "(" + game.bagCounts[focusState] + "/" + game.bags[focusState].size() + ")", GameState.width - 20, nTop, 40, 0xffffff );

        drawBottomTabs();
        if( !GameState.hideFooter )
            drawSoftKeys( GameState.selectedItem == null ? "Sắp xếp" : "Menu", "Quay lại" );
    }// drawItemList()

	private void drawItemDetail( int baseY, int nCurTop, Item item )
	{
		    int nX = 28;
		    isIconHit( nX, nCurTop );
	        drawImageItem( nX, nCurTop, item.imageType, item.imageIndex, MenuScreen.itemImage(item.iconId), item.isEquipped(), item.count );
	        nX += GameState.lineHeight + 5;
	        nX += MenuScreen.drawTextWidth( item.description, nX, nCurTop, 20, MenuScreen.itemImage(item.iconId) );
	        if( item.level > 1 )
	        {
	            MenuScreen.drawLabel( " * " + item.level, nX, nCurTop, 20, MenuScreen.colorNormal );
	        }

	}
    
    public void drawStatPoints()
    {
        showMessage( ItemInfoText.points, false );

        
        if( focusState != 0 ){
        	this.game.playTone( focusState == 1 ? 29 : 21 );
        }
        focusIndex = MathUtil.clamp( focusIndex, 3 );

        int nTop = contentTop + 4 + 1 ;
        int total = MathUtil.clamp( game.skillPoints, 0 );
        // Negative entries in statBonuses[4..7] are reset to zero before being taken from the
        // points shown as remaining.
        for( int i = 4; i < 8; ++i )
        {
			if( this.game.statBonuses[i] < 0 ){
				this.game.statBonuses[i] = 0;
			}
			total -= this.game.statBonuses[i];
        }
        drawLabeledRow( 25, nTop, "SP còn thừa:", total + "", false );
        nTop += 23;
        String anXi = "";
        for( int i = 0; i < 4; ++i )
        {
            anXi = MathUtil.clamp( game.skillPoints, 15 + i ) + "";
			if( this.game.statBonuses[i] > 0 ){
				anXi += MenuScreen.colorTag( 3 ) + "+" + this.game.statBonuses[i];
			}
            // statBonuses[i] shows as "+n" after the stat value and statBonuses[i + 4] as "-n" in
            // the third column.
            if( this.drawTripleRow( 25, nTop, ItemInfoText.statNames[i], anXi, this.game.statBonuses[i+4] > 0 ? "-" + this.game.statBonuses[i+4] : "", i == focusIndex ) ){
                focusIndex = i;
            }
            nTop += 23;
        }

        drawSlotCount( nTop );


        drawSoftKeys( "Menu", "Quay lại" );
    }// drawStatPoints()


    private void drawSlotCount( int nTop )
    {
        drawOutlinedRect( 15, nTop, GameState.width - 30, GameState.height - nTop - MenuScreen.margin - 2 );
        nTop += 15;
        int realWidth = GameState.width / 2;
        int rad = 20;
        drawBar( rad , nTop, realWidth - 20 * 2 + 5 * 2, ( GameState.hero.maxExp * GameState.hero.exp / 25 ), GameState.hero.exp + GameState.hero.getBonus( 0 ), (byte)0, true );
        String tag = "";
        drawBar( realWidth + 10, nTop, realWidth - 20 * 2 + 5 * 2, ( GameState.hero.maxMp * GameState.hero.mp / 25 ), GameState.hero.mp + GameState.hero.getBonus( 1 ), (byte)1, true );
        nTop += 20;
        // The left column shows bonuses 5 to 8, rows 0 and 1 as a range ending at bonuses 13 and
        // 14; the right column shows bonuses 9 to 12. Colour tag 3 marks a positive bonus.
        for( int i = 0; i < 4; ++i )
        {
            if( i <= 1 )
            {
                tag = GameState.hero.getBonus( i + 5 ) > 0 || GameState.hero.getBonus( i + 13 ) > 0 ? MenuScreen.colorTag( 3 ) : "";
                drawIconLabel( rad, nTop, ItemInfoText.hints[i], tag + GameState.hero.getBonusText(i + 5) + "-" + GameState.hero.getBonusText( i + 13 ));
            }
            else
            {
                tag = GameState.hero.getBonus( i + 5 ) > 0 ? MenuScreen.colorTag( 3 ) : "";
                drawIconLabel( rad, nTop, ItemInfoText.hints[i], tag + GameState.hero.getBonusText(i + 5) );
            }
            tag = GameState.hero.getBonus( i + 9 ) > 0 ? MenuScreen.colorTag( 3 ) : "";
            drawIconLabel( realWidth + rad - 5, nTop, ItemInfoText.hints[i+4], tag + GameState.hero.getBonusText(i + 9) );
            nTop += 20;
        }
    }// drawSlotCount( int nTop )


    private int drawOptionList( int baseX, int baseY, int selIndex, String[] args, boolean right )
    {
        if( args != null && args.length > 0 ){
            int maxLen = 0;
            maxLen = TextMeasure.measure( "1." + args[0] );
            maxLen += 20;
            int len = 0;
            for( int i = 0; i < args.length; ++i ){
                len = TextMeasure.measure( args[i] + 16 );
                if( len > maxLen ){
                    maxLen = len;
                }
            }
            int itemH = GameState.textHeight + 2;
            int h = args.length * itemH + 4;
            baseY -= 8;
    		byte nLeftMarge = 5;
            if( right ){
                baseX -= maxLen ;
            }
            if( baseY + h > GameState.height - 10 )
            {// 超出范围
                baseY = GameState.height - 10 - h;
            }

            drawPanelFrame( baseX - nLeftMarge, baseY - nLeftMarge, maxLen + (nLeftMarge << 1), h + 6 );
            if( selIndex == -1 ){
                selIndex = args.length - 1;
            }
            
            if( selIndex >= 0 )
            {
                if( selIndex >= args.length ) 
                {
                    selIndex = 0;
                }
                drawSmallButton( baseX + nLeftMarge, baseY + selIndex * itemH, maxLen - (nLeftMarge << 1) );
            }
            for( byte n = 0; n < args.length; ++n )
            {
                if( GameState.hitTestRect(baseX, baseY + n * itemH, maxLen, itemH, false ) )
                {
                    selIndex = n;
                }
                MenuScreen.drawTextLine( (n + 1) + "." + args[n], baseX + 8, baseY + n * itemH, n == selIndex ? MenuScreen.colorSelected : MenuScreen.colorNormal );
            }
            return selIndex;
        }
        return 4;
    }// drawOptionList


    private static void drawPanelFrame( int x, int y, int w, int h )
    {
        Image imgCorner = MenuScreen.loadFrame( 11 );
        Image imgHorizontal = MenuScreen.loadFrame(12);
        Image imgVertical = MenuScreen.loadFrame(13);
        Image imgBg = MenuScreen.loadFrame( 14 );
        int dw = imgCorner.getWidth();
        int dh = imgCorner.getHeight();
        int hw = imgHorizontal.getWidth();
        int hh = imgHorizontal.getHeight();
        MenuScreen.drawImage( imgBg, x + hw, y + hh, w - ( hw << 1 ), h - ( hh << 1 ) );
        MenuScreen.drawImageRow( imgHorizontal, 0, x + dw, y, w - ( dw << 1 ), true );
        MenuScreen.drawImageRow( imgHorizontal, 1, x + dw, y + h - hh, w - ( dw << 1 ), true );
        MenuScreen.drawImageColumn( imgVertical, 2, x, y + dh, h - ( dh << 1 ), true );
        MenuScreen.drawImageColumn( imgVertical, 0, x + w - hw, y + dh, h - ( dh << 1 ), true );
        MenuScreen.drawImageBox( imgCorner, x, y, w, h );
    }// drawPanelFrame()

    
	public final void drawShortcutScreen()
	{
		// Mode 1 lists the entries of bag focusState a page at a time; any other mode shows the 2
		// by 8 hotkey board.
		if( this.game.mode == 1 )
		{
			this.showMessage( ItemInfoText.shortcutTitle, true );
			int top = contentTop + 3;
			int rows = this.countRowsInFrame( top, GameState.height - top - 50 );
			top += 4;
			Vector items;
			// A missing bag resets the game state and returns to the main screen without drawing.
			if( (items = this.game.bags[this.focusState] ) == null )
			{
				this.game.reset();
				String string = "找不到可设的快捷列表: " + this.focusState;
				GameState.returnToMain();
				return;
			}
			// Pages round up: 11 entries at 4 rows give 3 pages, the last holding 11 % 4 = 3, so
			// focusIndex is clamped to 2 there. An exact multiple leaves the last page full.
			pageTotal = (byte)( items.size() / rows );
			if( items.size() % rows > 0 )
			{
				pageTotal++;
			}
			this.pageIndex = MathUtil.clamp( this.pageIndex, pageTotal - 1 );
			int max = this.pageIndex == pageTotal - 1 ? ( items.size() % rows != 0 ? items.size() % rows : rows ) : rows;
			this.focusIndex = MathUtil.clamp( this.focusIndex, max - 1 );
			Item item;
			int ipx = 23;
			int ipw = GameState.width - 46;
			int top0 = top;
			for( int i = 0; i < rows; i++ ) 
			{
				if( (item = Item.getItemAt( items, this.pageIndex * rows + i ) ) != null )
				{
					if( this.drawToggle( ipx, top0, ipw + 4, this.focusIndex == i ) )
					{
						this.focusIndex = i;
						GameState.playSound();
					}
					drawItemDetail( 28, top0 + 5, item );
					if( this.focusIndex == i )
					{
						GameState.selectedItem = item;
						this.game.drawMark( item.marker, GameState.width / 2, top0 + 5 );
					}
				}
				// Every row advances the position, filled or not, so entries keep fixed places on
				// the page.
				top0 += this.rowHeight + 1;
			}// end for i
			
			drawCountDisplay( GameState.width /4, GameState.height - 48, GameState.width / 2, this.pageIndex + 1, this.pageTotal );
			this.drawSoftKeys( "Thiếp lập", "Quay lại" );
			return;
		}// if( this.game.mode == 1 )
		int top = contentTop - 6;
		this.showMessage( "Thiết lập phím tắt", false );
		// Top Lines
		drawOutlinedRect( 20, top, GameState.width - 40, 22 );
		// Eight columns and two rows; the hotkey arrays are indexed by (line << 3) + col, so row 1
		// column 2 is entry 10.
		cursorCol = MathUtil.clamp( cursorCol, 7 );
		cursorRow = MathUtil.clamp( cursorRow, 1 );
		top += 25;// move to next line
		// Base rect
		drawOutlinedRect( 20, top, GameState.width - 40, 80 );
		top += 22;
		int touchSize = this.touchSize + 5;
		int cellWidth;
		// step is one cell plus 2 pixels and is the left edge of column 0: at 240 pixels wide
		// cellWidth is 24 and column 7 starts at 26 + 168 = 194.
		int step = ( cellWidth = ( GameState.width / 10 ) ) + 2;
		// Shortcut Box, Display each item
		String str0 = null, str1 = null;
		for( byte line = 0; line < 2; line++ )
		{
			for( byte col = 0; col < 8; col++ )
			{
				int newCellLeft = step + col * cellWidth;
				int newCellTop = top + line * 24;
				if( line == 0 )
				{
					MenuScreen.drawText( ( col + 1 ) + "", newCellLeft + GameState.lineHeight / 2, newCellTop - 2, 0XFFFFFF, 0, 33 );
				}
				// Background card
				isIconHit( newCellLeft, newCellTop );
				if( this.cursorCol == col && this.cursorRow == line )
				{
					drawSelectFrame( newCellLeft, newCellTop );
				}
				// Check click
				if( GameState.hitTest( newCellLeft, newCellTop, touchSize, touchSize ) )
				{
					this.cursorCol = col;
					this.cursorRow = line;
					// Zeroing the touch point consumes it once a cell has claimed it.
					GameState.touchX = 0;
					GameState.touchY = 0;
				}
				// Column 7 shows a fixed icon and text while hero attribute 5 is not positive; the
				// left key is null whenever column 7 is selected.
				if( col == 7 && GameState.hero.attributes[5] <= 0 )
				{
					MenuScreen.drawIcon( newCellLeft + 3, newCellTop + 3, 4, 10, 20 );
					if( this.cursorCol == col && this.cursorRow == line )
					{
						str0 = "Bắt hồn phách";
						str1 = "Chỉ có thể sử dụng với quái vật, có thể hút 1 phần hồn phách của quái vật chuyển đến hồn khí bản thân.";
					}
				}
				// Icon
				if( this.game.hotkeyFilled[(line << 3 )+ col] > 0 )
				{
					// Type -1 entries take their icon from ItemInfoText.mixed and their name and
					// text from pairs[id - 1], so their ids start at 1.
					if( this.game.hotkeyType[(line << 3 )+ col] == -1 )
					{
						MenuScreen.drawIcon( newCellLeft + 3, newCellTop + 3, 0, ItemInfoText.mixed[this.game.hotkeyId[(line << 3 )+ col]], 20 );
					}
					else
					{
						MenuScreen.drawIcon( newCellLeft + 3, newCellTop + 3, this.game.hotkeyType[(line << 3 )+ col], this.game.hotkeyId[(line << 3 )+ col], 20 );
					}
					// Sheet 36 is cut into ten frames of equal width and hotkeyOffset picks one,
					// anchored at 40, Graphics.BOTTOM | RIGHT; types 4 and -1 get no overlay.
					if( this.game.hotkeyType[(line << 3 )+ col] != 4 && this.game.hotkeyType[(line << 3 )+ col] != -1 )
					{
						Image group = MenuScreen.loadIcon( 36 );
						GraphicsUtil.drawFrameRegion( GameState.graphics, group, this.game.hotkeyOffset[(line << 3 )+ col], newCellLeft + 24 - 5, newCellTop + 24 - 5, group.getWidth() / 10, 40 );
					}
					if( this.cursorCol == col && this.cursorRow == line )
					{
						str0 = this.game.hotkeyType[(this.cursorRow << 3 )+ this.cursorCol] == -1 ? ItemInfoText.pairs[this.game.hotkeyId[(this.cursorRow << 3 )+ this.cursorCol] - 1][0] : this.game.hotkeyName[(this.cursorRow << 3 )+ this.cursorCol];
						str1 = this.game.hotkeyType[(this.cursorRow << 3 )+ this.cursorCol] == -1 ? ItemInfoText.pairs[this.game.hotkeyId[(this.cursorRow << 3 )+ this.cursorCol] - 1][1] : this.game.hotkeyDesc[(this.cursorRow << 3 )+ this.cursorCol];
					}
				}
			}// end for( byte col = 0; col < 8; col++ )
		}// end for( byte line = 0; line < 2; line++ )
		// Bottom Lines
		top += 60;
		drawOutlinedRect( 20, top, GameState.width - 40, GameState.height - top - 30 );
		top += 5;
		if( str0 != null )
		{
			MenuScreen.drawTextWidth( str0, GameState.width / 2, contentTop - 3, 17, MenuScreen.colorNormal );
		}
		if( str1 != null )
		{
			MenuScreen.drawTextBlock( str1, 24, top, 7, MenuScreen.colorNormal );
		}
		this.drawSoftKeys( this.cursorCol == 7 ? null : "Menu", "Huỷ" );

	}// drawShortcutScreen

}
