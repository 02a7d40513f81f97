/*
 * Defers one of two FileUtils calls on a captured file and long value. Kind 0 selects FileUtils.p
 * and any other kind FileUtils.c. Each get passes the same pair again.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;

public final class h_2 implements IOSupplier {
   public final int kind;
   public final File file;
   public final long size;
   public h_2(File file, long size, int kind) {
      super();

      this.kind = kind;
      this.file = file;
      this.size = size;
   }


   @Override
   public final Object get() {
      switch(this.kind) {
         case 0:
            return FileUtils.p(this.file, this.size);
         default:
            return FileUtils.c(this.file, this.size);
      }
   }
}
