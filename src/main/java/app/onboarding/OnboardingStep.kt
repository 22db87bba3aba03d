package app.onboarding

/**
 * The onboarding steps in the order they are walked. SplashImage picks its picture by ordinal, so
 * the first four entries must stay in this order.
 */
enum class OnboardingStep {
    FirstOpen,
    Splash1,
    Splash2,
    Splash3,
    GenderPreference,
    UserName,
    GenreSelection,
    SignUp,
    CheckingUser,
}
