/*
 * Implements a one-argument function whose integer kind picks one of several bodies, each writing
 * to the same pair of holders, output and status. Kind 0 fills a lazy row from the characters in
 * the current output state, while the other kinds store the argument or a constant.
 */
package app.story3

import characters.CharacterItemLambda
import input.SubmitSource
import wizard.CreationStep
import wizard.StoryFormFields

/** Shared one-argument lambda class; [kind] selects which body [invoke] runs. */
class StoryInputHandler : (Any?) -> Any {
    @JvmField val kind: Int
    @JvmField val output: h0.W_2<*>
    @JvmField val status: h0.W_2<*>

    constructor(output: h0.W_2<*>, status: h0.W_2<*>, kind: Int) {
        this.kind = kind
        this.output = output
        this.status = status
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        // Both holders are cast once, before the branch, so every kind shares them.
        val status = this.status as h0.W_2<Any?>
        val output = this.output as h0.W_2<Any?>
        when (this.kind) {
            0 -> {
                // The item count, keys and content type all come from the same characters list,
                // and the item lambda also receives status.
                val lazyRowScope = p1 as G.j_2
                val characters = (output.value as CreationUiState).characters
                val key = E.c_2(8)
                val count = characters.size
                val keyForIndex = I3.e_2(4, key, characters)
                val contentType = CharacterListLambda(2, characters)
                val itemContent = CharacterItemLambda(1, characters, status)
                lazyRowScope.q(count, keyForIndex, contentType, p0.d_2(itemContent, true, 2039820996))
                return Unit
            }
            1 -> {
                // Ignores p1 and sets only constants.
                output.value = true
                status.value = SubmitSource.Action
                return Unit
            }
            2 -> {
                val suggestion = p1 as String
                output.value = suggestion
                status.value = false
                return Unit
            }
            3 -> {
                val message = p1 as String
                output.value = message
                // Kinds 2, 3 and the default all store a string and differ only in the boolean
                // stored in status.
                status.value = true
                return Unit
            }
            4 -> {
                output.value = p1 as StoryFormFields
                status.value = CreationStep.DetailsInput
                return Unit
            }
            5 -> {
                output.value = p1 as String
                // Clears status to null instead of storing a flag.
                status.value = null
                return Unit
            }
            else -> {
                val message = p1 as String
                output.value = message
                status.value = false
                return Unit
            }
        }
    }
}
