/*
 * A ComposeScreens destination holding one code string; two instances are equal whenever their
 * codes match.
 */
package app.dream

import app.ui.screens.ComposeScreens

data class Referral(val code: String) : ComposeScreens()
