/*
 * Four p0.d_2 values built once in the static initializer: two wrap SettingsContent indices 8 and
 * 9, two wrap ProfileSectionContent constants, each with false and an integer.
 */
package app.profile;

public abstract class ProfileLambdas {
	public static final p0.d_2 lambda1;
	public static final p0.d_2 lambda2;
	public static final p0.d_2 lambda3;
	public static final p0.d_2 lambda4;

	static {
		lambda1 = new p0.d_2(SettingsContent.NOTIFICATIONS_ICON, false, 1264291431);
		lambda2 = new p0.d_2(SettingsContent.EDIT_PROFILE_ICON, false, -1677293616);
		lambda3 = new p0.d_2(ProfileSectionContent.PROFILE_LAMBDA_3, false, 312507059);
		lambda4 = new p0.d_2(ProfileSectionContent.PROFILE_LAMBDA_4, false, 793458237);
	}
}
