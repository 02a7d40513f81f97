package org.apache.commons.io;

import java.io.File;
import java.time.Instant;

import org.apache.commons.io.function.IOSupplier;

public final class e_2 implements IOSupplier {
   public final int kind;
   public final File file;
   public final Instant time;

   public e_2(File file, Instant now, int kind) {
      this.kind = kind;
      this.file = file;
      this.time = now;
   }


   @Override
   public final Object get() {
      // Kind 0 passes the file and stored time to FileUtils.o, and other kinds use FileUtils.g.
      // The Instant is fixed at construction, not when get runs.
      switch (this.kind) {
         case 0:
            return FileUtils.o(this.file, this.time);
         default:
            return FileUtils.g(this.file, this.time);
      }
   }
}
