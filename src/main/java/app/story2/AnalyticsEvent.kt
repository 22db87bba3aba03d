package app.story2

/** A story event logged by [AnalyticsTracker.trackStoryEvent]; value is the event's name. */
enum class AnalyticsEvent(val value: String) {
    Share("share"),
}
