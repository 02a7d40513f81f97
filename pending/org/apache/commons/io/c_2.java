/*
 * Supplies a value derived from one captured file. Kinds 0 to 4 pick among five FileUtils helpers,
 * and any other kind returns the file's absolute path. Implementing both IOSupplier and the log4j
 * Supplier lets one instance serve either interface.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;
import org.apache.logging.log4j.util.Supplier;

public final class c_2 implements IOSupplier, Supplier {
   public final int kind;
   public final File file;
   public c_2(File file, int kind) {
      super();

      this.kind = kind;
      this.file = file;
   }


   @Override
   public final Object get() {
      switch(this.kind) {
         case 0:
            return FileUtils.j(this.file);
         case 1:
            return FileUtils.r(this.file);
         case 2:
            return FileUtils.i(this.file);
         case 3:
            return FileUtils.q(this.file);
         case 4:
            return FileUtils.h(this.file);
         default:
            // This fallback is the only branch that avoids FileUtils; File.getAbsolutePath
            // resolves a relative path against the current user directory.
            return this.file.getAbsolutePath();
      }
   }
}
