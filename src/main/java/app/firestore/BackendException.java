/*
 * Backend error that carries an ErrorCode other than OK and can wrap the exception that caused it.
 */
package app.firestore;

import app.ui.BaseException;
import app.ui.story.StoryUiHelpers;
import app.util.Assertions;

public final class BackendException extends BaseException {
    public final ErrorCode code;

    public BackendException(String str, ErrorCode errorCode) {
        super(str);
        Assertions.check(errorCode != ErrorCode.OK, "A FirebaseFirestoreException should never be thrown for OK");
        this.code = errorCode;
    }

    public BackendException(String str, ErrorCode errorCode, Exception exc) {
        super(str, exc);
        StoryUiHelpers.requireNonNull(str, "Provided message must not be null.");
        // A null code passes this OK check because null != OK, so only the requireNonNull call
        // below looks at null; the two-argument constructor makes no null checks.
        Assertions.check(errorCode != ErrorCode.OK, "A FirebaseFirestoreException should never be thrown for OK");
        StoryUiHelpers.requireNonNull(errorCode, "Provided code must not be null.");
        this.code = errorCode;
    }
}
