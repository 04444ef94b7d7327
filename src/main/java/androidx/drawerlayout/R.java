package androidx.drawerlayout;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int def_drawer_elevation = 2131165279;

        private dimen() {
        }
    }

    public static final class attr {
        public static int drawerLayoutStyle = 2130968998;
        public static int elevation = 2130969009;

        private attr() {
        }
    }

    public static final class styleable {
        public static int DrawerLayout_elevation = 0;
        public static int[] DrawerLayout = {2130969009};

        private styleable() {
        }
    }
}
