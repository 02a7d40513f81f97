/*
 * Adapts java.nio.file.Files and FileUtils operations to IOBiFunction, so one class covers 25
 * two-argument calls selected by the kind given at construction. Each apply casts its two Object
 * arguments to the parameter types the selected call expects and returns that call's result. Any
 * IOException from the call propagates to the caller.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;

import org.apache.commons.io.function.IOBiFunction;

public final class d_2 implements IOBiFunction {

    /**
     * Fixed at construction. Values 0 to 23 pick a specific call, and any other value, including a
     * negative one, falls through to walkFileTree.
     */
    public final int kind;

    public d_2(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object first, Object second) throws IOException {
        int i = this.kind;
        switch (i) {
            case 0:
                // This is the only case that calls into FileUtils, and its two arguments are a
                // path and an IOException.
                return FileUtils.k((Path) first, (IOException) second);
            case 1:
                return Files.setOwner((Path) first, (UserPrincipal) second);
            case 2:
                // For varargs cases the second argument must already be an array of the exact
                // element type, such as new FileAttribute[0], or the cast fails.
                return Files.createDirectories((Path) first, (FileAttribute[]) second);
            case 3:
                return Files.createLink((Path) first, (Path) second);
            case 4:
                return Files.copy((Path) first, (OutputStream) second);
            case 5:
                return Files.newBufferedReader((Path) first, (Charset) second);
            case 6:
                return Files.newDirectoryStream((Path) first, (DirectoryStream.Filter) second);
            case 7:
                return Files.getPosixFilePermissions((Path) first, (LinkOption[]) second);
            case 8:
                // This shares its method name with case 6, but the String overload treats the
                // second argument as a glob pattern rather than a filter.
                return Files.newDirectoryStream((Path) first, (String) second);
            case 9:
                return Files.setLastModifiedTime((Path) first, (FileTime) second);
            case 10:
                return Files.getOwner((Path) first, (LinkOption[]) second);
            case 11:
                return Files.readAllLines((Path) first, (Charset) second);
            case 12:
                return Files.lines((Path) first, (Charset) second);
            case 13:
                return Files.newByteChannel((Path) first, (OpenOption[]) second);
            case 14:
                return Files.createDirectory((Path) first, (FileAttribute[]) second);
            case 15:
                return Files.setPosixFilePermissions((Path) first, (Set) second);
            case 16:
                return Files.createFile((Path) first, (FileAttribute[]) second);
            case 17:
                return Files.newInputStream((Path) first, (OpenOption[]) second);
            case 18:
                return Files.walk((Path) first, (FileVisitOption[]) second);
            case 19:
                // This is the only case whose first argument is a String prefix rather than a
                // Path.
                return Files.createTempDirectory((String) first, (FileAttribute[]) second);
            case 20:
                // The boolean is boxed explicitly here, while case 4's long result from Files.copy
                // is autoboxed to Long.
                return Boolean.valueOf(Files.isSameFile((Path) first, (Path) second));
            case 21:
                return Files.getLastModifiedTime((Path) first, (LinkOption[]) second);
            case 22:
                return Files.newBufferedWriter((Path) first, (OpenOption[]) second);
            case 23:
                return Files.newOutputStream((Path) first, (OpenOption[]) second);
            default:
                // The default also catches any unknown kind, so a mistyped kind shows up as a
                // ClassCastException unless the second argument happens to be a FileVisitor.
                return Files.walkFileTree((Path) first, (FileVisitor) second);
        }
    }
}
