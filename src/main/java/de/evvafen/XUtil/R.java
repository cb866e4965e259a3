package de.evvafen.XUtil;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020049;
    }
    public static final class layout {
    	public static final int main=0x7f030012;
    }
    public static final class string {
        public static final int hello=0x7f04000a;
        public static final int app_name=0x7f040000;
    }
}
