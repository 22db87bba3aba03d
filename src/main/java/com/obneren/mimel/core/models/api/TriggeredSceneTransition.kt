/*
 * Carries a named trigger's transition message, an immediate-transition flag and an optional
 * trigger time.
 */
package com.obneren.mimel.core.models.api

data class TriggeredSceneTransition(
    val triggerName: String,
    val transitionMessage: String,
    val shouldTransitionNow: Boolean,
    val triggeredAt: String?,
)
