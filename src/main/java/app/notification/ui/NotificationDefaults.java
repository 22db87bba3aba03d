package app.notification.ui;

public abstract class NotificationDefaults {
    public static final p0.d_2 defaultConfig = new p0.d_2(DefaultContentLambda.INSTANCE, false, -945667990);
}
