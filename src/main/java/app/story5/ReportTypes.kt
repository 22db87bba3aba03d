package app.story5

/** The report dialog's steps: choose a reason, give details and pictures, then the thank-you. */
enum class DetailsStage { Intro, DetailsInput, Submit }

/** Why a story is reported; label is what the report stores (Other stores the user's text). */
enum class ReportReason(val label: String) {
    Sexual("Sexual content"),
    Violence("Violence"),
    Hate("Hate or harassment"),
    Minor("Minor safety"),
    Spam("Spam"),
    Copyright("Copyright"),
    Other("Other"),
}

/** The reason chosen at the first step. */
data class ReportInput(val reason: ReportReason)
