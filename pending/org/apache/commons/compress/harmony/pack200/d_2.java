/*
 * Adapts a two-argument callback to one of two static helpers chosen by kind. Kind 0 passes the
 * map, the target as an ArrayList and both arguments as Integers to BandSet.a. Any other kind
 * passes them, cast to HashMap and attributed-text types, to DummyGraphics2d.a.
 */
package org.apache.commons.compress.harmony.pack200;

import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.poi.xslf.util.DummyGraphics2d;

public final class d_2 implements BiConsumer {
   public final int kind;
   public final Map map;
   public final Cloneable target;

   public d_2(Map map, Cloneable target, int kind) {
      this.kind = kind;
      this.map = map;
      this.target = target;
   }

   @Override
   public final void accept(Object requiredAttribute, Object configuredAttributeSet) {
      // The casts run on each call, so a target or argument of the wrong type for the kind fails
      // with ClassCastException only when accept runs.
      switch (this.kind) {
         case 0 -> BandSet.a(this.map, (ArrayList) this.target, (Integer) requiredAttribute, (Integer) configuredAttributeSet);
         default -> DummyGraphics2d.a((HashMap) this.map, (AttributedCharacterIterator) this.target, (AttributedCharacterIterator.Attribute) requiredAttribute, configuredAttributeSet);
      }
   }
}
