/*
 * Provides static Compose views for story characters, speaker avatars, chips and a menu sheet. It
 * also has a navigation host that attaches a graph to a controller and follows deep links from the
 * launching intent, plus string, number, tinting, path-parsing, task and assertion helpers. Most
 * composables fold their parameters into dirty bits from changed and then either run their body or
 * call composer.W. All of them store a recompose object holding their own arguments on the scope
 * from composer.t(). CharacterList feeds isCharacterPresent results into StoryCharacterCard, and
 * HomeNavigationHost builds a graph once and hands it to NavigationHost.
 */
package app.story.ui

import A.N0_2
import A0.F_2
import A2.D_2
import A2.G_2
import A2.I_2
import A2.J_2
import A2.L_2
import A2.P_2
import A2.Q_2
import A2.S_2
import A2.T_2
import A2.U_2
import A2.V_2
import A2.W_2
import A2.X_2
import A2.Z
import A2.n_2
import A2.p_2
import A2.s_2
import B2.A_2
import C0.x_2
import E.B0_2
import E.I0_2
import E.o0_2
import E.t_2
import H.o_2
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.k_2
import characters.CharacterCardRecompose
import app.story4.CharacterListContent
import characters.CharacterListRecompose
import characters.ProgressCardRecompose
import chat.ArgumentAction
import chat.AvatarRecompose
import chat.GenreChipsContent
import chat.InvokeAction
import chat.SheetContent
import chat.SpeakerRole
import chat.StateAction
import chips.ChipRecompose
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameCharacterLocation
import app.story3.ClickHandler
import e0.U2_2
import e0.u0_2
import h0.a1_2
import h0.q_2
import java.io.Serializable
import java.math.RoundingMode
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.Logger
import menu.MenuViewModel
import o.E_2
import p8.m
import session.SessionViewModel
import theme.AppColors
import transition.SizeFunction
import v.O_2
import v0.r_2
import w.n0_2
import y.v_2

abstract class StoryComposables {

    abstract fun drawPath(path: E5.v_2, first: Float, second: Float)

    companion object {
        // The six icon slots are mutable statics of the same type, and all of them start as null.
        // Because @JvmField exposes each as a plain static field, any caller can replace it at any
        // time, and readers must be ready to find null in any of them.
        @JvmField
        var firstIcon: H0.f_2? = null

        @JvmField
        var secondIcon: H0.f_2? = null

        @JvmField
        var thirdIcon: H0.f_2? = null

        @JvmField
        var fourthIcon: H0.f_2? = null

        @JvmField
        var fifthIcon: H0.f_2? = null

        @JvmField
        var sixthIcon: H0.f_2? = null

        // Returns true only for null or a zero-length string. A string of spaces has length
        // greater than zero, so " " returns false here. Callers that want blank text rejected need
        // a separate whitespace test, such as isWhitespaceChar applied to each character.
        @JvmStatic
        fun isNullOrEmpty(string: String?): Boolean {
            Q5.h_2.a
            return string == null || string.isEmpty()
        }

        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        // Replaces each "%s" in the template, left to right, with the next argument's text.
        // Placeholders left over after the arguments run out stay literal, and arguments left over
        // are appended in brackets. Example: ("a %s b %s", 1) gives "a 1 b %s", and ("x %s", 1, 2,
        // 3) gives "x 1 [2, 3]".
        @JvmStatic
        fun lenientFormat(template: String?, vararg args: Any?): String {
            // A null template becomes the text "null" through Kotlin's nullable toString, so
            // formatting still produces output instead of failing.
            val text = template.toString()
            // The argument array is rewritten in place. After the loop, every slot holds a String,
            // and the builder below appends those strings rather than the original objects.
            val values = args as Array<Any?>
            var argIndex = 0
            for (i in values.indices) {
                val arg = values[i]
                // A null argument becomes "null". When an argument's toString throws, the
                // exception is logged and the slot receives a marker built from the class name,
                // identity hash and exception class. One faulty argument therefore cannot make the
                // whole message fail.
                values[i] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (exception: Exception) {
                        val objectName = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectName", exception)
                        com.google.android.gms.internal.mlkit_vision_face.a_2.q("<", objectName, " threw ")
                            .append(exception.javaClass.name).append(">").toString()
                    }
                }
            }
            // This is only a capacity hint for the builder: 16 characters per argument plus the
            // template length. For example, 3 arguments and a 20-character template reserve 68.
            val builder = StringBuilder(values.size * 16 + text.length)
            var start = 0
            // The loop stops when every argument has been placed or when no further "%s" exists
            // after start. Whichever comes first decides whether the bracketed tail below is
            // needed.
            while (argIndex < values.size) {
                val placeholder = text.indexOf("%s", start)
                if (placeholder == -1) {
                    break
                }
                builder.append(text, start, placeholder)
                builder.append(values[argIndex])
                // Skips the two characters of "%s", so the next search and the next copied piece
                // begin right after the placeholder just filled.
                start = placeholder + 2
                argIndex++
            }
            // Copies whatever follows the last filled placeholder verbatim, including any
            // unmatched "%s".
            builder.append(text, start, text.length)
            // When arguments remain, they are listed as " [a, b, c]". The first remaining argument
            // has no leading comma, and each later one is preceded by ", ".
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])
                for (i in argIndex + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /** Alternates the characters of both strings; the first one may be one character longer. */
        @JvmStatic
        fun interleave(first: String, second: String): String {
            // The first string must be equal in length to the second or exactly one character
            // longer. Any other difference throws before anything is built. Example: ("ace", "bd")
            // yields "abcde", while ("ab", "cde") throws because the difference is -1.
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val builder = StringBuilder(first.length + second.length)
            for (i in first.indices) {
                builder.append(first[i])
                // Guards the last step when first is longer: at i equal to second.length only
                // first's character is appended.
                if (second.length > i) {
                    builder.append(second[i])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun createNamedArgument(name: String, builder: B8.c_2): A2.e_2 {
            // Runs the caller's builder lambda on a fresh A2.h_2 and then reads the argument it
            // filled. An explicitly set type in argument.c wins. Only when that field is null is a
            // type inferred from the runtime class of argument.d.
            val argumentBuilder = A2.h_2()
            builder.invoke(argumentBuilder)
            val argument = argumentBuilder.a
            var type: X_2? = argument.c as Q_2?
            if (type == null) {
                val value = argument.d
                // The order of these checks matters. Primitive types and their arrays come first,
                // and String or a null value maps to X_2.j. The rest run in this order: String
                // arrays, then arrays whose component is Parcelable, then arrays whose component
                // is Serializable, then Parcelable, Enum and Serializable values. Any other class
                // throws, naming that class.
                type = when (value) {
                    is Int -> X_2.b
                    is IntArray -> X_2.c
                    is Long -> X_2.d
                    is LongArray -> X_2.e
                    is Float -> X_2.f
                    is FloatArray -> X_2.g
                    is Boolean -> X_2.h
                    is BooleanArray -> X_2.i
                    is String, null -> X_2.j
                    else -> when {
                        // isArrayOf<String> tests the array's component type, so a String[] is
                        // caught here before the broader Serializable-array check below would also
                        // match it.
                        value is Array<*> && value.isArrayOf<String>() -> X_2.k
                        value.javaClass.isArray &&
                            Parcelable::class.java.isAssignableFrom(value.javaClass.componentType!!) ->
                            T_2(value.javaClass.componentType as Class<Parcelable>)
                        value.javaClass.isArray &&
                            Serializable::class.java.isAssignableFrom(value.javaClass.componentType!!) ->
                            V_2(value.javaClass.componentType as Class<Serializable>)
                        // An enum is also Serializable, so Enum is tested before Serializable to
                        // get S_2 rather than W_2. A value that is both Parcelable and
                        // Serializable gets U_2 because Parcelable is tested first.
                        value is Parcelable -> U_2(value.javaClass as Class<Parcelable>)
                        value is Enum<*> -> S_2(value.javaClass as Class<Enum<*>>)
                        value is Serializable -> W_2(value.javaClass as Class<Serializable>)
                        else -> throw IllegalArgumentException(
                            "Object of type " + value.javaClass.name + " is not supported for navigation arguments."
                        )
                    }
                }
            }
            // The fields a, d and b of the built argument are passed to A2.g_2 in that order after
            // the type, and the result is paired with name in A2.e_2.
            val nullable = argument.a
            val defaultValue = argument.d
            val hasDefault = argument.b
            val navArgument = A2.g_2(type, nullable, defaultValue, hasDefault)
            return A2.e_2(name, navArgument)
        }

        @JvmStatic
        fun sizeAlongAxis(item: o_2, orientation: N0_2): Int {
            // Splits the 64-bit item.o into two 32-bit halves: Vertical reads the low half and any
            // other orientation reads the high half. Example: o = 0x0000000A00000014 gives 20 for
            // Vertical and 10 otherwise.
            return (if (orientation == N0_2.Vertical) item.o and 0xffffffffL else item.o shr 32).toInt()
        }

        @JvmStatic
        fun refreshIconTint(layout: TextInputLayout, button: CheckableImageButton, tint: ColorStateList?) {
            val drawable = button.drawable
            if (button.drawable != null && tint != null && tint.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val length = layoutState.size
                // The state array holds the layout's drawable state first, followed by the
                // button's. Example: a layout state of [focused] and a button state of [checked]
                // give [focused, checked]. A color is chosen only when the tint has an entry
                // matching both; otherwise the tint's default color is used.
                val state = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, state, length, buttonState.size)
                val color = tint.getColorForState(state, tint.defaultColor)
                // The drawable is mutated before tinting so the change stays on this drawable
                // instead of spreading to others that share the same drawable state. The mutated
                // result is then set back on the button.
                val mutated = drawable.mutate()
                mutated.setTintList(ColorStateList.valueOf(color))
                button.setImageDrawable(mutated)
            }
        }

        @JvmStatic
        fun updateIconClickability(button: CheckableImageButton, listener: View.OnLongClickListener?) {
            val hasOnClickListeners = button.hasOnClickListeners()
            var focusable = false
            val longClickable = listener != null
            if (hasOnClickListeners || longClickable) {
                focusable = true
            }
            button.setFocusable(focusable)
            button.setClickable(hasOnClickListeners)
            button.setPressable(hasOnClickListeners)
            button.setLongClickable(longClickable)
            // Accessibility importance 1 is "yes" and 2 is "no", which ties screen-reader
            // visibility to focusability. Example: with no click listeners and a long-click
            // listener, the button is focusable, not clickable, and importance is 1.
            button.setImportantForAccessibility(if (!focusable) 2 else 1)
        }

        /** Bounding box of the x/y pairs, each coordinate rounded to one decimal. */
        @JvmStatic
        fun roundedBounds(points: FloatArray): RectF {
            // The box starts inverted, so the first pair sets all four edges. With no pairs the
            // edges stay infinite, and sort() then swaps them, giving left and top of negative
            // infinity and right and bottom of positive infinity.
            val bounds = RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY
            )
            var i = 1
            while (i < points.size) {
                val x = Math.round(points[i - 1] * 10.0f) / 10.0f
                val y = Math.round(points[i] * 10.0f) / 10.0f
                // Every comparison with NaN is false, so a NaN coordinate never replaces an edge.
                bounds.left = if (x < bounds.left) x else bounds.left
                bounds.top = if (y < bounds.top) y else bounds.top
                bounds.right = if (x > bounds.right) x else bounds.right
                bounds.bottom = if (y > bounds.bottom) y else bounds.bottom
                i += 2
            }
            // sort() swaps left with right and top with bottom when they are reversed. After at
            // least one pair has been read, the edges are already ordered, so only the empty case
            // changes here.
            bounds.sort()
            return bounds
        }

        @JvmStatic
        fun StoryCharacterProgressCard(
            character: StoryCharacter,
            isFirst: Boolean,
            isLocation: Boolean,
            isPresent: Boolean,
            charHeight: Double,
            onSwipeLeft: B8.a_2,
            onSwipeRight: B8.a_2,
            composer: q_2,
            changed: Int
        ) {
            composer.d0(1397321423)
            // Each parameter owns a three-bit slot in changed: slot 0 uses bits 1-3, slot 1 uses
            // bits 4-6, and so on. When the caller left a slot at zero, composer is asked, and the
            // slot gets the upper value (4, 32, 256, ...) on true or the lower value (2, 16, 128,
            // ...) on false. A nonzero slot is kept as given. For character, the slot's third bit
            // (8) chooses composer.h over composer.f.
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.f(character) else composer.h(character)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(isFirst)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(isLocation)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(isPresent)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                // charHeight is compared against the value composer.I() returns. If that value is
                // not a Double or differs, composer.n0 receives the new height and the slot gets
                // 16384; otherwise it gets 8192. Example: a stored 42.0 with a new 42.0 gives
                // 8192.
                val previous = composer.I()
                val heightChanged: Boolean
                if (previous is Double && charHeight == (previous as Number).toDouble()) {
                    heightChanged = false
                } else {
                    composer.n0(charHeight)
                    heightChanged = true
                }
                dirty = dirty or (if (heightChanged) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.h(onSwipeLeft)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.h(onSwipeRight)) 1048576 else 524288)
            }
            // 0x92493 selects bit 0 plus the lower marker bit of all seven slots. 599186 equals
            // 2+16+128+1024+8192+65536+524288. So composer.W replaces the body only when bit 0 is
            // clear, every one of those bits is set, and composer.F() returns true.
            if ((0x92493 and dirty) == 599186 && composer.F()) {
                composer.W()
            } else {
                // Card color follows a fixed priority: an absent character always gets the first
                // color at 0.4 alpha. A present one is then checked for isFirst, then isLocation,
                // and otherwise gets the default color, each of these at 0.6. So isFirst wins
                // whenever both flags are true.
                val cardColor = if (!isPresent) {
                    C0.q_2.c(C0.q_2.c, 0.4f)
                } else if (isFirst) {
                    C0.q_2.c(C0.q_2.g, 0.6f)
                } else if (isLocation) {
                    C0.q_2.c(x_2.d(4294938016L), 0.6f)
                } else {
                    C0.q_2.c(C0.q_2.f, 0.6f)
                }
                val centerHorizontally = v0.c_2.E
                val dimmedAlpha = 0.7f
                // A present character is drawn at full alpha and an absent one at 0.7. The same
                // two values fade the name text further down.
                val alpha = if (isPresent) 1.0f else 0.7f
                val modifierCompanion = v0.o_2.a
                val faded = z0.g_2.a(modifierCompanion, alpha)
                val columnPolicy = E.B.a(E.l.c, centerHorizontally, composer, 48)
                val compoundKey = composer.T.hashCode()
                val localMap = composer.l()
                val columnModifier = v0.a_2.c(composer, faded)
                val constructor = U0.g_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                val updateMeasurePolicy = U0.g_2.f
                h0.r_2.E(updateMeasurePolicy, composer, columnPolicy)
                val updateLocals = U0.g_2.e
                h0.r_2.E(updateLocals, composer, localMap)
                val updateKeyHash = U0.g_2.g
                h0.r_2.w(composer, compoundKey, updateKeyHash)
                val nodeCheck = U0.g_2.h
                h0.r_2.A(composer, nodeCheck)
                val updateModifier = U0.g_2.d
                h0.r_2.E(updateModifier, composer, columnModifier)
                val avatarModifier = z0.g_2.b(I0_2.l(modifierCompanion, 32f), L.e_2.a)
                composer.b0(-2079832908)
                // The click action is rebuilt when onSwipeLeft's slot reads 131072, when
                // character's slot reads 4 or composer.h reports a change for it, or when
                // onSwipeRight's slot reads 1048576. Otherwise the object returned by composer.Q()
                // is reused, unless it is h0.l.a, in which case one is created and stored with
                // composer.m0.
                val invalid = ((dirty and 0x70000) == 131072) or
                    ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && composer.h(character))) or
                    ((dirty and 0x380000) == 1048576)
                var clickAction = composer.Q()
                if (invalid || clickAction === h0.l.a) {
                    clickAction = A.j_2(onSwipeLeft, character, onSwipeRight, 9)
                    composer.m0(clickAction)
                }
                val onAvatarClick = clickAction as B8.a_2
                composer.p(false)
                // The avatar's background is cardColor faded again by 0.2, so a present default
                // card ends up at 0.6 × 0.2 of the base color's alpha.
                val avatar = v_2.f(
                    v_2.l(15, onAvatarClick, null, avatarModifier, false),
                    C0.q_2.c(cardColor, 0.2f),
                    x_2.b
                )
                val topStart = v0.c_2.a
                val boxPolicy = t_2.d(topStart, false)
                val avatarKey = composer.T.hashCode()
                val avatarLocals = composer.l()
                val avatarNodeModifier = v0.a_2.c(composer, avatar)
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                h0.r_2.E(updateMeasurePolicy, composer, boxPolicy)
                h0.r_2.E(updateLocals, composer, avatarLocals)
                z.f_2.a(avatarKey, composer, updateKeyHash, composer, nodeCheck)
                h0.r_2.E(updateModifier, composer, avatarNodeModifier)
                val image = character.image
                // The image is drawn only when character.image is non-null and J8.j_2.p0 does not
                // accept it. Otherwise a nested box shows the text J8.j_2.G0(1, character.name) at
                // size 12 in the middle.
                val noImage = image == null || J8.j_2.p0(image)
                val boxScope = E.y_2.a
                if (!noImage) {
                    composer.b0(-966927157)
                    I8.l.h(character.image, character.faceDetection, boxScope.b(), 0L, false, composer, 0, 24)
                    composer.p(false)
                } else {
                    composer.b0(-966685419)
                    val fill = boxScope.b()
                    val initialPolicy = t_2.d(topStart, false)
                    val initialKey = composer.T.hashCode()
                    val initialLocals = composer.l()
                    val initialModifier = v0.a_2.c(composer, fill)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(updateMeasurePolicy, composer, initialPolicy)
                    h0.r_2.E(updateLocals, composer, initialLocals)
                    z.f_2.a(initialKey, composer, updateKeyHash, composer, nodeCheck)
                    h0.r_2.E(updateModifier, composer, initialModifier)
                    val initial = J8.j_2.G0(1, character.name)
                    val initialColor = C0.q_2.d
                    val initialSize = e.f_2.l(12)
                    U2_2.b(
                        initial, boxScope.a(modifierCompanion, v0.c_2.e), initialColor, initialSize, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262120
                    )
                    composer.p(true)
                    composer.p(false)
                }
                composer.p(true)
                E.f_2.g(composer, I0_2.f(modifierCompanion, 4f))
                val name = character.name
                val nameSize = e.f_2.l(8)
                val textColor = C0.q_2.d
                val nameColor = C0.q_2.c(textColor, if (isPresent) 1.0f else 0.7f)
                U2_2.b(
                    name, I0_2.p(modifierCompanion, 36f), nameColor, nameSize, null, null, null, 0L, null, 0L, 2,
                    false, 1, 0, null, null, composer, 24624, 24960, 241640
                )
                // The percent label truncates toward zero with toInt: 67.9 prints "67%", -0.5
                // prints "0%", and NaN prints "0%".
                val percent = charHeight.toInt().toString() + "%"
                val percentSize = e.f_2.l(7)
                U2_2.b(
                    percent, null, C0.q_2.c(textColor, if (!isPresent) 0.5f else dimmedAlpha), percentSize, null,
                    null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122
                )
                composer.p(true)
            }
            // composer.t() may return null, in which case nothing is stored. Otherwise, scope.d
            // receives a recompose object holding the same arguments and the caller's original
            // changed value rather than dirty.
            val scope = composer.t()
            if (scope != null) {
                scope.d = ProgressCardRecompose(
                    character, isFirst, isLocation, isPresent, charHeight, onSwipeLeft, onSwipeRight, changed
                )
            }
        }

        @JvmStatic
        fun StoryCharacterCard(
            character: StoryCharacter,
            isPresent: Boolean,
            isLocation: Boolean,
            isFirst: Boolean,
            width: Float,
            onClick: B8.a_2,
            composer: q_2,
            changed: Int
        ) {
            composer.d0(-1220178311)
            // Parameters are folded into slots with the same scheme as StoryCharacterProgressCard.
            // The difference is width: it is a plain Float checked with composer.c rather than
            // compared against a stored value.
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.f(character) else composer.h(character)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(isPresent)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(isLocation)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(isFirst)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.c(width)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 131072 else 65536)
            }
            // 74898 equals 2+16+128+1024+8192+65536, which is the lower marker of all six slots.
            // Together with a clear bit 0 and composer.F() being true, that is the only case where
            // composer.W replaces the body.
            if ((0x12493 and dirty) == 74898 && composer.F()) {
                composer.W()
            } else {
                // Fill color follows the same priority as the progress card: absent, then isFirst,
                // then isLocation, then default. Alphas here are 0.3, except 0.4 for the location
                // color.
                val fillColor = if (!isPresent) {
                    C0.q_2.c(C0.q_2.c, 0.3f)
                } else if (isFirst) {
                    C0.q_2.c(C0.q_2.g, 0.3f)
                } else if (isLocation) {
                    C0.q_2.c(x_2.d(4294938016L), 0.4f)
                } else {
                    C0.q_2.c(C0.q_2.f, 0.3f)
                }
                val modifierCompanion = v0.o_2.a
                val sized = I0_2.l(modifierCompanion, width)
                val circle = L.e_2.a
                val clipped = z0.g_2.b(sized, circle)
                composer.b0(957820003)
                // Only onClick's slot can force a new InvokeAction, because the action wraps
                // onClick alone. A different character does not rebuild it.
                val invalid = (dirty and 0x70000) == 131072
                var clickAction = composer.Q()
                if (invalid || clickAction === h0.l.a) {
                    clickAction = InvokeAction(onClick, 3)
                    composer.m0(clickAction)
                }
                val onCardClick = clickAction as B8.a_2
                composer.p(false)
                val clickable = v_2.l(15, onCardClick, null, clipped, false)
                val topStart = v0.c_2.a
                val boxPolicy = t_2.d(topStart, false)
                val compoundKey = composer.T.hashCode()
                val localMap = composer.l()
                val boxModifier = v0.a_2.c(composer, clickable)
                val constructor = U0.g_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                val updateMeasurePolicy = U0.g_2.f
                h0.r_2.E(updateMeasurePolicy, composer, boxPolicy)
                val updateLocals = U0.g_2.e
                h0.r_2.E(updateLocals, composer, localMap)
                val updateKeyHash = U0.g_2.g
                h0.r_2.w(composer, compoundKey, updateKeyHash)
                val nodeCheck = U0.g_2.h
                h0.r_2.A(composer, nodeCheck)
                val updateModifier = U0.g_2.d
                h0.r_2.E(updateModifier, composer, boxModifier)
                val image = character.image
                val noImage = image == null || J8.j_2.p0(image)
                val boxScope = E.y_2.a
                if (!noImage) {
                    composer.b0(-1320991361)
                    I8.l.h(
                        character.image, character.faceDetection, z0.g_2.b(boxScope.b(), circle), 0L, false,
                        composer, 0, 24
                    )
                    composer.p(false)
                } else {
                    composer.b0(-1320712516)
                    val background = v_2.f(boxScope.b(), fillColor, x_2.b)
                    val initialPolicy = t_2.d(topStart, false)
                    val initialKey = composer.T.hashCode()
                    val initialLocals = composer.l()
                    val initialModifier = v0.a_2.c(composer, background)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(updateMeasurePolicy, composer, initialPolicy)
                    h0.r_2.E(updateLocals, composer, initialLocals)
                    z.f_2.a(initialKey, composer, updateKeyHash, composer, nodeCheck)
                    h0.r_2.E(updateModifier, composer, initialModifier)
                    val initial = J8.j_2.G0(1, character.name)
                    val initialColor = C0.q_2.d
                    // The fallback letter's size scales with the card: a width of 24 gives 9.6 and
                    // a width of 40 gives 16.
                    val initialSize = e.f_2.p(4294967296L, width * 0.4f)
                    U2_2.b(
                        initial, boxScope.a(modifierCompanion, v0.c_2.e), initialColor, initialSize, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 262120
                    )
                    composer.p(true)
                    composer.p(false)
                }
                composer.b0(-458231418)
                // The dot appears only for present characters. It is 6 units, placed with
                // v0.c_2.z, and colored by the same isFirst-then-isLocation priority as the fill,
                // but at full alpha.
                if (isPresent) {
                    t_2.a(
                        v_2.f(
                            boxScope.a(I0_2.l(modifierCompanion, 6f), v0.c_2.z),
                            if (isFirst) C0.q_2.g else if (isLocation) x_2.d(4294938016L) else C0.q_2.f,
                            circle
                        ),
                        composer,
                        0
                    )
                }
                composer.p(false)
                // This ends the outer box, after the image or fallback and the optional dot were
                // added inside it.
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = CharacterCardRecompose(character, isPresent, isLocation, isFirst, width, onClick, changed)
            }
        }

        @JvmStatic
        fun GenreChips(
            genreItems: List<*>,
            selectedGenres: Set<*>,
            expanded: Set<*>?,
            onToggle: B8.c_2,
            modifier: r_2,
            composer: q_2,
            changed: Int
        ) {
            composer.d0(1918489907)
            // The four collection and callback slots are checked with composer.h and modifier with
            // composer.f. The skip test below needs the lower markers 2+16+128+1024+8192 = 9362
            // with bit 0 clear.
            var dirty = if ((changed and 6) == 0) {
                (if (composer.h(genreItems)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(selectedGenres)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.h(expanded)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(onToggle)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 16384 else 8192)
            }
            if ((dirty and 0x2493) == 9362 && composer.F()) {
                composer.W()
            } else {
                val spacing = 6f
                // ((dirty shr 12) and 0xe) moves modifier's slot (bits 13-15) down to bits 1-3 as
                // the callee's first slot, so 16384 becomes 4 and 8192 becomes 2. It is combined
                // with the fixed flags 0x1801b0.
                E.f_2.c(
                    modifier, E.l.g(spacing), E.l.g(spacing), null, 0, 0,
                    p0.e_2.d(1399137390, GenreChipsContent(genreItems, selectedGenres, onToggle, expanded), composer),
                    composer, ((dirty shr 12) and 0xe) or 0x1801b0, 56
                )
            }
            val scope = composer.t()
            if (scope != null) {
                // The recompose object E.S_2 carries all five arguments, the original changed, and
                // 5.
                scope.d = E.S_2(genreItems, selectedGenres, expanded, onToggle, modifier, changed, 5)
            }
        }

        @JvmStatic
        fun CharacterList(
            characters: List<StoryCharacter>,
            presentCharacters: List<GameCharacterLocation>,
            currentCharacterId: String?,
            firstCharacterId: String?,
            romanceLevels: Map<*, *>,
            onSelectCharacter: B8.c_2,
            onOpenCharacterImage: B8.c_2,
            modifier: r_2,
            composer: q_2,
            changed: Int
        ) {
            val centerVertically = v0.c_2.B
            composer.d0(37937013)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.h(characters)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(presentCharacters)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.f(currentCharacterId)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.f(firstCharacterId)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.h(romanceLevels)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.h(onSelectCharacter)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.h(onOpenCharacterImage)) 1048576 else 524288)
            }
            // The eighth slot, for modifier, uses 4194304 and 8388608. The skip test then needs
            // bit 0 clear and 2+16+128+1024+8192+65536+524288+4194304 = 4793490 set.
            val dirtyAll = if ((0xc00000 and changed) == 0) {
                dirty or (if (composer.f(modifier)) 8388608 else 4194304)
            } else {
                dirty
            }
            if ((dirtyAll and 0x492493) == 4793490 && composer.F()) {
                composer.W()
            } else {
                composer.b0(1316778093)
                // The expanded flag is created once through h0.r_2.y(false) and kept in the
                // composer slot. The list therefore starts collapsed and keeps its state across
                // recompositions until a toggle action changes it.
                var expandedState = composer.Q()
                val empty = h0.l.a
                if (expandedState === empty) {
                    expandedState = h0.r_2.y(false)
                    composer.m0(expandedState)
                }
                val expanded = expandedState as h0.W_2
                composer.p(false)
                // Both lists keep the original order. With an empty presentCharacters every
                // character lands in fullPresent, and a character missing from a non-empty list
                // also counts as present, because isCharacterPresent returns true in both cases.
                val fullPresent = characters.filter { char -> isCharacterPresent(char, presentCharacters) }
                val nonPresent = characters.filter { char -> !isCharacterPresent(char, presentCharacters) }
                val textColor = C0.q_2.d
                val background = C0.q_2.c(textColor, 0.1f)
                val mediumSpacing = 12f
                // The panel background is the text color at 0.1 alpha under a shape of radius 12.
                // The same 12 is reused later as the expanded header's second padding value.
                val container = v_2.f(modifier, background, L.e_2.b(mediumSpacing))
                val columnPolicy = E.B.a(E.l.c, v0.c_2.D, composer, 0)
                val compoundKey = composer.T.hashCode()
                val localMap = composer.l()
                val columnModifier = v0.a_2.c(composer, container)
                val constructor = U0.g_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                val updateMeasurePolicy = U0.g_2.f
                h0.r_2.E(updateMeasurePolicy, composer, columnPolicy)
                val updateLocals = U0.g_2.e
                h0.r_2.E(updateLocals, composer, localMap)
                val updateKeyHash = U0.g_2.g
                h0.r_2.w(composer, compoundKey, updateKeyHash)
                val nodeCheck = U0.g_2.h
                h0.r_2.A(composer, nodeCheck)
                val updateModifier = U0.g_2.d
                h0.r_2.E(updateModifier, composer, columnModifier)
                val isExpanded = expanded.value as Boolean
                val modifierCompanion = v0.o_2.a
                // The two branches build different header rows, but each ends in its own clickable
                // toggle row. Only the expanded value read just before decides which branch runs.
                if (!isExpanded) {
                    composer.b0(202437745)
                    val fullWidth = I0_2.d(modifierCompanion, 1.0f)
                    val horizontalPadding = 16f
                    val verticalPadding = 8f
                    val padded = E.f_2.A(fullWidth, horizontalPadding, verticalPadding)
                    val rowPolicy = B0_2.a(E.l.a, centerVertically, composer, 48)
                    val rowKey = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = v0.a_2.c(composer, padded)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(updateMeasurePolicy, composer, rowPolicy)
                    h0.r_2.E(updateLocals, composer, rowLocals)
                    z.f_2.a(rowKey, composer, updateKeyHash, composer, nodeCheck)
                    h0.r_2.E(updateModifier, composer, rowModifier)
                    composer.b0(974434656)
                    // The collapsed row iterates over what p8.l.c0 returns for characters and 4,
                    // and draws one 24-unit StoryCharacterCard per entry inside its own padded
                    // box.
                    for (character in p8.l.c0(characters, 4) as List<StoryCharacter>) {
                        val present = isCharacterPresent(character, presentCharacters)
                        // isLocation compares against firstCharacterId and isFirst against
                        // currentCharacterId. Because StoryCharacterCard checks isFirst before
                        // isLocation, the current character's color wins when both ids name the
                        // same character.
                        val isLocation = character.characterId == firstCharacterId
                        val isFirst = character.characterId == currentCharacterId
                        val itemPadding = E.f_2.D(modifierCompanion, 0.0f, 0.0f, verticalPadding, 0.0f, 11)
                        val itemPolicy = t_2.d(v0.c_2.a, false)
                        val itemKey = composer.T.hashCode()
                        val itemLocals = composer.l()
                        val itemModifier = v0.a_2.c(composer, itemPadding)
                        val itemConstructor = U0.g_2.b
                        composer.f0()
                        if (composer.S) {
                            composer.k(itemConstructor)
                        } else {
                            composer.p0()
                        }
                        h0.r_2.E(U0.g_2.f, composer, itemPolicy)
                        h0.r_2.E(U0.g_2.e, composer, itemLocals)
                        h0.r_2.w(composer, itemKey, U0.g_2.g)
                        h0.r_2.A(composer, U0.g_2.h)
                        h0.r_2.E(U0.g_2.d, composer, itemModifier)
                        val avatarSize = 24f
                        composer.b0(661574567)
                        // Each card keeps its own select action. It is rebuilt when
                        // onSelectCharacter's slot reads 131072 or composer.h reports the
                        // character as changed; otherwise the stored ArgumentAction is reused.
                        val invalid = ((dirtyAll and 0x70000) == 131072) or composer.h(character)
                        var selectAction = composer.Q()
                        if (invalid || selectAction === empty) {
                            selectAction = ArgumentAction(onSelectCharacter, character, 3)
                            composer.m0(selectAction)
                        }
                        val onClick = selectAction as B8.a_2
                        composer.p(false)
                        // 0x6000 fills the card's width slot, so StoryCharacterCard uses the given
                        // 24 without checking it through composer.c.
                        StoryCharacterCard(
                            character, present, isLocation, isFirst, avatarSize, onClick, composer,
                            StoryCharacter.`$stable` or 0x6000
                        )
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.b0(974458984)
                    // The overflow label appears only when characters has more than 4 entries.
                    // E_2.l builds it from size minus 4 and "+", so 7 characters give a count of
                    // 3.
                    if (characters.size > 4) {
                        U2_2.b(
                            E_2.l(characters.size - 4, "+"), null, C0.q_2.c(C0.q_2.d, 0.7f), e.f_2.l(10), null, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122
                        )
                    }
                    composer.p(false)
                    if (!(1.0f > 0.0)) {
                        F.a_2.a("invalid weight; must be greater than zero")
                    }
                    E.f_2.g(composer, o0_2(1.0f, true))
                    composer.b0(974470974)
                    // The collapsed toggle is StateAction(17, expanded), created once. The
                    // expanded branch keeps its own StateAction(18, expanded). Neither has an
                    // invalidation condition, because each captures only the remembered expanded
                    // state.
                    var toggleAction = composer.Q()
                    if (toggleAction === empty) {
                        toggleAction = StateAction(17, expanded)
                        composer.m0(toggleAction)
                    }
                    val onToggle = toggleAction as B8.a_2
                    composer.p(false)
                    val toggleModifier = v_2.l(15, onToggle, null, modifierCompanion, false)
                    val toggleRowPolicy = B0_2.a(E.l.a, centerVertically, composer, 48)
                    val toggleKey = composer.T.hashCode()
                    val toggleLocals = composer.l()
                    val toggleNodeModifier = v0.a_2.c(composer, toggleModifier)
                    val toggleConstructor = U0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(toggleConstructor)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(U0.g_2.f, composer, toggleRowPolicy)
                    h0.r_2.E(U0.g_2.e, composer, toggleLocals)
                    h0.r_2.w(composer, toggleKey, U0.g_2.g)
                    h0.r_2.A(composer, U0.g_2.h)
                    h0.r_2.E(U0.g_2.d, composer, toggleNodeModifier)
                    // The toggle label formats string resource 2131886713 with the total number of
                    // characters, not just the ones shown. Both branches use the same resource and
                    // argument.
                    val countLabel = Z8.b_2.V(2131886713, arrayOf<Any>(characters.size), composer)
                    val labelColor = C0.q_2.d
                    U2_2.b(
                        countLabel, null, C0.q_2.c(labelColor, 0.7f), e.f_2.l(10), null, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, null, composer, 24960, 0, 262122
                    )
                    val icon = a.a_2.F()
                    val iconTint = C0.q_2.c(labelColor, 0.7f)
                    u0_2.b(icon, null, I0_2.l(modifierCompanion, horizontalPadding), iconTint, composer, 3504, 0)
                    E_2.y(composer, true, true, false)
                } else {
                    composer.b0(204533562)
                    val fullWidth = I0_2.d(modifierCompanion, 1.0f)
                    val horizontalPadding = 16f
                    val padded = E.f_2.A(fullWidth, horizontalPadding, mediumSpacing)
                    val start = E.l.a
                    val rowPolicy = B0_2.a(start, centerVertically, composer, 48)
                    val rowKey = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = v0.a_2.c(composer, padded)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(updateMeasurePolicy, composer, rowPolicy)
                    h0.r_2.E(updateLocals, composer, rowLocals)
                    z.f_2.a(rowKey, composer, updateKeyHash, composer, nodeCheck)
                    h0.r_2.E(updateModifier, composer, rowModifier)
                    val title = Z8.b_2.U(2131886680, composer)
                    val titleSize = e.f_2.l(12)
                    val titleWeight = j1.t_2.x
                    U2_2.b(
                        title, null, textColor, titleSize, null, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, composer, 1597824, 0, 262058
                    )
                    // The expanded header's second label formats string resource 2131886682 with
                    // fullPresent.size, i.e. characters counted as present by isCharacterPresent.
                    val presentLabel = Z8.b_2.V(2131886682, arrayOf<Any>(fullPresent.size), composer)
                    val presentColor = C0.q_2.f
                    val presentSize = e.f_2.l(8)
                    U2_2.b(
                        presentLabel, E.f_2.D(modifierCompanion, 6f, 0.0f, 0.0f, 0.0f, 14), presentColor,
                        presentSize, null, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                        1597872, 0, 262056
                    )
                    if (!(1.0f > 0.0)) {
                        F.a_2.a("invalid weight; must be greater than zero")
                    }
                    E.f_2.g(composer, o0_2(1.0f, true))
                    composer.b0(974523935)
                    var toggleAction = composer.Q()
                    if (toggleAction === empty) {
                        toggleAction = StateAction(18, expanded)
                        composer.m0(toggleAction)
                    }
                    val onToggle = toggleAction as B8.a_2
                    composer.p(false)
                    val toggleModifier = v_2.l(15, onToggle, null, modifierCompanion, false)
                    val toggleRowPolicy = B0_2.a(start, centerVertically, composer, 48)
                    val toggleKey = composer.T.hashCode()
                    val toggleLocals = composer.l()
                    val toggleNodeModifier = v0.a_2.c(composer, toggleModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(updateMeasurePolicy, composer, toggleRowPolicy)
                    h0.r_2.E(updateLocals, composer, toggleLocals)
                    z.f_2.a(toggleKey, composer, updateKeyHash, composer, nodeCheck)
                    h0.r_2.E(updateModifier, composer, toggleNodeModifier)
                    U2_2.b(
                        Z8.b_2.V(2131886713, arrayOf<Any>(characters.size), composer), null,
                        C0.q_2.c(textColor, 0.7f), e.f_2.l(10), null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        null, composer, 24960, 0, 262122
                    )
                    val icon = a.a_2.F()
                    val iconTint = C0.q_2.c(textColor, 0.7f)
                    // In the expanded header, the toggle icon is also clipped by L.e_2.a, which
                    // the collapsed icon is not.
                    u0_2.b(
                        icon, null, z0.g_2.b(I0_2.l(modifierCompanion, horizontalPadding), L.e_2.a), iconTint,
                        composer, 3120, 0
                    )
                    E_2.y(composer, true, true, false)
                }
                // The reveal follows the same expanded value as the header. The enter and exit
                // transitions are combined with size lambdas SizeFunction(18) and
                // SizeFunction(19), each created once and kept in the composer.
                val visible = expanded.value as Boolean
                val enter = O_2.b(null, 3)
                composer.b0(-824628459)
                var expandSize = composer.Q()
                if (expandSize === empty) {
                    expandSize = SizeFunction(18)
                    composer.m0(expandSize)
                }
                val initialSize = expandSize as B8.c_2
                composer.p(false)
                val enterTransition = enter.a(O_2.e(initialSize))
                val exit = O_2.c(null, 3)
                composer.b0(-824625899)
                var shrinkSize = composer.Q()
                if (shrinkSize === empty) {
                    shrinkSize = SizeFunction(19)
                    composer.m0(shrinkSize)
                }
                val targetSize = shrinkSize as B8.c_2
                composer.p(false)
                // The revealed content receives both split lists, both ids, the romance levels and
                // both callbacks. The collapsed header draws only the cards returned by p8.l.c0;
                // the split lists appear only through this content.
                v.y_2.b(
                    visible, null, enterTransition, exit.a(O_2.f(targetSize)), null,
                    p0.e_2.d(
                        -1110211773,
                        CharacterListContent(
                            fullPresent, nonPresent, currentCharacterId, firstCharacterId, romanceLevels,
                            onSelectCharacter, onOpenCharacterImage
                        ),
                        composer
                    ),
                    composer, 1600518
                )
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                // Stores a recompose object holding all eight arguments and the original changed,
                // whether the body ran or was replaced by composer.W.
                scope.d = CharacterListRecompose(
                    characters, presentCharacters, currentCharacterId, firstCharacterId, romanceLevels,
                    onSelectCharacter, onOpenCharacterImage, modifier, changed
                )
            }
        }

        @JvmStatic
        fun SpeakerAvatar(
            character: StoryCharacter?,
            title: String,
            role: SpeakerRole,
            modifier: r_2,
            composer: q_2,
            changed: Int
        ) {
            composer.d0(1145058841)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.h(character)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(title)) 32 else 16)
            }
            // Only character, title and role get slots from composer. The modifier parameter never
            // does.
            val dirtyWithRole = if ((changed and 0x180) == 0) {
                dirty or (if (composer.f(role)) 256 else 128)
            } else {
                dirty
            }
            val resultModifier: r_2
            // OR-ing 0xc00 forces modifier's lower marker bit (1024) on, so only character, title
            // and role can block skipping. 1170 is 2+16+128+1024.
            if (((dirtyWithRole or 0xc00) and 0x493) == 1170 && composer.F()) {
                composer.W()
                resultModifier = modifier
            } else {
                composer.b0(-808161685)
                val narration = SpeakerRole.Narration
                val modifierCompanion = v0.o_2.a
                // Narration draws a zero-size box and returns early. Its recompose object carries
                // v0.o_2.a rather than the caller's modifier, plus 0 where the other paths pass 1.
                if (role == narration) {
                    t_2.a(I0_2.l(modifierCompanion, 0f), composer, 0)
                    composer.p(false)
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = AvatarRecompose(character, title, role, modifierCompanion, changed, 0)
                        return
                    }
                    return
                }
                composer.p(false)
                // The gradient is chosen by role.ordinal for ordinals 0, 1 and 2, and any other
                // ordinal throws D3.g_2. The three cases differ only in their two color values.
                val background = when (role.ordinal) {
                    0 -> C0.B(
                        m.u(arrayOf(C0.q_2(x_2.d(4294559471L)), C0.q_2(x_2.d(4293754833L)))),
                        null, 0L, 9187343241974906880L
                    )
                    1 -> C0.B(
                        m.u(arrayOf(C0.q_2(x_2.d(4288924927L)), C0.q_2(x_2.d(4283730425L)))),
                        null, 0L, 9187343241974906880L
                    )
                    2 -> C0.B(
                        m.u(arrayOf(C0.q_2(x_2.d(4294103551L)), C0.q_2(x_2.d(4291075836L)))),
                        null, 0L, 9187343241974906880L
                    )
                    else -> throw D3.g_2()
                }
                val avatarModifier = z0.g_2.b(I0_2.l(modifierCompanion, 32f), L.e_2.a)
                val image = character?.image
                // The image is used only when the character exists, has a non-null image and
                // J8.j_2.p0 does not accept it. Otherwise the gradient box with initials is drawn.
                if (image != null && !J8.j_2.p0(image)) {
                    composer.b0(717452153)
                    I8.l.h(character?.image, character?.faceDetection, avatarModifier, 0L, false, composer, 0, 24)
                    composer.p(false)
                } else {
                    composer.b0(717637843)
                    val filled = v_2.e(avatarModifier, background, null, 6)
                    val boxPolicy = t_2.d(v0.c_2.e, false)
                    val compoundKey = composer.T.hashCode()
                    val localMap = composer.l()
                    val boxModifier = v0.a_2.c(composer, filled)
                    val constructor = U0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(U0.g_2.f, composer, boxPolicy)
                    h0.r_2.E(U0.g_2.e, composer, localMap)
                    h0.r_2.w(composer, compoundKey, U0.g_2.g)
                    h0.r_2.A(composer, U0.g_2.h)
                    h0.r_2.E(U0.g_2.d, composer, boxModifier)
                    // The label comes from J8.j_2.H0(title). An empty result becomes "?", a result
                    // of one or two characters is used as it is, and a longer one is passed
                    // through J8.j_2.G0(2, ...).
                    var initials = J8.j_2.H0(title).toString()
                    if (initials.length == 0) {
                        initials = "?"
                    } else if (initials.length > 2) {
                        initials = J8.j_2.G0(2, initials)
                    }
                    U2_2.b(
                        initials, null, C0.q_2.d, e.f_2.l(14), null, j1.t_2.x, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, composer, 1597824, 0, 262058
                    )
                    composer.p(true)
                    composer.p(false)
                }
                // After the body runs, the recompose object receives v0.o_2.a. The caller's
                // modifier is passed on only when composer.W was used.
                resultModifier = modifierCompanion
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = AvatarRecompose(character, title, role, resultModifier, changed, 1)
            }
        }

        @JvmStatic
        fun StoryMenuSheet(
            onDismiss: B8.a_2,
            onOpenHistory: B8.a_2,
            viewModel: MenuViewModel?,
            composer: q_2,
            changed: Int
        ) {
            composer.d0(2015470980)
            // All three slots are filled without looking at changed: composer.h gives 4 or 2 for
            // onDismiss and 32 or 16 for onOpenHistory, and the viewModel slot always gets 0x80.
            // The caller's changed bits are OR-ed on top.
            val dirty = (if (composer.h(onDismiss)) 4 else 2) or changed or
                (if (composer.h(onOpenHistory)) 32 else 16) or 0x80
            val resultViewModel: MenuViewModel?
            if ((dirty and 0x93) == 146 && composer.F()) {
                composer.W()
                resultViewModel = viewModel
            } else {
                composer.Y()
                val dirtyWithDefaults: Int
                // The passed viewModel is kept only when bit 0 of changed is set and composer.C()
                // is false. In every other case a MenuViewModel is obtained from the current
                // ViewModelStoreOwner instead, using d() as extras when the owner is a k_2, or
                // u2.a_2.b otherwise.
                if ((changed and 1) != 0 && !composer.C()) {
                    composer.W()
                    // Both paths clear the viewModel slot (bits 7-9), so only the callbacks' slot
                    // bits remain for the flags passed to the sheet.
                    dirtyWithDefaults = dirty and 0x380.inv()
                    resultViewModel = viewModel
                } else {
                    val owner = v2.a_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    val extras = if (owner is k_2) owner.d() else u2.a_2.b
                    resultViewModel = e7.v_2.d(owner, MenuViewModel::class, extras) as MenuViewModel
                    dirtyWithDefaults = dirty and 0x380.inv()
                }
                composer.q()
                // A missing ViewModelStoreOwner throws IllegalStateException, both here and in the
                // lookup above. The SessionViewModel is fetched the same way, and its state is
                // observed through h0.r_2.m.
                val sessionOwner = v2.a_2.a(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val sessionExtras = if (sessionOwner is k_2) sessionOwner.d() else u2.a_2.b
                val sessionState = h0.r_2.m(
                    (e7.v_2.d(sessionOwner, SessionViewModel::class, sessionExtras) as SessionViewModel).state,
                    composer,
                    0
                )
                // (dirtyWithDefaults and 0xe) forwards onDismiss's slot as the sheet's first slot,
                // alongside the fixed 0x1b0.
                e7.t_2.a(
                    onDismiss, v1.t_2(false, 3),
                    p0.e_2.d(
                        -1519728883,
                        SheetContent(onOpenHistory, resultViewModel, onDismiss, sessionState, 4),
                        composer
                    ),
                    composer, (dirtyWithDefaults and 0xe) or 0x1b0
                )
            }
            val scope = composer.t()
            if (scope != null) {
                // The recompose object receives resultViewModel, i.e. the model actually used, not
                // necessarily the argument.
                scope.d = A.b1_2(changed, 9, onDismiss, onOpenHistory, resultViewModel)
            }
        }

        @JvmStatic
        fun NavigationHost(navController: L_2, graph: I_2, modifier: r_2, composer: q_2, changed: Int) {
            val center = v0.c_2.e
            // The enter and exit transition values are fixed. Below, they only help decide when
            // the enter and exit factories are rebuilt.
            val enterTransition = B2.y_2.c
            val exitTransition = B2.y_2.d
            composer.d0(-1818191915)
            // lifecycleOwner keys an effect registered further down. A missing ViewModelStoreOwner
            // stops everything with IllegalStateException before the controller is touched.
            val lifecycleOwner = composer.j(LocalLifecycleOwner) as androidx.lifecycle.u_2
            val storeOwner = v2.a_2.a(composer)
                ?: throw IllegalStateException("NavHost requires a ViewModelStoreOwner to be provided via LocalViewModelStoreOwner")
            val viewModelStore = storeOwner.f()
            val backQueue = navController.g
            val navigatorProvider = navController.v
            val controllerViewModel = navController.p
            val factory = A2.z_2.c
            var index = 0
            // The controller's p must be the A2.z_2 obtained through androidx.lifecycle.a0 for
            // this store and factory. Replacing it is allowed only while backQueue is empty;
            // otherwise the call throws.
            if (controllerViewModel != androidx.lifecycle.a0(viewModelStore, factory, 0).a(A2.z_2::class) as A2.z_2) {
                if (!backQueue.isEmpty()) {
                    throw IllegalStateException("ViewModelStore should be set before setGraph call")
                }
                navController.p = androidx.lifecycle.a0(viewModelStore, factory, 0).a(A2.z_2::class) as A2.z_2
            }
            val navigators = navController.w
            val nodes = graph.z
            if (navController.c != graph) {
                val previousGraph = navController.c
                if (previousGraph != null) {
                    // The keys of navController.m_2 are copied into a new list first, so changes
                    // made while popping cannot disturb the iteration.
                    val ids = ArrayList<Any?>(navController.m_2.keys)
                    val size = ids.size
                    while (index < size) {
                        val id = ids[index] as Int
                        index++
                        for (state in navigators.values) {
                            (state as p_2).d = true
                        }
                        // Every navigator state's d is set to true just before navController.p and
                        // reset to false right after, so the flag is raised only for that one
                        // call. The options come from a P_2 whose c is set to true, copied field
                        // by field into A2.O_2.
                        val optionsBuilder = P_2()
                        optionsBuilder.c = true
                        val singleTop = optionsBuilder.b
                        val restoreState = optionsBuilder.c
                        val popUpTo = optionsBuilder.d
                        val inclusive = optionsBuilder.e
                        val saveState = optionsBuilder.f
                        val animations = optionsBuilder.a
                        val enterAnimation = animations.a
                        val exitAnimation = animations.b
                        val popped = navController.p(
                            id, null,
                            A2.O_2(singleTop, restoreState, popUpTo, inclusive, saveState, enterAnimation, exitAnimation)
                        )
                        for (state in navigators.values) {
                            (state as p_2).d = false
                        }
                        // When p returns true, navController.l follows for the same id with true
                        // and false. After all ids are done, l is called once more with the old
                        // graph's id f.
                        if (popped) {
                            navController.l(id, true, false)
                        }
                    }
                    navController.l(previousGraph.f, true, false)
                }
                // The new graph is assigned before the saved navigator names, the saved back stack
                // and the deep link are handled, and all of those read navController.c after this
                // point.
                navController.c = graph
                val activity = navController.b
                val context = navController.a
                val navigatorState = navController.d
                if (navigatorState != null) {
                    // Each saved navigator name is passed to navigatorProvider.b, and its bundle
                    // is read with getBundle. Both results are discarded here.
                    val names = navigatorState.getStringArrayList("android-support-nav:controller:navigatorState:names")
                    if (names != null) {
                        val count = names.size
                        var nameIndex = 0
                        while (nameIndex < count) {
                            val name = names[nameIndex]
                            nameIndex++
                            navigatorProvider.b(name)
                            navigatorState.getBundle(name)
                        }
                    }
                }
                // Each saved n_2 entry is resolved by id and turned into an entry through
                // entryState.a. The entry is appended to backQueue and to its navigator's p_2,
                // which is created on first use, and is linked to its parent's entry through
                // navController.g. An id that no longer resolves throws, naming it and backQueue's
                // last entry.
                val savedBackStack = navController.e_3
                if (savedBackStack != null) {
                    val length = savedBackStack.size
                    var stateIndex = 0
                    while (stateIndex < length) {
                        val entryState = savedBackStack[stateIndex] as n_2
                        val destinationId = entryState.b
                        val destination = navController.c(destinationId)
                        if (destination != null) {
                            val entry = entryState.a(context, destination, navController.f(), navController.p)
                            val navigator = navigatorProvider.b(destination.a)
                            var state = navigators.get(navigator)
                            if (state == null) {
                                state = p_2(navController, navigator)
                                navigators.put(navigator, state)
                            }
                            val navigatorEntries = state as p_2
                            backQueue.addLast(entry)
                            navigatorEntries.a(entry)
                            val parent = entry.b.b
                            if (parent != null) {
                                navController.g(entry, navController.d(parent.f))
                            }
                            stateIndex++
                            continue
                        }
                        val builder = com.google.android.gms.internal.mlkit_vision_face.a_2.q(
                            "Restoring the Navigation back stack failed: destination ",
                            J3.r_2.G(context, destinationId),
                            " cannot be found from the current destination "
                        )
                        val last = backQueue.n() as A2.l?
                        throw IllegalStateException(builder.append(last?.b).toString())
                    }
                    // After a full pass, navController.s runs and e_3 is cleared, so the same
                    // saved stack is replayed at most once.
                    navController.s()
                    navController.e_3 = null
                }
                // Navigators whose b flag is still false are collected first and attached
                // afterwards, so their fields are not written while the provider's map is being
                // iterated. Each one receives the p_2 kept for it in navigators, created if
                // missing, and then has b set to true.
                val providedNavigators = p8.y_2.D(navigatorProvider.a).values
                val unattached = ArrayList<Any?>()
                for (navigator in providedNavigators) {
                    if (!(navigator as Z).b) {
                        unattached.add(navigator)
                    }
                }
                val unattachedCount = unattached.size
                var navigatorIndex = 0
                while (navigatorIndex < unattachedCount) {
                    val navigator = unattached[navigatorIndex] as Z
                    navigatorIndex++
                    var state = navigators.get(navigator)
                    if (state == null) {
                        val created = p_2(navController, navigator)
                        navigators.put(navigator, created)
                        state = created
                    }
                    val navigatorEntries = state as p_2
                    navigator.a = navigatorEntries
                    navigator.b = true
                }
                // With a graph and an empty back stack, the controller starts from the intent.
                // Deep-link handling runs only when f is false and an activity exists. A non-empty
                // back stack instead calls navController.b().
                if (navController.c != null && backQueue.isEmpty()) {
                    if (!navController.f && activity != null) {
                        val intent = activity.intent
                        if (intent != null) {
                            val extras = intent.extras
                            var deepLinkIds: IntArray?
                            if (extras != null) {
                                // A failure while reading the id array is logged and treated as no
                                // ids. A malformed intent therefore falls through to intent
                                // matching rather than throwing.
                                deepLinkIds = try {
                                    extras.getIntArray("android-support-nav:controller:deepLinkIds")
                                } catch (exception: Exception) {
                                    Log.e("NavController", "handleDeepLink() could not extract deepLink from $intent", exception)
                                    null
                                }
                            } else {
                                deepLinkIds = null
                            }
                            var deepLinkArgs: ArrayList<*>? = if (extras != null) {
                                extras.getParcelableArrayList<Parcelable>("android-support-nav:controller:deepLinkArgs")
                            } else {
                                null
                            }
                            // globalArgs starts with the deep-link extras bundle. It may also
                            // receive arguments from an intent match, and it always receives the
                            // intent itself once the ids check out. Every per-destination bundle
                            // is a copy of it.
                            val globalArgs = Bundle()
                            val deepLinkExtras = if (extras != null) {
                                extras.getBundle("android-support-nav:controller:deepLinkExtras")
                            } else {
                                null
                            }
                            if (deepLinkExtras != null) {
                                globalArgs.putAll(deepLinkExtras)
                            }
                            // With no explicit ids, the intent's data, action and type are matched
                            // against the graph. The matched destination's ancestors are gathered
                            // root first, skipping any node that is its parent's start destination
                            // (parent.A equals its id). Example: root R with start A and child B
                            // gives [R, B] for B and [R] for A. Matched arguments go into
                            // globalArgs, and deepLinkArgs becomes null.
                            if (deepLinkIds == null || deepLinkIds.size == 0) {
                                val currentGraph = navController.c!!
                                val match = currentGraph.i(A1.c_2(intent.data, intent.action, intent.type, 1))
                                if (match != null) {
                                    val matchedDestination = match.a
                                    val hierarchy = p8.j_2<G_2>()
                                    var destination: G_2 = matchedDestination
                                    while (true) {
                                        val parent = destination.b
                                        if (parent == null || parent.A != destination.f) {
                                            hierarchy.addFirst(destination)
                                        }
                                        if (parent == null) {
                                            val path = p8.l.g0(hierarchy) as Iterable<G_2>
                                            val pathIds = ArrayList<Int>(p8.n_2.z(path))
                                            for (node in path) {
                                                pathIds.add(node.f)
                                            }
                                            deepLinkIds = p8.l.f0(pathIds)
                                            val matchedArgs = matchedDestination.f(match.b)
                                            if (matchedArgs != null) {
                                                globalArgs.putAll(matchedArgs)
                                            }
                                            deepLinkArgs = null
                                            break
                                        }
                                        destination = parent
                                    }
                                }
                            }
                            // The ids are checked before any navigation. The first id must equal
                            // the root graph's id, and each later id is looked up with k(id, true)
                            // from the graph reached so far. Before the last id, a nested graph is
                            // entered and then followed through its start destinations while they
                            // are graphs too. The first unknown id stops the check and is recorded
                            // by name.
                            if (deepLinkIds != null && deepLinkIds.size != 0) {
                                var graphNode = navController.c
                                val idCount = deepLinkIds.size
                                var idIndex = 0
                                var invalidDestination: String? = null
                                while (idIndex < idCount) {
                                    val destinationId = deepLinkIds[idIndex]
                                    val node: G_2?
                                    if (idIndex == 0) {
                                        val root = navController.c!!
                                        node = if (root.f == destinationId) navController.c else null
                                    } else {
                                        node = graphNode!!.k(destinationId, true)
                                    }
                                    if (node == null) {
                                        invalidDestination = J3.r_2.G(context, destinationId)
                                        break
                                    }
                                    if (idIndex != deepLinkIds.size - 1 && node is I_2) {
                                        graphNode = node
                                        while (true) {
                                            val current = graphNode!!
                                            if (current.k(current.A, true) !is I_2) {
                                                break
                                            }
                                            graphNode = current.k(current.A, true) as I_2
                                        }
                                    }
                                    idIndex++
                                }
                                if (invalidDestination == null) {
                                    // The launching intent is stored under a fixed key in every
                                    // bundle. Bundle i is a copy of globalArgs overlaid with
                                    // deepLinkArgs[i] when that list and entry are non-null.
                                    globalArgs.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                                    val argsCount = deepLinkIds.size
                                    val args = arrayOfNulls<Bundle>(argsCount)
                                    for (i in 0 until argsCount) {
                                        val bundle = Bundle()
                                        bundle.putAll(globalArgs)
                                        if (deepLinkArgs != null) {
                                            val destinationArgs = deepLinkArgs[i] as Bundle?
                                            if (destinationArgs != null) {
                                                bundle.putAll(destinationArgs)
                                            }
                                        }
                                        args[i] = bundle
                                    }
                                    val flags = intent.flags
                                    // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK and 0x8000 is
                                    // FLAG_ACTIVITY_CLEAR_TASK. For a new task without clear-task,
                                    // the clear-task flag is added, the intent is relaunched
                                    // through G1.t_2 with its component, and this activity
                                    // finishes with overridePendingTransition(0, 0).
                                    val newTask = 0x10000000 and flags
                                    if (newTask != 0 && (flags and 0x8000) == 0) {
                                        intent.addFlags(32768)
                                        val taskStackBuilder = G1.t_2(context)
                                        var component = intent.component
                                        if (component == null) {
                                            component = intent.resolveActivity(taskStackBuilder.b.packageManager)
                                        }
                                        if (component != null) {
                                            taskStackBuilder.e(component)
                                        }
                                        taskStackBuilder.a.add(intent)
                                        taskStackBuilder.f()
                                        activity.finish()
                                        activity.overridePendingTransition(0, 0)
                                    } else if (newTask != 0) {
                                        if (!backQueue.isEmpty()) {
                                            val root = navController.c!!
                                            navController.l(root.f, true, false)
                                        }
                                        var i = 0
                                        while (i < deepLinkIds.size) {
                                            val destinationId = deepLinkIds[i]
                                            val next = i + 1
                                            val arguments = args[i]
                                            val node = navController.c(destinationId)
                                            if (node != null) {
                                                navController.h(node, arguments, U4.b_2.x0(A2.t_2(0, node, navController)))
                                                i = next
                                                continue
                                            }
                                            val builder = com.google.android.gms.internal.mlkit_vision_face.a_2.q(
                                                "Deep Linking failed: destination ",
                                                J3.r_2.G(context, destinationId),
                                                " cannot be found from the current destination "
                                            )
                                            val last = backQueue.n() as A2.l?
                                            throw IllegalStateException(builder.append(last?.b).toString())
                                        }
                                        navController.f = true
                                    } else {
                                        // Within the same task, the ids are walked again as in the
                                        // check above, entering start graphs. Only the last
                                        // destination is navigated to, with options built from the
                                        // root id. The earlier ids only decide which graph is
                                        // searched next.
                                        var parentGraph = navController.c
                                        val count = deepLinkIds.size
                                        for (i in 0 until count) {
                                            val destinationId = deepLinkIds[i]
                                            val arguments = args[i]
                                            val node: G_2? = if (i == 0) {
                                                navController.c
                                            } else {
                                                parentGraph!!.k(destinationId, true)
                                            }
                                            // An id that the check above accepted can still miss
                                            // here only if the walk differs. In that case the
                                            // exception names both the id and the graph searched.
                                            if (node == null) {
                                                throw IllegalStateException(
                                                    "Deep Linking failed: destination " + J3.r_2.G(context, destinationId) +
                                                        " cannot be found in graph " + parentGraph
                                                )
                                            }
                                            if (i != deepLinkIds.size - 1) {
                                                if (node is I_2) {
                                                    parentGraph = node
                                                    while (true) {
                                                        val current = parentGraph!!
                                                        if (current.k(current.A, true) !is I_2) {
                                                            break
                                                        }
                                                        parentGraph = current.k(current.A, true) as I_2
                                                    }
                                                }
                                            } else {
                                                val root = navController.c!!
                                                val rootId = root.f
                                                navController.h(
                                                    node, arguments, A2.O_2(false, false, rootId, true, false, 0, 0)
                                                )
                                            }
                                        }
                                        navController.f = true
                                    }
                                } else {
                                    // A single unknown id drops the whole deep link: it is logged,
                                    // and the graph is opened with no arguments.
                                    Log.i(
                                        "NavController",
                                        "Could not find destination " + invalidDestination +
                                            " in the navigation graph, ignoring the deep link from " + intent
                                    )
                                    val startGraph = navController.c!!
                                    navController.h(startGraph, null, null)
                                }
                            } else {
                                // Without usable ids, without an intent, or with deep-link
                                // handling disabled, this branch and the two fallbacks below each
                                // navigate to the graph with null arguments and null options.
                                val startGraph = navController.c!!
                                navController.h(startGraph, null, null)
                            }
                        } else {
                            val startGraph = navController.c!!
                            navController.h(startGraph, null, null)
                        }
                    } else {
                        val startGraph = navController.c!!
                        navController.h(startGraph, null, null)
                    }
                } else {
                    navController.b()
                }
            } else {
                // For the same graph object, each node of graph.z is written back under the key
                // found at the same index of the current graph's z. A key that u.a_2.a does not
                // locate (negative position) leaves z.c unchanged. t.u_2.a runs first whenever z.a
                // is set.
                val count = nodes.g()
                for (i in 0 until count) {
                    val node = nodes.h(i) as G_2
                    val currentGraph = navController.c!!
                    val key = currentGraph.z.d(i)
                    val ownerGraph = navController.c!!
                    val currentNodes = ownerGraph.z
                    if (currentNodes.a) {
                        t.u_2.a(currentNodes)
                    }
                    val position = u.a_2.a(currentNodes.b, currentNodes.d, key)
                    if (position >= 0) {
                        val values = currentNodes.c
                        values[position] = node
                    }
                }
                // Each back stack entry re-resolves its destination. Its hierarchy is read in
                // reverse, starting from the root graph, and the root itself is skipped. Each
                // further node is looked up with k(id, true) from the parent reached so far, and
                // lookups stop once that parent is not a graph. The last node reached becomes
                // entry.b.
                for (item in backQueue as java.util.AbstractList<*>) {
                    val entry = item as A2.l
                    val hierarchy = p8.l.G(I8.k_2.W(J3.r_2.H(entry.b)))
                    var parent: G_2 = navController.c!!
                    val iterator = hierarchy.iterator()
                    while (true) {
                        val reverse = (iterator as p8.z_2).b as ListIterator<*>
                        if (!reverse.hasPrevious()) {
                            break
                        }
                        val node = reverse.previous() as G_2
                        if (node == navController.c && parent == graph || parent !is I_2) {
                            continue
                        }
                        parent = (parent as I_2).k(node.f, true)!!
                    }
                    entry.b = parent
                }
            }
            // Drawing needs a B2.i_2 registered as "composable". Without one, the recompose object
            // is stored with code 1 and nothing else is composed.
            val composeNavigator = navigatorProvider.b("composable")
            val composableNavigator = if (composeNavigator is B2.i_2) composeNavigator else null
            if (composableNavigator == null) {
                val scope = composer.t()
                if (scope != null) {
                    scope.d = B2.B(navController, graph, modifier, changed, 1)
                }
            } else {
                // canGoBack is true when the list held in composableNavigator.b().e has more than
                // one entry. It is passed to e.f_2.a along with an A2.u_2 callback built from the
                // controller.
                val canGoBack = (h0.r_2.m(composableNavigator.b().e, composer, 8).value as List<*>).size > 1
                e.f_2.a(0, A2.u_2(navController, 1), composer, canGoBack)
                h0.r_2.c(lifecycleOwner, A2.t_2(navController, lifecycleOwner), composer)
                val saveableStateHolder = s0.j_2.f(composer)
                val visibleEntriesState = h0.r_2.m(navController.j, composer, 8)
                composer.c0(-492369756)
                // visibleEntries is built once through h0.r_2.q from the observed navController.j
                // and kept in the composer slot, so later recompositions read the same object.
                var visibleEntries = composer.Q()
                val empty = h0.l.a
                if (visibleEntries === empty) {
                    visibleEntries = h0.r_2.q(F_2(visibleEntriesState, 2))
                    composer.m0(visibleEntries)
                }
                composer.p(false)
                val visibleEntriesList = visibleEntries as a1_2
                // The entry to draw is p8.l.V applied to the visible list. When that is null, only
                // dialog handling follows.
                val backStackEntry = p8.l.V(visibleEntriesList.value as List<*>) as A2.l?
                composer.c0(-492369756)
                // One LinkedHashMap is created once and shared by the transition spec s_2 and the
                // effect A_2 below, so both work on the same z-index values.
                var zIndices = composer.Q()
                if (zIndices === empty) {
                    zIndices = LinkedHashMap<Any?, Any?>()
                    composer.m0(zIndices)
                }
                composer.p(false)
                val zIndexMap = zIndices as Map<*, *>
                composer.c0(1822177954)
                if (backStackEntry != null) {
                    composer.c0(1618982084)
                    // The enter factory B2.C_2(navigator, 0) is rebuilt when composer.f reports a
                    // change for the navigator or the enter transition, and reused otherwise. The
                    // exit factory below uses 1 under the same rule.
                    val enterChanged = composer.f(composableNavigator) or composer.f(enterTransition) or
                        composer.f(enterTransition)
                    var enterFactory = composer.Q()
                    if (enterChanged || enterFactory === empty) {
                        enterFactory = B2.C_2(composableNavigator, 0)
                        composer.m0(enterFactory)
                    }
                    composer.p(false)
                    val finalEnter = enterFactory as B8.c_2
                    composer.c0(1618982084)
                    val exitChanged = composer.f(composableNavigator) or composer.f(exitTransition) or
                        composer.f(exitTransition)
                    var exitFactory = composer.Q()
                    if (exitChanged || exitFactory === empty) {
                        exitFactory = B2.C_2(composableNavigator, 1)
                        composer.m0(exitFactory)
                    }
                    composer.p(false)
                    val finalExit = exitFactory as B8.c_2
                    // The transition is keyed on the chosen back stack entry and labelled "entry",
                    // so a new top entry drives the content switch below.
                    val transition = n0_2.d(backStackEntry, "entry", composer, 56, 0)
                    v.i_2.b(
                        transition, modifier,
                        s_2(zIndexMap, composableNavigator, finalEnter, finalExit, visibleEntriesList, 1),
                        center, B2.y_2.b,
                        p0.e_2.b(composer, -1440061047, B2.z_2(0, saveableStateHolder, visibleEntriesList)),
                        composer, 221184
                    )
                    // This effect restarts when transition.c() or transition.d.value changes, and
                    // it receives the transition, the z-index map, the visible list and the
                    // navigator.
                    h0.r_2.f(
                        transition.c(), transition.d.value,
                        A_2(transition, zIndexMap, visibleEntriesList, composableNavigator, null), composer
                    )
                    // The dispose effect's key is the constant true, so its key never changes. Its
                    // callback A2.t_2(2, ...) is rebuilt whenever the visible list or the
                    // navigator changes.
                    val disposeKey = true
                    composer.c0(511388516)
                    val disposeChanged = composer.f(visibleEntriesList) or composer.f(composableNavigator)
                    var dispose = composer.Q()
                    if (disposeChanged || dispose === empty) {
                        dispose = A2.t_2(2, visibleEntriesList, composableNavigator)
                        composer.m0(dispose)
                    }
                    composer.p(false)
                    h0.r_2.c(disposeKey, dispose as B8.c_2, composer)
                }
                composer.p(false)
                // Dialogs are drawn only through a B2.s_2 registered as "dialog". The recompose
                // codes are 1 without a composable navigator, 2 without a dialog navigator, and 0
                // when both exist.
                val dialog = navigatorProvider.b("dialog")
                val dialogNavigator = if (dialog is B2.s_2) dialog else null
                if (dialogNavigator == null) {
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = B2.B(navController, graph, modifier, changed, 2)
                    }
                } else {
                    Z8.b_2.f(dialogNavigator, composer, 0)
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = B2.B(navController, graph, modifier, changed, 0)
                    }
                }
            }
        }

        @JvmStatic
        fun HomeNavigationHost(navController: L_2, modifier: r_2, builder: B8.c_2, composer: q_2, changed: Int) {
            composer.d0(410432995)
            composer.c0(1618982084)
            val invalid = composer.f(null) or composer.f("home") or composer.f(builder)
            var graph = composer.Q()
            if (invalid || graph === h0.l.a) {
                val provider = navController.v
                // A J_2 on the controller's provider is filled by builder. Its destination then
                // receives every argument from c as a named entry in e and every deep link from d.
                val graphBuilder = J_2(provider)
                builder.invoke(graphBuilder)
                val destination = graphBuilder.a.a()
                for (entry in (graphBuilder.c as Map<*, *>).entries) {
                    val argumentName = entry.key as String
                    val argument = entry.value as A2.g_2
                    destination.e.put(argumentName, argument)
                }
                val deepLinks = graphBuilder.d
                val deepLinkCount = deepLinks.size
                var deepLinkIndex = 0
                while (deepLinkIndex < deepLinkCount) {
                    val deepLink = deepLinks[deepLinkIndex]
                    deepLinkIndex++
                    destination.e(deepLink as D_2)
                }
                // Any entry in graphBuilder.e throws: NullPointerException when its value is null
                // and ClassCastException otherwise. The graph can therefore only be built while e
                // is empty.
                val actions = (graphBuilder.e as Map<*, *>).entries.iterator()
                if (actions.hasNext()) {
                    val action = actions.next()
                    (action.key as Number).toInt()
                    if (action.value == null) {
                        throw NullPointerException("action")
                    }
                    throw ClassCastException()
                }
                val id = graphBuilder.b
                // An id of -1 leaves the destination's own id f unchanged.
                if (id != -1) {
                    destination.f = id
                }
                val navGraph = destination as I_2
                val nodes = graphBuilder.h
                val nodeCount = nodes.size
                var nodeIndex = 0
                // Each non-null node is validated and added to the graph. A node must have a
                // nonzero id or a route, and its route and id must differ from the graph's. The
                // same object already stored under its id is skipped. A node that already has a
                // parent throws. A different node stored under that id is detached (b = null) and
                // replaced.
                while (nodeIndex < nodeCount) {
                    val node = nodes[nodeIndex] as G_2?
                    nodeIndex++
                    if (node == null) {
                        continue
                    }
                    val graphNodes = navGraph.z
                    val nodeId = node.f
                    val route = node.x
                    if (nodeId == 0 && route == null) {
                        throw IllegalArgumentException("Destinations must have an id or route. Call setId(), setRoute(), or include an android:id or app:route in your navigation XML.")
                    }
                    val graphRoute = navGraph.x
                    if (graphRoute != null && route == graphRoute) {
                        throw IllegalArgumentException("Destination $node cannot have the same route as graph $navGraph")
                    }
                    if (nodeId == navGraph.f) {
                        throw IllegalArgumentException("Destination $node cannot have the same id as graph $navGraph")
                    }
                    val existing = graphNodes.c(nodeId) as G_2?
                    if (existing === node) {
                        continue
                    }
                    if (node.b != null) {
                        throw IllegalStateException("Destination already has a parent set. Call NavGraph.remove() to remove the previous parent.")
                    }
                    if (existing != null) {
                        existing.b = null
                    }
                    node.b = navGraph
                    graphNodes.e(node.f, node)
                }
                val startRoute = graphBuilder.g ?: throw IllegalStateException("You must set a start destination id")
                if (startRoute == navGraph.x) {
                    throw IllegalArgumentException("Start destination $startRoute cannot use the same route as the graph $navGraph")
                }
                if (J8.j_2.p0(startRoute)) {
                    throw IllegalArgumentException("Cannot have an empty start destination route")
                }
                navGraph.A = ("android-app://androidx.navigation/" + startRoute).hashCode()
                navGraph.C = startRoute
                // The finished graph is stored with composer.m0, so the next recomposition reuses
                // this exact object. NavigationHost then takes its same-graph path instead of
                // attaching again.
                composer.m0(navGraph)
                graph = navGraph
            }
            composer.p(false)
            // 72 is passed as NavigationHost's changed, which that function forwards only into the
            // recompose objects it stores.
            NavigationHost(navController, graph as I_2, modifier, composer, 72)
            // When composer.t() returns null, the function returns early without storing a
            // recompose object.
            val scope = composer.t() ?: return
            scope.d = B2.t_2(navController, modifier, builder, changed, 1)
        }

        @JvmStatic
        fun SelectableChip(
            label: String,
            selected: Boolean,
            onClick: B8.a_2,
            dimmed: Boolean,
            composer: q_2,
            changed: Int,
            defaults: Int
        ) {
            composer.d0(-1185394334)
            // label, selected and onClick are always checked through composer, and the caller's
            // changed bits are OR-ed on top.
            var dirty = (if (composer.f(label)) 4 else 2) or changed or
                (if (composer.g(selected)) 32 else 16) or (if (composer.h(onClick)) 256 else 128)
            // Bit 8 of defaults means dimmed was not supplied. Its slot is then filled with 0xc00,
            // so composer is never asked about it, and isDimmed is forced to false before drawing.
            val dimmedDefault = defaults and 8
            if (dimmedDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(dimmed)) 2048 else 1024)
            }
            var isDimmed = dimmed
            // 1170 is 2+16+128+1024, the lower marker of all four slots; skipping also needs bit 0
            // clear and composer.F() true.
            if ((dirty and 0x493) == 1170 && composer.F()) {
                composer.W()
            } else {
                if (dimmedDefault != 0) {
                    isDimmed = false
                }
                val shape = L.e_2.b(16f)
                val background: C0.B
                // The background is always a two-color gradient. When unselected, both stops are
                // the same color, so it shows as a flat fill: the base color at 0.8 alpha when
                // dimmed, or at full alpha otherwise.
                if (selected) {
                    val colors = arrayOf(C0.q_2(AppColors.selectedStart), C0.q_2(AppColors.selectedEnd))
                    background = C0.B(m.u(colors), null, 0L, 9187343241974906880L)
                } else {
                    val color = if (isDimmed) C0.q_2.c(C0.q_2.d, 0.8f) else C0.q_2.d
                    background = C0.B(m.u(arrayOf(C0.q_2(color), C0.q_2(color))), null, 0L, 9187343241974906880L)
                }
                val textColor = if (selected) C0.q_2.d else AppColors.unselectedText
                val fontWeight = if (selected) j1.t_2.y else j1.t_2.f
                // Text size is 16, and weight j1.t_2.y versus j1.t_2.f follows selected. Text
                // color is the base color when selected and AppColors.unselectedText otherwise.
                val style = f1.N_2(0L, e.f_2.l(16), fontWeight, null, null, 0L, null, 0, 0L, null, null, 16777209)
                val shadowColor = C0.q_2.b
                val ambientColor = C0.q_2.c(shadowColor, 0.1f)
                val spotColor = C0.q_2.c(shadowColor, 0.1f)
                // A 2-unit shadow with both shadow colors at 0.1 alpha is applied first, then the
                // clip to the same shape, then the gradient background.
                val chipModifier = v_2.e(
                    z0.g_2.b(z0.g_2.i(v0.o_2.a, 2f, shape, false, ambientColor, spotColor, 4), shape),
                    background, null, 6
                )
                composer.b0(829959476)
                // The click wrapper ClickHandler(onClick, 7) is rebuilt only when onClick's slot
                // reads 256, and reused from the composer otherwise.
                val invalid = (dirty and 0x380) == 256
                var clickAction = composer.Q()
                if (invalid || clickAction === h0.l.a) {
                    clickAction = ClickHandler(onClick, 7)
                    composer.m0(clickAction)
                }
                val onChipClick = clickAction as B8.a_2
                composer.p(false)
                // The padding values 12 and 8 apply inside the clickable area. dirty and 0xe
                // forwards the label's slot as the text's first slot.
                U2_2.b(
                    label, E.f_2.A(v_2.l(15, onChipClick, null, chipModifier, false), 12f, 8f), textColor, 0L, null,
                    null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, dirty and 0xe, 0, 131064
                )
            }
            val scope = composer.t()
            if (scope != null) {
                // The recompose object gets isDimmed after any forcing, together with the original
                // changed and defaults, so the default handling is repeated on the next run.
                scope.d = ChipRecompose(label, selected, onClick, isDimmed, changed, defaults)
            }
        }

        // Returns "zh-tw" when J8.q_2.c0 accepts the lower-cased tag against "zh-tw" or "zh-hant",
        // and "zh-cn" when it accepts "zh-cn" or "zh-hans". Any other tag comes back lower-cased,
        // cut by J8.j_2.E0 at "-" when J8.j_2.f0 finds one. The traditional checks come first, so
        // a tag accepted by both groups yields "zh-tw".
        @JvmStatic
        fun currentLanguageCode(): String {
            val tag = Locale.getDefault().toLanguageTag()
            val normalized: String
            // A tag that J8.j_2.p0 accepts is replaced by "en" before the checks below.
            if (!J8.j_2.p0(tag)) {
                val locale = Locale.US
                normalized = F2.a_2.l(locale, "US", tag, locale, "toLowerCase(...)")
            } else {
                normalized = "en"
            }
            val locale = Locale.US
            val lower = F2.a_2.l(locale, "US", normalized, locale, "toLowerCase(...)")
            var result = "zh-tw"
            if (!J8.q_2.c0(lower, "zh-tw", false) && !J8.q_2.c0(lower, "zh-hant", false)) {
                result = "zh-cn"
                if (!J8.q_2.c0(lower, "zh-cn", false) && !J8.q_2.c0(lower, "zh-hans", false)) {
                    return if (J8.j_2.f0(lower, "-", false)) J8.j_2.E0(lower, "-") else lower
                }
            }
            return result
        }

        @JvmStatic
        fun applyIconTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            tint: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            // Unlike refreshIconTint, this always mutates an existing drawable. A stateful tint is
            // reduced to the single color for the combined layout-then-button state, a
            // non-stateful tint is applied as given, and a null tint clears any tint list.
            var drawable = button.drawable
            if (drawable != null) {
                drawable = drawable.mutate()
                if (tint != null && tint.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val length = layoutState.size
                    val state = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, state, length, buttonState.size)
                    drawable.setTintList(ColorStateList.valueOf(tint.getColorForState(state, tint.defaultColor)))
                } else {
                    drawable.setTintList(tint)
                }
                // The tint mode is changed only when one is given, so passing null keeps whatever
                // mode the drawable already had.
                if (mode != null) {
                    drawable.setTintMode(mode)
                }
            }
            // The drawable is set back on the button only when mutate() returned a different
            // object. A null drawable is never set, because both sides are then null.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        fun awaitTask(task: Task<*>, continuation: u8.c_2): Any? {
            // A finished task is answered at once without suspending. Its exception is thrown
            // first, then a cancelled task becomes a CancellationException naming the task, and
            // otherwise its result is returned.
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                return task.result
            }
            // For an unfinished task, L8.m is built from e.b_2.g(continuation), and s() runs
            // before I4.j_2 is added as a completion listener on executor V8.a_2.a. Whatever
            // cancellable.r() returns is passed back to the caller.
            val cancellable = L8.m(1, e.b_2.g(continuation))
            cancellable.s()
            val listener = I4.j_2(cancellable, 2)
            (task as Task<Any?>).addOnCompleteListener(V8.a_2.a, listener)
            return cancellable.r()
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts radix 2 through 36 inclusive. For example, 1 and 37 both throw
            // IllegalArgumentException with a message that includes the radix and the valid range.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException(
                    E_2.q(radix, "radix ", " was not in valid range ").append(G8.g_2(2, 36, 1)).toString()
                )
            }
        }

        @JvmStatic
        fun scaleTypeFor(value: Int): ImageView.ScaleType {
            // Value 4 is not listed, so it falls to CENTER together with any negative or unlisted
            // value. Value 5 maps to CENTER_CROP and value 6 to CENTER_INSIDE.
            return when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun resizeArray(source: FloatArray, newLength: Int): FloatArray {
            // A negative length throws before any allocation. Zero returns an empty array.
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val length = source.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            // The result either keeps a prefix of source or zero-pads it: [1, 2, 3] with 5 gives
            // [1, 2, 3, 0, 0], and with 2 gives [1, 2].
            val copied = Math.min(newLength, length)
            val result = FloatArray(newLength)
            System.arraycopy(source, 0, result, 0, copied)
            return result
        }

        /** Splits path data into command nodes, each with its numeric arguments. */
        @JvmStatic
        fun parsePathNodes(path: String): Array<J1.d_2> {
            // Assumes the path starts with a command character. Each outer pass takes the text
            // from one command letter up to the next letter and turns it into a node with the
            // numbers found in it.
            val nodes = ArrayList<J1.d_2>()
            var start = 0
            var end = 1
            while (end < path.length) {
                while (end < path.length) {
                    val code = path[end].code
                    // (code - 90) * (code - 65) <= 0 holds exactly for 65..90 (A-Z), and the
                    // second product for 97..122 (a-z). 'e' and 'E' are left out so that exponents
                    // inside numbers do not end a segment.
                    if (((code - 90) * (code - 65) <= 0 || (code - 122) * (code - 97) <= 0) &&
                        path[end] != 'e' && path[end] != 'E'
                    ) {
                        break
                    }
                    end++
                }
                // Trimming makes a segment of only spaces empty, and empty segments add no node.
                val segment = path.substring(start, end).trim()
                if (segment.isNotEmpty()) {
                    val values: FloatArray
                    // 'z' and 'Z' get an empty argument list without parsing. For every other
                    // command, numbers are read from position 1, after the letter.
                    if (segment[0] != 'z' && segment[0] != 'Z') {
                        values = try {
                            // The buffer is sized to the segment length, since a segment cannot
                            // hold more numbers than characters. It is trimmed to the real count
                            // with resizeArray.
                            val parsed = FloatArray(segment.length)
                            val length = segment.length
                            var count = 0
                            var position = 1
                            while (position < length) {
                                var afterExponent = false
                                var seenDot = false
                                var endOfNumber = false
                                var nextStartsHere = false
                                var cursor = position
                                while (cursor < segment.length) {
                                    val c = segment[cursor]
                                    if (c != ' ') {
                                        if (c != 'E' && c != 'e') {
                                            // A comma or space ends the current number and is
                                            // consumed. A '-' ends it only when it is not the
                                            // number's first character and does not follow an
                                            // exponent letter, and then the '-' starts the next
                                            // number. A second '.' likewise starts a new number.
                                            when (c) {
                                                ',' -> {
                                                    afterExponent = false
                                                    endOfNumber = true
                                                }
                                                '-' -> {
                                                    if (cursor != position && !afterExponent) {
                                                        afterExponent = false
                                                        endOfNumber = true
                                                        nextStartsHere = true
                                                    } else {
                                                        afterExponent = false
                                                    }
                                                }
                                                '.' -> {
                                                    if (!seenDot) {
                                                        afterExponent = false
                                                        seenDot = true
                                                    } else {
                                                        afterExponent = false
                                                        endOfNumber = true
                                                        nextStartsHere = true
                                                    }
                                                }
                                                else -> afterExponent = false
                                            }
                                        } else {
                                            afterExponent = true
                                        }
                                    } else {
                                        afterExponent = false
                                        endOfNumber = true
                                    }
                                    if (endOfNumber) {
                                        break
                                    }
                                    cursor++
                                }
                                // An empty token, such as a space directly after a comma, adds
                                // nothing. Example: "M10-5.5.5" parses as 10, then -5.5, then .5,
                                // giving [10, -5.5, 0.5]. In "1e-3" the '-' follows 'e' and stays
                                // inside the number.
                                if (position < cursor) {
                                    parsed[count] = java.lang.Float.parseFloat(segment.substring(position, cursor))
                                    count++
                                }
                                position = if (nextStartsHere) cursor else cursor + 1
                            }
                            resizeArray(parsed, count)
                        } catch (exception: NumberFormatException) {
                            // A token that parseFloat rejects is rethrown as RuntimeException with
                            // a message built from the whole segment, so the caller sees which
                            // command failed.
                            throw RuntimeException(
                                com.google.android.gms.internal.mlkit_vision_face.a_2.m("error in parsing \"", segment, "\""),
                                exception
                            )
                        }
                    } else {
                        values = FloatArray(0)
                    }
                    val command = segment[0]
                    nodes.add(J1.d_2(command, values))
                }
                start = end
                end++
            }
            // The outer loop stops one character before handling a final single-character command.
            // This adds it with no arguments: "M1 2z" ends with a 'z' node, "M" alone yields one
            // 'M' node, and an empty path yields an empty array.
            if (end - start == 1 && start < path.length) {
                val command = path[start]
                val values = FloatArray(0)
                nodes.add(J1.d_2(command, values))
            }
            return nodes.toTypedArray()
        }

        @JvmStatic
        fun copyPathNodes(source: Array<J1.d_2>): Array<J1.d_2> {
            // Every element is rebuilt through J1.d_2's constructor that takes another node. The
            // returned array never shares a slot with source, even though it has the same length
            // and order.
            return Array(source.size) { index -> J1.d_2(source[index]) }
        }

        // Divides and rounds any inexact result away from zero: 7/2 gives 4 and -7/2 gives -4.
        // Exact results are unchanged, so 6/3 gives 2. Integer.MIN_VALUE / -1 overflows to
        // Integer.MIN_VALUE with remainder 0 and is returned as is.
        @JvmStatic
        fun divideRoundingUp(dividend: Int, divisor: Int): Int {
            val mode = RoundingMode.UP
            if (divisor == 0) {
                throw ArithmeticException("/ by zero")
            }
            var quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder != 0) {
                // This is the sign of the exact quotient. The XOR of the two signs, shifted right
                // by 31, gives 0 or -1, and OR-ing with 1 turns that into 1 or -1. For (-7, 2) it
                // is -1, so the truncated -3 moves to -4.
                val signum = ((dividend xor divisor) shr 31) or 1
                // mode is fixed to UP, so increment is true for every nonzero remainder, and
                // quotient always steps one further from zero.
                val increment = when (mode) {
                    RoundingMode.UNNECESSARY, RoundingMode.DOWN -> false
                    RoundingMode.UP -> true
                    RoundingMode.CEILING -> signum > 0
                    RoundingMode.FLOOR -> signum < 0
                    RoundingMode.HALF_EVEN, RoundingMode.HALF_DOWN, RoundingMode.HALF_UP -> {
                        val absRemainder = Math.abs(remainder)
                        val comparison = absRemainder - (Math.abs(divisor) - absRemainder)
                        if (comparison == 0) false else comparison > 0
                    }
                    else -> throw AssertionError()
                }
                if (increment) {
                    quotient += signum
                }
            }
            return quotient
        }

        // Equal characters match at once. Without ignoreCase, nothing else does.
        @JvmStatic
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            // Uppercase is compared first, then the lowercase of those uppercase forms. The second
            // step catches pairs whose uppercase forms differ, such as the Kelvin sign U+212A
            // against 'k'.
            return upperFirst == upperSecond ||
                Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        @JvmStatic
        fun failAssertion(format: String, vararg args: Any?) {
            // The message is formatted with String.format only here, so the cost is paid only on
            // failure. A malformed format string makes an IllegalFormatException escape in place
            // of the AssertionError. This function never returns normally.
            throw AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, *args))
        }

        @JvmStatic
        fun statusCodeString(code: Int): String {
            // Codes 1, 9, 11 and 12, and anything below -1 or above 22, fall to the unknown
            // branch.
            return when (code) {
                -1 -> "SUCCESS_CACHE"
                0 -> "SUCCESS"
                2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
                3 -> "SERVICE_DISABLED"
                4 -> "SIGN_IN_REQUIRED"
                5 -> "INVALID_ACCOUNT"
                6 -> "RESOLUTION_REQUIRED"
                7 -> "NETWORK_ERROR"
                8 -> "INTERNAL_ERROR"
                10 -> "DEVELOPER_ERROR"
                13 -> "ERROR"
                14 -> "INTERRUPTED"
                15 -> "TIMEOUT"
                16 -> "CANCELED"
                17 -> "API_NOT_CONNECTED"
                18 -> "DEAD_CLIENT"
                19 -> "REMOTE_EXCEPTION"
                20 -> "CONNECTION_SUSPENDED_DURING_CALL"
                21 -> "RECONNECTION_TIMED_OUT_DURING_UPDATE"
                22 -> "RECONNECTION_TIMED_OUT"
                else -> {
                    // The builder is sized to the number of characters in code, including a minus
                    // sign, plus 21, which is the length of "unknown status code: ".
                    val length = code.toString().length
                    com.google.android.gms.internal.mlkit_vision_face.a_2.j(
                        code, "unknown status code: ", StringBuilder(length + 21)
                    )
                }
            }
        }

        @JvmStatic
        fun hardAssert(condition: Boolean, message: String, vararg args: Any?) {
            // The message and args are formatted only when the condition is false.
            if (!condition) {
                failAssertion(message, *args)
            }
        }

        @JvmStatic
        fun hardAssertNonNull(value: Any?, message: String, vararg args: Any?) {
            // The check is an identity test against null only, so empty strings or empty
            // collections pass.
            if (value == null) {
                failAssertion(message, *args)
            }
        }

        @JvmStatic
        fun isCharacterPresent(
            character: StoryCharacter,
            presentCharacters: List<GameCharacterLocation>
        ): Boolean {
            // An empty presentCharacters list treats everyone as present. With a non-empty list,
            // the first entry whose characterId matches decides through its isPresent flag. A
            // character without any entry also counts as present.
            if (!presentCharacters.isEmpty()) {
                val location = presentCharacters.find { it.characterId == character.characterId }
                if (location == null) return true
                return location.isPresent
            }
            return true
        }

        /** True unless the byte is a UTF-8 continuation byte. */
        @JvmStatic
        fun isNotContinuationByte(value: Byte): Boolean {
            // Continuation bytes are 0x80-0xBF, which are -128 to -65 as signed bytes. So 0x80
            // (-128) gives false, while 0x41 (65) and 0xC3 (-61) give true.
            return value > -65
        }
    }
}
