/*
 * Defers one of two FileUtils calls on a captured source and target file pair. Kind 0 passes them
 * to FileUtils.b and any other kind to FileUtils.a, in source then target order.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;

public final class g_2 implements IOSupplier {
   public final int kind;
   public final File source;
   public final File target;
   public g_2(File file, File file2, int kind) {
      super();

      this.kind = kind;
      this.source = file;
      this.target = file2;
   }


   @Override
   public final Object get() {
      switch(this.kind) {
         case 0:
            return FileUtils.b(this.source, this.target);
         default:
            return FileUtils.a(this.source, this.target);
      }
   }
}
