/*
 * Adapts a pair of file filters to an IOFunction over File. Kind 0 passes both filters and the
 * argument to FileUtils.d, and any other kind passes them to FileUtils.l. The argument is cast to
 * File on each call, so a non-File input throws ClassCastException.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;

public final class i_2 implements IOFunction {
   public final int kind;
   public final IOFileFilter filter;
   public final IOFileFilter otherFilter;
   public i_2(IOFileFilter filter, IOFileFilter nameFileFilter, int kind) {
      super();

      this.kind = kind;
      this.filter = filter;
      this.otherFilter = nameFileFilter;
   }


   @Override
   public final Object apply(Object object) {
      switch(this.kind) {
         case 0:
            return FileUtils.d(this.filter, this.otherFilter, (File)object);
         default:
            return FileUtils.l(this.filter, this.otherFilter, (File)object);
      }
   }
}
