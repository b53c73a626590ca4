package hlx.data.home.menu;

/**
 * The rows of the home screen's side menu.
 */
public class HomeMenu {

    /** One row: icon, title, whether the arrow is hidden, and a count badge (0: none). */
    public static class HomeMenuItem {
        public int iconRes;
        public String title;
        public boolean hideGoIcon;
        public int count;

        public HomeMenuItem(int iconRes, String title, boolean hideGoIcon, int count) {
            this.iconRes = iconRes;
            this.title = title;
            this.hideGoIcon = hideGoIcon;
            this.count = count;
        }
    }
}
