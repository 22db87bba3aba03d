/*
 * Holds thirteen p0.d_2 values, each built once in the static initializer from a SettingsContent
 * or ProfileContent constant, false and a fixed integer. Other code reads the fields directly, as
 * SettingsContent index 2 does with lambda12.
 */
package app.profile;

public abstract class SettingsLambdas {
	public static final p0.d_2 lambda1;
	public static final p0.d_2 lambda2;
	public static final p0.d_2 lambda3;
	public static final p0.d_2 lambda4;
	public static final p0.d_2 lambda5;
	public static final p0.d_2 lambda6;
	public static final p0.d_2 lambda7;
	public static final p0.d_2 lambda8;
	public static final p0.d_2 lambda9;
	public static final p0.d_2 lambda10;
	public static final p0.d_2 lambda11;
	public static final p0.d_2 lambda12;
	public static final p0.d_2 lambda13;

	static {
		lambda1 = new p0.d_2(ProfileContent.SETTINGS_LAMBDA_1, false, 933931405);
		lambda2 = new p0.d_2(ProfileContent.SETTINGS_LAMBDA_2, false, -1529959073);
		lambda3 = new p0.d_2(SettingsContent.SIGN_OUT_LABEL, false, 1061766648);
		lambda4 = new p0.d_2(ProfileContent.SETTINGS_LAMBDA_4, false, 187317640);
		lambda5 = new p0.d_2(SettingsContent.NOTIFICATION_PREFERENCES_LABEL, false, -245296159);
		lambda6 = new p0.d_2(ProfileContent.SETTINGS_LAMBDA_6, false, -564231513);
		lambda7 = new p0.d_2(SettingsContent.ACTION_LABEL, false, -996845312);
		lambda8 = new p0.d_2(ProfileContent.SETTINGS_LAMBDA_8, false, 379781113);
		lambda9 = new p0.d_2(ProfileContent.SETTINGS_LAMBDA_9, false, -371768040);
		lambda10 = new p0.d_2(ProfileContent.SETTINGS_LAMBDA_10, false, -1123317193);
		// lambda11 to lambda13 wrap SettingsContent indices 0, 1 and 2. Running lambda13's content
		// reads lambda12, which nests index 1 inside the index 2 row.
		lambda11 = new p0.d_2(SettingsContent.NOTIFICATION_PREFERENCES_TITLE, false, 680660350);
		lambda12 = new p0.d_2(SettingsContent.TESTING_LABEL, false, 1656919730);
		lambda13 = new p0.d_2(SettingsContent.SECURITY_ACCOUNT_ROW, false, -1369246895);
	}
}
