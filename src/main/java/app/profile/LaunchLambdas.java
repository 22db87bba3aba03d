/*
 * Three p0.d_2 values, built once from two SettingsContent constants and one ProfileContent
 * constant, each with false and a fixed integer.
 */
package app.profile;

public abstract class LaunchLambdas {
	public static final p0.d_2 lambda1;
	public static final p0.d_2 lambda2;
	public static final p0.d_2 lambda3;

	static {
		lambda1 = new p0.d_2(SettingsContent.PROFILE_TITLE, false, 1929394663);
		lambda2 = new p0.d_2(ProfileContent.LAUNCH_LAMBDA_2, false, -1069338424);
		lambda3 = new p0.d_2(SettingsContent.LOGIN_SUBTITLE, false, -1092202328);
	}
}
