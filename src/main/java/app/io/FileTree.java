/*
 * Walks a directory tree on demand through one shared iterator over three deques: a first-in
 * first-out queue of files, a stack of unscanned directories and a stack of scanned ones. next
 * hands out queued files first, otherwise scans one pending directory. It releases scanned
 * directories only once both are empty, so each directory comes after all files and after its own
 * subdirectories.
 */
package app.io;

import androidx.annotation.NonNull;
import common.Entry;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;

public class FileTree implements Iterable<Entry<File>> {

    public ArrayDeque<File> pendingDirs = new ArrayDeque<>();
    public ArrayDeque<File> doneDirs = new ArrayDeque<>();
    public ArrayDeque<File> pendingFiles = new ArrayDeque<>();
    public final Iterator<Entry<File>> walker = new Iterator<Entry<File>>() {

        @Override
        public boolean hasNext() {
            return !FileTree.this.pendingFiles.isEmpty() || !FileTree.this.pendingDirs.isEmpty() || !FileTree.this.doneDirs.isEmpty();
        }

        @Override // java.util.Iterator
        public Entry<File> next() {
            if (!FileTree.this.pendingFiles.isEmpty()) {
                return new Entry<>(FileTree.this.pendingFiles.pollFirst());
            }
            if (!FileTree.this.pendingDirs.isEmpty()) {
                File dir = FileTree.this.pendingDirs.pop();
                FileTree.this.doneDirs.push(dir);
                FileTree.this.scanDirectory(dir);
                // A scan step yields no item, so it returns an Entry wrapping null, and callers
                // must skip these.
                return new Entry<>(null);
            } else if (FileTree.this.doneDirs.isEmpty()) {
                return null;
            } else {
                return new Entry<>(FileTree.this.doneDirs.pop());
            }
        }
    };

    /**
     * With removeRoot true, the root itself is queued and emitted after its contents. With false,
     * only its children are queued.
     */
    public FileTree addRoot(File root, boolean removeRoot) {
        if (removeRoot) {
            this.pendingDirs.push(root);
        } else {
            scanDirectory(root);
        }
        return this;
    }

    public final void scanDirectory(File dir) {
        File[] files;
        if (dir != null && dir.exists() && dir.isDirectory() && (files = dir.listFiles()) != null && files.length != 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    this.pendingDirs.push(f);
                } else {
                    this.pendingFiles.addLast(f);
                }
            }
        }
    }

    @Override
    @NonNull
    public Iterator<Entry<File>> iterator() {
        // It is always the same walker, so a second loop resumes where the first stopped.
        return this.walker;
    }
}
