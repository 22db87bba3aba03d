/*
 * Continuation for StoryCoverUploader.uploadMedia that stores the resumed value and calls
 * uploadMedia again; a Firebase Storage package exception declared here propagates out.
 */
package app.story2;

import u8.c_2;

public final class UploadContinuation extends c_2 {
    public Object result;
    public final StoryCoverUploader service;
    public int resumeState;

    public UploadContinuation(StoryCoverUploader storyCoverUploader, c_2 continuation2) {
        super(continuation2);
        this.service = storyCoverUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws com.google.firebase.storage.e_2 {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return this.service.uploadMedia(null, this);
    }
}
