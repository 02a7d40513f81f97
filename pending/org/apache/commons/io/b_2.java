/*
 * Defers a call to one of two FileUtils helpers, using a file, a recurse flag and an extension
 * array captured at construction. Kind 0 selects FileUtils.f and any other kind FileUtils.m. Each
 * get repeats the call rather than caching a result.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;

public final class b_2 implements IOSupplier {
   public final int kind;
   public final File file;
   public final boolean recurse;
   public final String[] extensions;
   public b_2(File file, boolean recurse, String[] extensions, int kind) {
      super();

      this.kind = kind;
      this.file = file;
      this.recurse = recurse;
      this.extensions = extensions;
   }


   @Override
   public final Object get() {
      switch(this.kind) {
         case 0:
            return FileUtils.f(this.file, this.recurse, this.extensions);
         default:
            return FileUtils.m(this.file, this.recurse, this.extensions);
      }
   }
}
