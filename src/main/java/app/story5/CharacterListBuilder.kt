/*
 * Adds one entry per character to the scope it is given, choosing the path by mode. Mode 0 treats
 * the scope as G.j_2 and supplies keys through ItemKeyLambda(9); any other mode treats it as H.g_2
 * with ByteFormatter(23). Both paths give CharacterItemRenderer the same mode, callback and list
 * whose size they pass, so every rendered index falls inside that list.
 */
package app.story5

import app.story.ByteFormatter
import app.story3.ItemKeyLambda

class CharacterListBuilder(
    val mode: Int,
    val onCharacterClick: Function2<Any, Any, Unit>,
    val characterList: List<Any>
) : Function1<Any, Unit> {
    override fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                val listScope = scope as G.j_2
                val characters = characterList
                val callback = onCharacterClick
                listScope.q(
                    characters.size,
                    null,
                    ItemKeyLambda(9, characters),
                    p0.d_2(
                        CharacterItemRenderer(0, callback, characters),
                        true,
                        2039820996
                    )
                )
            }
            else -> {
                val gridScope = scope as H.g_2
                val characters = characterList
                val callback = onCharacterClick
                H.g_2.q(
                    gridScope,
                    characters.size,
                    ByteFormatter(23),
                    p0.d_2(
                        CharacterItemRenderer(1, callback, characters),
                        true,
                        1212918041
                    )
                )
            }
        }
    }
}
