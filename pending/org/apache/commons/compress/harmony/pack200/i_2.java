/*
 * Maps an int index to a value through one of two static helpers, chosen by which constructor
 * built the object. The ClassBands constructor sets kind 0 and passes source, names and index to
 * ClassBands.e. The int-array constructor sets kind 1 and passes names, array and index to the
 * unpack200 BandSet.a.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.IntFunction;

public final class i_2 implements IntFunction {
   public final int kind;
   public final String[] names;
   public final Object source;

   public i_2(ClassBands source, String[] names) {
      this.kind = 0;
      this.source = source;
      this.names = names;
   }

   public i_2(int[] values, String[] opcodeBandNames) {
      this.kind = 1;
      this.names = opcodeBandNames;
      this.source = values;
   }

   @Override
   public final Object apply(int i) {
      switch (this.kind) {
         case 0:
            return ClassBands.e((ClassBands) this.source, this.names, i);
         default:
            int[] values = (int[]) this.source;
            String[] opcodeBandNames = this.names;
            // The argument order differs from kind 0: the names array comes first, then the
            // values, then the index.
            return org.apache.commons.compress.harmony.unpack200.BandSet.a(opcodeBandNames, values, i);
      }
   }
}
