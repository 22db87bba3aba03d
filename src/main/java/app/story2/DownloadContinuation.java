/*
 * Continuation for StoryCoverUploader.download that stores the resumed value and calls download
 * again with two nulls and itself; ObjectNotFoundError and StorageUnknownError can propagate out.
 */
package app.story2;

import u8.c_2;

public final class DownloadContinuation extends c_2 {
    public Object result;
    public com.google.firebase.storage.f_2 reference;
    public final StoryCoverUploader service;
    public int resumeState;

    public DownloadContinuation(StoryCoverUploader storyCoverUploader, c_2 continuation2) {
        super(continuation2);
        service = storyCoverUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ObjectNotFoundError, StorageUnknownError {
        result = obj;
        // Sets only the sign bit, so 3 becomes 0x80000003.
        resumeState |= Integer.MIN_VALUE;
        return service.download(null, null, this);
    }
}
