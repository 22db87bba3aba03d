/*
 * Suspension state for SessionWriter.write, with fields for a user id, timestamp, count, name,
 * document reference and two step counters, plus a label for the resume point.
 */
package app.story2;

import java.util.Date;

import app.coroutines.Continuation2;
import app.firestore.FirestoreDocumentRef;

public final class WriteContinuation extends Continuation2 {
    public int label;
    public Object result;
    public String userId;
    public Date timestamp;
    public Integer count;
    public String name;
    public FirestoreDocumentRef document;
    public int stepX;
    public int stepY;
    public Object input;
    public final SessionWriter owner;

    public WriteContinuation(SessionWriter sessionWriter, Continuation2 continuation) {
        super(continuation);
        this.owner = sessionWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Unlike the similar continuations, this one stores the resumed value in input and leaves
        // result untouched.
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.write(null, null, this);
    }
}
