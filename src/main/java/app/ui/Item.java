/*
 * Plain data record for an item, holding ids, count, price, texts and image fields. Bits in flags
 * are read by isEquipped and isStackable, and get fetches an item from a Vector by position.
 */
package app.ui;

import java.util.Vector;

public class Item {
   // flags: bit 0 equipped, bit 1 stackable
   public int flags;
   public int id;
   public int figureId;
   public int kind;
   public int type;
   public int typeId;
   public int count;
   public short level;
   public int price;
   public int marker;
   public String name;
   public String label;
   public String description;
   public int imageType;
   public int imageIndex;
   public int iconId;
   public int icon;
   public int iconIndex;
   public int iconSheet;
   public int rarity;
   public int tint;
   public int sheetX;
   public int sheetY;
   public int imageId;
   public int frameId;
   public int badgeId;

   public Item() {
   }

   public static Item get(Vector v, int index) {
      // Returns null rather than throwing for a null vector or an index outside 0..size-1, so
      // callers must check for null.
      if (v == null || index < 0 || index >= v.size()) {
         return null;
      }
      return (Item)v.elementAt(index);
   }

   public boolean isEquipped() {
      return (this.flags & 1) != 0;
   }

   public boolean isStackable() {
      return (this.flags & 2) != 0;
   }

   public String getName() {
      return this.name;
   }

   public String description() {
      return this.description;
   }
}
