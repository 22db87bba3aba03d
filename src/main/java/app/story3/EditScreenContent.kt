/*
 * Builds the edit screen's list as a function over LazyListScope, adding one item per row in a
 * fixed order that sets the display order. A header comes first, then ContentHeader with the first
 * group of states and the coroutine scope and context. Single and paired editor rows, a divider
 * and two list rows follow. commentState is shared by three of the pair rows. The final action row
 * is added only when details are shown and a back handler exists.
 */
package app.story3

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Items of the edit screen's LazyColumn
internal class EditScreenContent(
  private val showDetails: Boolean,
  private val onBack: (() -> Unit)?,
  private val titleState: MutableState<*>,
  private val descriptionState: MutableState<*>,
  private val genreState: MutableState<*>,
  private val isLoading: Boolean,
  private val listState: e.l,
  private val tagState: MutableState<*>,
  private val ratingState: MutableState<*>,
  private val authorState: MutableState<*>,
  private val statusState: MutableState<*>,
  private val scope: CoroutineScope,
  private val context: Context,
  private val pagerState: e.l,
  private val pageState: MutableState<*>,
  private val chapterState: MutableState<*>,
  private val noteState: MutableState<*>,
  private val linkState: MutableState<*>,
  private val attachState: MutableState<*>,
  private val visibilityState: MutableState<*>,
  private val likeState: MutableState<*>,
  private val commentState: MutableState<*>,
  private val shareState: MutableState<*>,
  private val reportState: MutableState<*>,
  private val historyState: MutableState<*>,
  private val bookmarkState: MutableState<*>,
  private val favoriteState: MutableState<*>,
  private val progressState: MutableState<*>,
  private val errorState: MutableState<*>,
  private val sortState: MutableState<*>,
  private val filterState: MutableState<*>,
  private val menuState: MutableState<*>,
  private val selectState: MutableState<*>,
  private val dialogState: MutableState<*>,
  private val toastState: MutableState<*>,
  private val tagList: MutableState<*>,
  private val tagItems: ArrayList<String>,
  private val sectionState: MutableState<*>,
  private val sectionItems: ArrayList<String>,
  private val footerState: MutableState<*>,
  private val actionState: MutableState<*>,
) : (LazyListScope) -> Unit {
  // Each call adds items in the same order. Inserting or removing one shifts the position of every
  // item after it.
  override fun invoke(scope: LazyListScope) {
    scope.item { EditScreenHeader() }

    // Receives the class's own scope, not the LazyListScope parameter, which shadows it here.
    scope.item {
      ContentHeader(
        titleState,
        descriptionState,
        genreState,
        isLoading,
        listState,
        tagState,
        ratingState,
        authorState,
        statusState,
        this@EditScreenContent.scope,
        context,
        pagerState,
        pageState,
        chapterState,
        noteState,
        linkState,
        attachState,
        visibilityState,
      )
    }

    // Each pair row gets a different third argument, even where it shares commentState with
    // another row.
    scope.item { EditorPairRow(likeState, commentState, 1) }

    scope.item { EditorRow(8, shareState) }

    scope.item { EditorPairRow(reportState, commentState, 2) }

    scope.item { EditorRow(9, historyState) }

    scope.item { EditorPairRow(bookmarkState, commentState, 3) }

    scope.item { EditorRow(10, favoriteState) }

    scope.item { EditorRow(11, progressState) }

    scope.item { EditorRow(12, errorState) }

    scope.item { EditorPairRow(sortState, filterState, 0) }

    // Separates the rows above from the second group of rows below.
    scope.item { EditScreenDivider() }

    scope.item { EditorRow(2, menuState) }

    scope.item { EditorRow(3, selectState) }

    scope.item { EditorRow(4, dialogState) }

    scope.item { EditorRow(5, toastState) }

    // Each list row receives both a state and a plain ArrayList of strings. Only the state is
    // snapshot-observed.
    scope.item { EditorListRow(0, tagList, tagItems) }

    scope.item { EditorListRow(1, sectionState, sectionItems) }

    scope.item { EditorRow(6, footerState) }

    // When showDetails is true but onBack is null, this row is left out.
    if (showDetails && onBack != null) {
      scope.item { EditorRow(7, actionState) }
    }
  }
}
