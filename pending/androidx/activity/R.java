package androidx.activity;

public final class R {
    private R() {}

    public static final class id_2 {
        private id_2() {}

        public static int report_drawn = 2131364585;
        public static int view_tree_on_back_pressed_dispatcher_owner = 2131365069;
    }
}
