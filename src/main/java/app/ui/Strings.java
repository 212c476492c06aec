/*
 * Holds the client's fixed Vietnamese interface texts as static tables, plus one blank 12 by 12
 * image for the party icon. Most tables are plain label lists. The settings and search tables put
 * a label first in each row, followed by its choices.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public class Strings {
   /**
    * Five main menu entries, in display order.
    */
   public static String[] mainMenuLabels = { "Vào game", "Cài đặt", "Trợ giúp", "Giới thiệu", "Thoát" };
   public static String[] classNames = { "Chiến binh", "Pháp sư", "Cung thủ" };
   /**
    * The spaces around each race name are part of the text, so it can be joined to other text
    * without adding separators.
    */
   public static String[] raceNames = { " Nhân ", " Thú ", " Yêu ", " Ma ", " Tiên " };
   /**
    * In each row, element 0 is the setting's label and the rest are its choices. For example, row
    * 1 has a label and three choices.
    */
   public static String[][] settingOptions = {
      { "Chế độ PK", "Hoà bình", "Tự do" },
      { "Cấu hình", "Cao", "Vừa", "Thấp" },
      { "Bản đồ nhỏ", "Hiện", "Ẩn" },
      { "Tên nhân vật", "Hiện", "Ẩn" },
      { "Hiệu ứng", "Bật", "Tắt" },
      { "Âm thanh", "Bật", "Tắt" },
      { "Người chơi khác", "Ẩn", "Ít", "Vừa", "Tất cả" },
      { "Rung", "Bật", "Tắt" },
      { "Nhận giao dịch", "Bật", "Tắt" },
      { "Nhận tổ đội", "Bật", "Tắt" },
      { "Kênh thế giới", "Bật", "Tắt" },
      { "Gợi ý", "Bật", "Tắt" },
      { "Khung hình", "Cao", "Vừa", "Thấp" },
      { "Thanh phím tắt", "Bộ 1", "Bộ 2" } };
   /**
    * This table has 14 rows, as settingOptions does. Row 1 has three hints, matching the three
    * choices of settingOptions row 1; every other row has one.
    */
   public static String[][] settingHints = {
      { "Từ cấp 16 mới đổi được chế độ PK" },
      { "Cấu hình cao: bật mọi hiệu ứng", "Cấu hình vừa", "Cấu hình thấp: máy chạy nhanh hơn" },
      { "Hiện bản đồ nhỏ ở góc màn hình" },
      { "Hiện tên trên đầu nhân vật" },
      { "Hiệu ứng kỹ năng" },
      { "Âm thanh trò chơi" },
      { "Số người chơi khác được vẽ" },
      { "Rung máy khi bị tấn công" },
      { "Cho người khác mời giao dịch" },
      { "Cho người khác mời vào tổ đội" },
      { "Nhận tin kênh thế giới" },
      { "Hiện gợi ý trên màn hình" },
      { "Tốc độ vẽ màn hình" },
      { "Bộ phím tắt hiện trên thanh" } };
   /**
    * Each tab name ends with a space, so text can be appended directly.
    */
   public static String[] storageTabs = { "Ngày ", "Tuần ", "Sự kiện " };
   public static String[] shopActions = { "Mua", "Bán" };
   public static String forgeTitle = "Trang bị";
   public static String[] forgeSlotLabels = { "Thêm đá cường hoá", "Thêm đá may mắn" };
   public static String costLabel = "Chi phí:";
   public static String[] searchLabels = { "Tên:" };
   /**
    * Each row is a label followed by its choices; the first choice after the label is the same in
    * all three rows.
    */
   public static String[][] searchOptions = {
      { "Loại:", "Tất cả", "Vũ khí", "Giáp", "Trang sức", "Khác" },
      { "Cấp:", "Tất cả", "1-20", "21-40", "41-60", "61+" },
      { "Phẩm chất:", "Tất cả", "Trắng", "Xanh", "Tím", "Vàng" } };
   /**
    * Each gem name starts with a space, so it can follow other text directly.
    */
   public static String[] gemTypeNames = { " Hồng ngọc", " Lam ngọc", " Lục ngọc", " Hoàng ngọc", " Bạch ngọc" };
   public static String TITLE = "Kênh";
   public static String[] SOFT_KEYS = { "Xếp hạng", "Danh sách" };
   public static String messageTitle = "Thông tin";
   public static String[] tabLabels = { "Viết thư", "Đọc thư", "(chưa có)", "Người nhận:", "Người gửi:" };
   public static String[] statLabelsB = { "Trả lời", "Nhận", "Nhận", "Xoá", "Xoá" };
   public static String[] sendLabels = { "Người nhận", "Thêm", "Nhập", "Gửi", "Viết" };
   public static String itemTitle = "Vệ thần";
   public static String[] statNames = { "Sức mạnh", "Thể lực", "Nhanh nhẹn", "Trí tuệ" };
   public static String[] trainHints = { "Bồi dưỡng bằng vàng", "Bồi dưỡng cao cấp bằng ngọc", "Bồi dưỡng đặc biệt bằng ngọc", "Bồi dưỡng siêu cấp bằng ngọc", "Bồi dưỡng thần cấp bằng ngọc" };
   public static String[] trainingNames = { "Cao cấp", "Đặc biệt", "Siêu cấp", "Thần cấp" };
   public static String[] fieldLabels = { "Tên", "Tên nhân vật", "Người chơi" };
   public static String[] inputTitles = { "Chọn mục tiêu" };
   public static String[] dialogLines = { "Thoát trò chơi", "Bạn có muốn thoát?" };
   public static String[] choices = { "Vàng", "Ngọc" };
   public static String[] units = { "vàng", "ngọc" };
   /**
    * The trailing spaces and colons show which labels are meant to be joined with a number or
    * other value.
    */
   public static String[] labels = { "Nhận thưởng", "Số lần: ", "Mỗi lần nhận ", " điểm", "Nhận được:", "Chi phí:", "Trả bằng:", "Bội số:", "Số lần:" };
   public static String[] texts = { "Thêm đá tinh luyện", "Chưa tinh luyện", "Thuộc tính:" };
   public static String[] optionNames = { "Nhặt đồ", "Dùng HP", "Dùng MP" };
   /**
    * The three rows pair by index with optionNames; row 0 has two values, rows 1 and 2 have four
    * each.
    */
   public static String[][] optionValues = {
      { "Tắt", "Bật" },
      { "Tắt", "30%", "50%", "70%" },
      { "Tắt", "30%", "50%", "70%" } };
   public static String[] headers = { "Tự động", "Chọn nhóm" };
   // Icon ids of the built-in shortcuts, by shortcut id (id 0 unused).
   public static int[] icons = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
   public static String statTitle = "Cộng điểm";
   public static String[] attrNames = { "Tấn công", "Phép công", "Chính xác", "Chí mạng", "Phòng thủ", "Kháng phép", "Né tránh", "Tốc độ" };
   /**
    * Three rows of two names each, as many rows as classNames has entries.
    */
   public static String[][] skillBranches = {
      { "Công", "Thủ" },
      { "Băng", "Hoả" },
      { "Tốc", "Chuẩn" } };
   public static String itemListTitle = "Vật phẩm";
   public static String shortcutTitle = "Phím tắt";
   /**
    * Each pair is a short action name followed by its one-line description.
    */
   public static String[][] pairs = {
      { "Tấn công", "Đánh mục tiêu đang chọn" },
      { "Nhặt đồ", "Nhặt vật phẩm quanh mình" },
      { "Đổi mục tiêu", "Chọn mục tiêu kế tiếp" },
      { "Ngồi thiền", "Hồi phục HP và MP" },
      { "Tổ đội", "Mời mục tiêu vào tổ đội" },
      { "Giao dịch", "Mời mục tiêu giao dịch" },
      { "Bản đồ", "Mở bản đồ" },
      { "Trò chuyện", "Mở khung trò chuyện" } };
   /**
    * Image.createImage with a size makes a mutable image that MIDP fills with white; it is created
    * once, when Strings is first initialised.
    */
   public static Image partyIcon = Image.createImage(12, 12);
}
