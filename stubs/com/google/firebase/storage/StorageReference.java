/*
 * Stand-in for Cloud Storage for Firebase's StorageReference: a path to a file under the storage
 * root. The download URL of an object is its file: URI.
 */
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Invalid storage path: " + pathString);
            }
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    /**
     * The metadata argument is ignored here, so no content type is stored, and the returned task
     * is already complete; Firebase's putBytes sends the metadata with the object, and its task
     * completes only once the upload finishes.
     */
    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        File file = file();
        File temp = new File(file.getPath() + ".upload");
        synchronized (storage) {
            try {
                if (path.isEmpty()) throw new IOException("Cannot upload to the root reference");
                File parent = file.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
                try (FileOutputStream out = new FileOutputStream(temp)) {
                    out.write(bytes);
                }
                if (!temp.renameTo(file)) throw new IOException("Cannot write " + file);
            } catch (IOException e) {
                temp.delete();
                return new UploadTask(Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e)));
            }
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, null));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<Void> delete() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, null));
        }
        if (!file.delete()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, null));
        }
        return Tasks.forResult(null);
    }

    private File file() {
        return path.isEmpty() ? storage.root() : new File(storage.root(), path);
    }
}
