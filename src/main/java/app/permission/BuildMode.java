package app.permission;

public class BuildMode {

    public enum AppModeType {
        DEVELOPE,
        DEPLOYED
    }

    public static AppModeType mode = AppModeType.DEPLOYED;
}
