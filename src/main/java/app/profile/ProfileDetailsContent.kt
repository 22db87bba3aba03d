/*
 * Lays out a profile summary as one padded column: a header row with a circular 100 dp avatar
 * beside the display name, then a details column of label and value rows, an optional interests
 * block and a right-aligned edit hint. All data comes in as parameters, so the composable keeps no
 * state of its own and redraws from whatever the caller passes. Only the hint reacts to input,
 * through onClick. Gender and preference rows appear only when they are not Unspecified, while the
 * age row is always present and falls back to an unknown label.
 */
package app.profile

import android.content.Context
import com.obneren.mimel.R
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.UserProfile
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit

/**
 * Renders the profile details: avatar, display name, stored details and the tap-to-change hint.
 *
 * @param userProfile stored profile used for the avatar, display name and birth year
 * @param gender stored gender shown as details
 * @param preference stored romantic preference shown as details
 * @param interests stored interests joined into one comma-separated line
 * @param context context used to format the age label
 * @param onClick invoked when the tap-to-change hint is clicked
 */
@Composable
fun ProfileDetailsContent(
    userProfile: UserProfile?,
    gender: UserGender,
    preference: RomanticPreference,
    interests: List<String>,
    context: Context,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null profile, or a null, empty or whitespace-only URL, all take the placeholder
            // branch, so the image loader is only handed a non-blank URL.
            val imageUrl = userProfile?.profileImageUrl
            if (imageUrl.isNullOrBlank()) {
                Image(
                    painter = painterResource(R.drawable.placeholder_avatar),
                    contentDescription = null,
                    modifier = Modifier.size(100.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The box clips to a circle and paints a fixed backdrop, so the circular slot
                // keeps its shape and fill while the image is still loading.
                Box(
                    modifier = Modifier.size(100.dp).clip(CircleShape).background(Color(0xFFF5F5F5)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The URL goes through decodeImageDataUrl before loading. A spinner shows
                    // while the image loads, and a failed load shows the same placeholder drawable
                    // as the blank-URL branch.
                    ProfileAvatarImage(
                        model = imageUrl.decodeImageDataUrl(true),
                        contentDescription = userProfile?.displayName,
                        modifier = Modifier.fillMaxSize(),
                        loading = { CircularProgressIndicator(modifier = Modifier.size(24.dp)) },
                        error = {
                            Image(
                                painter = painterResource(R.drawable.placeholder_avatar),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        },
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            // Weight 1 lets the name column take whatever row width is left after the fixed 100 dp
            // avatar and the 12 dp gap.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                // A missing profile, a null name or a blank name such as "  " all fall back to the
                // unknown-name string.
                Text(
                    text = userProfile?.displayName?.takeIf { it.isNotBlank() }
                        ?: stringResource(R.string.profile_unknown_name),
                    color = Feed33SecondaryTextColor,
                    fontSize = 16.sp,
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // An Unspecified value hides its row entirely instead of showing an empty value. For
            // any other value, labelRes supplies the displayed string.
            if (gender != UserGender.Unspecified) {
                InfoRow(stringResource(R.string.story_onboarding_gender_label), stringResource(gender.labelRes))
            }
            if (preference != RomanticPreference.Unspecified) {
                InfoRow(stringResource(R.string.story_onboarding_preference_label), stringResource(preference.labelRes))
            }
            // The birth year is passed as the format argument of settings_age_years through the
            // given context. A null profile or a null birthYear leaves age null, and the row below
            // then shows the unknown label instead of disappearing.
            val age = userProfile?.birthYear?.let { context.getString(R.string.settings_age_years, it) }
            InfoRow(
                stringResource(R.string.story_onboarding_age_label),
                age ?: stringResource(R.string.character_unknown),
            )
            // An empty list drops both the heading and the line. Otherwise the items are joined in
            // list order, so ["hiking", "chess"] shows as "hiking, chess", and any duplicates are
            // kept as given.
            if (interests.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.story_onboarding_interests_label),
                    color = Feed33SecondaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(text = interests.joinToString(", "), color = Feed33SecondaryTextColor, fontSize = 14.sp)
            }
            // A full-width row with End arrangement pushes the hint chip to the right edge of the
            // details column.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                // Bordered, clickable hint chip
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White.copy(alpha = 0.5f))
                        .border(1.dp, Color(0xFFDBD8DE), RoundedCornerShape(8.dp))
                        .clickable(onClick = onClick)
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is decorative and has no content description, so accessibility
                    // services read only the text that follows it.
                    Icon(
                        imageVector = Icons.Filled.Edit,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = AppColors.secondary,
                    )
                    Text(
                        text = stringResource(R.string.complete_profile_tap_to_change),
                        color = AppColors.secondary,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}
