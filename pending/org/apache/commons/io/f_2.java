/*
 * Adapts nine single-argument actions to IOConsumer, chosen by kind. The actions delete files or
 * paths, close closeables, writers or a thresholding stream, notify an input-stream observer, or
 * flush a writer. accept casts its argument to the type the selected action needs and lets
 * IOException propagate.
 */
package org.apache.commons.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class f_2 implements IOConsumer {

    public final int kind;

    public f_2(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object target) throws IOException {
        int i = this.kind;
        switch (i) {
            case 0:
                // Unlike case 1, this defers the deletion until the JVM exits instead of deleting
                // now.
                FileUtils.forceDeleteOnExit((File) target);
                return;
            case 1:
                FileUtils.forceDelete((File) target);
                return;
            case 2:
                IOUtils.close((Closeable) target);
                return;
            case 3:
                IOUtils.c((ThresholdingOutputStream) target);
                return;
            case 4:
                // Files.delete throws NoSuchFileException when nothing exists at the path.
                Files.delete((Path) target);
                return;
            case 5:
                ((ObservableInputStream.Observer) target).finished();
                return;
            case 6:
                ((ObservableInputStream.Observer) target).closed();
                return;
            case 7:
                ((Writer) target).close();
                return;
            default:
                ((Writer) target).flush();
                return;
        }
    }
}
