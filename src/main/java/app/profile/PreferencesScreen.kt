/*
 * Shows an editable profile preferences form as one vertically scrolling column. Its sections, in
 * order, cover photo and name, gender, romantic preference, age and genres. Every value comes from
 * a MutableState passed in by the caller, and each control writes its change straight back into
 * that state, so the caller sees edits as they happen and Compose recomposes the parts that read
 * them. The photo and age controls only start work here: the avatar launches the caller's picker,
 * and tapping age seeds ageText rather than changing age. Both genre lists edit the same selection
 * set.
 */
package app.profile

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import app.layout.withParentBounds
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ChipButton
import app.components.IconChip
import app.components.ImageAvatar
import app.components.ProfileAgeField
import app.genres.GenreChips
import app.theme.TextPrimary
import app.theme.TextSecondary
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender

/**
 * All state is owned outside this class. It keeps references, reads them during composition and
 * writes them from click and text callbacks; the only other state is the scroll position
 * remembered in composition. initialGenres is a plain Set that is passed unchanged to both genre
 * lists, while toggles only ever modify selectedGenres.
 */
class PreferencesScreen(
    private val navigator: ManagedActivityResultLauncher<String, Uri?>,
    private val displayName: MutableState<String>,
    private val bio: MutableState<String>,
    private val photoUri: MutableState<Uri?>,
    private val gender: MutableState<UserGender>,
    private val romanticPreference: MutableState<RomanticPreference>,
    private val age: MutableState<Int?>,
    private val context: Context,
    private val ageText: MutableState<String>,
    private val ageLimit: MutableState<Int>,
    private val initialGenres: Set<String>,
    private val selectedGenres: MutableState<Set<String>>,
) {
        /**
         * As an operator invoke, an instance is called like a composable function, for example
         * screen(innerPadding), and the given padding is applied inside the scrolling content.
         */
        @Composable
        operator fun invoke(padding: PaddingValues) {
            // The paddings come after verticalScroll, so they pad the content and scroll with it
            // instead of shrinking the viewport. The bottom space adds up: the caller's bottom
            // padding plus 50dp, then the 40dp Spacer, which itself sits 30dp below the genre
            // section because of spacedBy, giving 120dp beyond the caller's padding.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(padding)
                    .padding(bottom = 50.dp),
                verticalArrangement = Arrangement.spacedBy(30.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ImageAvatar(
                        name = displayName.value,
                        bio = bio.value,
                        photoUri = photoUri.value,
                        onClick = { navigator.launch("image/*") },
                    )
                    // Each keystroke replaces displayName as typed, with no trimming or length
                    // limit, so an empty name is possible. The container is 40 percent white in
                    // focused, unfocused and disabled states alike, and all indicator colors are
                    // transparent, so the field looks the same in every state and shows no
                    // underline.
                    TextField(
                        value = displayName.value,
                        onValueChange = { displayName.value = it },
                        modifier = Modifier
                            .withParentBounds()
                            .fillMaxWidth()
                            .padding(horizontal = 40.dp),
                        textStyle = TextStyle(
                            color = TextPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        ),
                        placeholder = NamePlaceholder,
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.White.copy(alpha = 0.4f),
                            unfocusedContainerColor = Color.White.copy(alpha = 0.4f),
                            disabledContainerColor = Color.White.copy(alpha = 0.4f),
                            cursorColor = TextPrimary,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        ),
                    )
                }

                // Gender section: a heading over a single row with one chip per entry of
                // UserGender.genders.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(2131887218),
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each chip has weight 1f, so all genders share the row width equally. A
                        // tap only ever selects a gender; tapping the selected chip again leaves
                        // it selected, and gender stays Unspecified until the first tap.
                        UserGender.genders.forEach {
                            ChipButton(
                                label = stringResource(it.labelRes),
                                selected = gender.value == it,
                                onClick = { gender.value = it },
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }

                // Romantic preference section: the options stack vertically, 10dp apart, each as
                // its own IconChip instead of sharing a row as the gender chips do.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(2131887221),
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Column(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The order is fixed, with Unspecified last. Like gender, a choice is only
                        // ever replaced by another one here.
                        listOf(
                            RomanticPreference.Men,
                            RomanticPreference.Women,
                            RomanticPreference.Both,
                            RomanticPreference.Unspecified,
                        ).forEach { preference ->
                            IconChip(
                                label = stringResource(preference.labelRes),
                                selected = romanticPreference.value == preference,
                                icon = if (preference == RomanticPreference.Unspecified) {
                                    // Only the Unspecified option gets the outlined heart; the
                                    // three concrete preferences share the filled one.
                                    Icons.Filled.FavoriteBorder
                                } else {
                                    Icons.Filled.Favorite
                                },
                                onClick = { romanticPreference.value = preference },
                            )
                        }
                    }
                }

                // Age section; its heading uses the smaller secondary style (14sp, TextSecondary),
                // unlike the other section headings at 16sp in TextPrimary.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(2131886122),
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = TextSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // hasAge and ageLabel both derive from age, so hasValue is true exactly when
                    // the formatted age is shown instead of the fallback text.
                    val hasAge = age.value != null
                    // Falls back to the empty-state label while no age is set.
                    val ageLabel = age.value?.let { context.getString(2131886186, it) }
                    // Tapping writes a starting value into ageText and leaves age alone: the
                    // current age, or ageLimit when no age is set. Example: age null with ageLimit
                    // 18 gives "18", while age 25 gives "25" whatever ageLimit holds.
                    ProfileAgeField(
                        text = ageLabel ?: stringResource(2131887220),
                        hasValue = hasAge,
                        onClick = { ageText.value = (age.value ?: ageLimit.value).toString() },
                    )
                }

                // Genre section: one heading over two lists, from GenreCatalog.recommended() and
                // GenreCatalog.all, both bound to the same selectedGenres. A genre that appears in
                // both lists shows the same selection in each, and toggling it in one updates the
                // other.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(2131887217),
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(2131887188),
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = TextPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // onToggle flips membership by building a new set and assigning it, which
                        // is what makes the state change visible to Compose; because it is a Set,
                        // a genre is never held twice. Example: with {A} selected, toggling A
                        // gives {} and toggling B gives {A, B}.
                        GenreChips(
                            genres = GenreCatalog.recommended(),
                            selectedGenres = selectedGenres.value,
                            activeGenres = initialGenres,
                            onToggle = { genre ->
                                selectedGenres.value =
                                    if (genre in selectedGenres.value) selectedGenres.value - genre
                                    else selectedGenres.value + genre
                            },
                            modifier = Modifier.padding(horizontal = 20.dp),
                        )
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(2131887180),
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = TextPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Same toggle logic as the list above, repeated inline; a change to one
                        // lambda must be mirrored in the other, or the two lists would treat the
                        // shared selection differently.
                        GenreChips(
                            genres = GenreCatalog.all,
                            selectedGenres = selectedGenres.value,
                            activeGenres = initialGenres,
                            onToggle = { genre ->
                                selectedGenres.value =
                                    if (genre in selectedGenres.value) selectedGenres.value - genre
                                    else selectedGenres.value + genre
                            },
                            modifier = Modifier.padding(horizontal = 20.dp),
                        )
                    }
                }
                // Blank space after the last section, part of the bottom-space total described at
                // the outer Column.
                Spacer(Modifier.height(40.dp))
            }
        }
}
