/*
 * Single p0.d_2 built once from ProfileContent.REVIEW_LAMBDA_1, false and an integer.
 */
package app.profile;

public abstract class ReviewLambdas {
	public static final p0.d_2 lambda1;

	static {
		lambda1 = new p0.d_2(ProfileContent.REVIEW_LAMBDA_1, false, -919317028);
	}
}
