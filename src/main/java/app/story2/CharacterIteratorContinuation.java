/*
 * Saves PendingTransactionService.processCharacters while it is suspended, holding the Iterator so
 * the walk over elements can continue from the same position.
 */
package app.story2;

import java.util.Iterator;

public final class CharacterIteratorContinuation extends u8.c_2 {
    public Iterator iterator;
    /**
     * Mutable saved state, kept apart from the final repo field that invokeSuspend resumes
     * through.
     */
    public PendingTransactionService owner;
    public Object resultValue;
    public int resumeLabel;
    public final PendingTransactionService repo;

    public CharacterIteratorContinuation(PendingTransactionService pendingTransactionService, u8.c_2 continuation) {
        super(continuation);
        this.repo = pendingTransactionService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repo.processCharacters(this);
    }
}
