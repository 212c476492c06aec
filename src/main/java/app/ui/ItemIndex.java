package app.ui;

public class ItemIndex {

   // Class group (skill branch set) of a class/figure id.
   public static int group(int id) {
      return id % Strings.skillBranches.length;
   }
}
