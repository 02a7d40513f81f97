/*
 * Adapts an int callback to one of four targets chosen by kind: an IntList, a SegmentHeader's band
 * coding specifiers, a SparseBitSet or a BitSet. Each value passed to accept is appended to or set
 * on the target. The target must match the kind, or the cast fails on the first call.
 */
package org.apache.commons.compress.harmony.pack200;

import com.zaxxer.sparsebits.SparseBitSet;

import java.util.BitSet;
import java.util.function.IntConsumer;

public final class e_2 implements IntConsumer {
   public final int kind;
   public final Object target;

   public e_2(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(int value) {
      switch (this.kind) {
         case 0:
            ((IntList) this.target).add(value);
            break;
         case 1:
            ((SegmentHeader) this.target).appendBandCodingSpecifier(value);
            break;
         case 2:
            ((SparseBitSet) this.target).set(value);
            break;
         default:
            ((BitSet) this.target).set(value);
      }
   }
}
