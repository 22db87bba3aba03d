/*
 * Draws one of seventeen small pieces of a character form, picked by a fixed index, and each piece
 * reads and writes the single untyped MutableState it is given. Each branch casts state.value to
 * its own type, so the caller must seed state with the right type before the first composition.
 * That means a Boolean for 0, 1 and the fallback, a String for the text fields, a Number for the
 * slider, a nullable Int for 6, and a CharacterGender, CharacterRole or ReasonFlowStep for 8, 9,
 * 15 and 16. A value of the wrong type throws ClassCastException while composing. Every edit goes
 * back through state.value, so whoever owns that state sees the change and Compose redraws the
 * readers.
 */
package app.story3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cover.CoverPreviewItem
import app.icons.IconResources
import app.story5.ReasonFlowStep
import app.theme.AppColors
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole

/**
 * index is fixed at construction, so one instance always draws the same branch, while state is
 * shared with the code that created it.
 */
class CharacterFormContent2(
    private val index: Int,
    private val state: MutableState<Any?>
) {
    /**
     * The operator form lets an instance be called like a composable function inside a parent
     * layout.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (index) {
            0 -> {
                // isChecked picks spinner or icon, but the label below casts state.value to
                // Boolean directly, so state must hold a Boolean here.
                if (isChecked(state)) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        color = AppColors.primary,
                        strokeWidth = 2.dp
                    )
                } else {
                    Icon(
                        imageVector = IconResources.buttonIcon(),
                        contentDescription = null,
                        tint = AppColors.primary
                    )
                }
                Spacer(Modifier.size(6.dp))
                // Branches 0 and 1 share the resource for the true case and differ only in the
                // text shown when false.
                Text(
                    text = stringResource(if (state.value as Boolean) 2131887568 else 2131887567),
                    color = AppColors.primary
                )
            }
            1 -> {
                if (isSelected(state)) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        color = AppColors.secondary,
                        strokeWidth = 2.dp
                    )
                } else {
                    // Unlike branch 0, this icon is sized to 18 dp and uses the secondary color.
                    Icon(
                        imageVector = IconResources.buttonIcon(),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = AppColors.secondary
                    )
                }
                Spacer(Modifier.size(4.dp))
                Text(
                    text = stringResource(if (state.value as Boolean) 2131887568 else 2131887564),
                    color = AppColors.secondary
                )
            }
            2 -> {
                // remember(state) keeps one callback per state object, so the field gets the same
                // lambda across recompositions; a different state object gets a new one.
                SectionTitle(
                    label = 2131886221,
                    value = state.value as String,
                    onValueChange = remember(state) { { value: String -> state.value = value } },
                    placeholder = 2131886222,
                    minHeight = 120
                )
            }
            3 -> {
                SectionTitle(
                    label = 2131886226,
                    value = state.value as String,
                    onValueChange = remember(state) { { value: String -> state.value = value } },
                    placeholder = 2131886225,
                    minHeight = 120
                )
            }
            4 -> {
                SectionTitle(
                    label = 2131886301,
                    value = state.value as String,
                    onValueChange = remember(state) { { value: String -> state.value = value } },
                    placeholder = 2131886302,
                    minHeight = 120
                )
            }
            5 -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RequiredLabel(value = 2131886280)
                    // toFloat before toInt lets an Int or a Float seed work alike; a value of 37.8
                    // shows as "37", because toInt drops the fraction.
                    Text(
                        text = (state.value as Number).toFloat().toInt().toString(),
                        color = AppColors.textSecondary
                    )
                }
                // The slider writes back a Float, so after the first drag state holds a Float even
                // if it was seeded with an Int; values stay within 0 to 100.
                Slider(
                    value = (state.value as Number).toFloat(),
                    onValueChange = remember(state) { { value: Float -> state.value = value } },
                    valueRange = 0.0f..100.0f
                )
            }
            6 -> {
                // Null means there is no message and nothing is drawn; otherwise the Int is used
                // as a string resource id shown in the error color.
                val value = state.value as Int?
                if (value != null) {
                    Text(
                        text = stringResource(value),
                        color = AppColors.error
                    )
                }
            }
            7 -> {
                // A click only sets state to true; nothing here sets it back, so resetting is left
                // to the state's owner.
                OutlinedButton(
                    onClick = remember(state) { { state.value = true } },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White),
                    border = BorderStroke(1.dp, AppColors.secondary.copy(alpha = 0.1f)),
                    content = StoryDefaults.buttonContent
                )
            }
            8 -> {
                RequiredLabel(value = 2131886275)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Exactly one chip is selected when state holds one of the three genders;
                    // tapping the selected chip writes the same value again, so a selection can
                    // never be cleared.
                    FilterChip(selected = state.value as CharacterGender == CharacterGender.Male, onClick = remember(state) { { state.value = CharacterGender.Male } }, label = StoryDefaults.maleLabel)
                    FilterChip(selected = state.value as CharacterGender == CharacterGender.Female, onClick = remember(state) { { state.value = CharacterGender.Female } }, label = StoryDefaults.femaleLabel)
                    FilterChip(selected = state.value as CharacterGender == CharacterGender.Other, onClick = remember(state) { { state.value = CharacterGender.Other } }, label = StoryDefaults.otherLabel)
                }
            }
            9 -> {
                RequiredLabel(value = 2131886298)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The same single-choice pattern as branch 8, limited to two roles.
                    FilterChip(selected = state.value as CharacterRole == CharacterRole.Romanceable, onClick = remember(state) { { state.value = CharacterRole.Romanceable } }, label = StoryDefaults.romanceableLabel)
                    FilterChip(selected = state.value as CharacterRole == CharacterRole.Supporting, onClick = remember(state) { { state.value = CharacterRole.Supporting } }, label = StoryDefaults.supportingLabel)
                }
            }
            10 -> {
                SectionTitle(
                    label = 2131886297,
                    value = state.value as String,
                    onValueChange = remember(state) { { value: String -> state.value = value } },
                    placeholder = 2131886296,
                    minHeight = 120
                )
            }
            11 -> {
                // Unlike the other text branches, this one uses SectionField with no minimum
                // height.
                SectionField(
                    label = 2131886288,
                    value = state.value as String,
                    onValueChange = remember(state) { { value: String -> state.value = value } },
                    placeholder = 2131886289
                )
            }
            12 -> {
                // Same shape as the other SectionTitle branches, but with a smaller minimum height
                // of 80.
                SectionTitle(
                    label = 2131886342,
                    value = state.value as String,
                    onValueChange = remember(state) { { value: String -> state.value = value } },
                    placeholder = 2131886341,
                    minHeight = 80
                )
            }
            13 -> {
                // As in branch 7, a click only raises the flag to true.
                TextButton(
                    onClick = remember(state) { { state.value = true } },
                    content = HeaderDefaults.actionContent
                )
            }
            14 -> {
                // Selecting the preview sets state to true, which the owner of state reacts to.
                CoverPreviewItem(
                    onSelect = remember(state) { { state.value = true } }
                )
            }
            15 -> {
                Text(
                    text = if (state.value as ReasonFlowStep == ReasonFlowStep.ReasonSelection) {
                        stringResource(2131886357)
                    } else {
                        stringResource(2131886356)
                    }
                )
            }
            16 -> {
                Text(
                    text = if (state.value as ReasonFlowStep == ReasonFlowStep.ReasonSelection) {
                        // Same step test as branch 15, with a different pair of texts shown in
                        // bold.
                        stringResource(2131887372)
                    } else {
                        stringResource(2131887388)
                    },
                    fontWeight = FontWeight.Bold
                )
            }
            else -> {
                // Any index outside 0 to 16, negative values included, lands here and treats state
                // as a loading flag.
                if (state.value as Boolean) {
                    // While loading, a centered spinner fills the width with 8 dp of vertical
                    // padding.
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = AppColors.primary)
                    }
                } else {
                    // When not loading, a 1 dp spacer is drawn instead of nothing.
                    Spacer(Modifier.height(1.dp))
                }
            }
        }
    }
}
