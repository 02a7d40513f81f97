/*
 * Wraps a sort state element as a Function on positions: kind 0 looks up the sort condition at the
 * given Integer index, while any other kind inserts a new sort condition at that index and returns
 * it.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;

public final class SortConditionAccessor implements Function
{
     public final CTSortStateImpl target;
     public final int kind;
      
     public SortConditionAccessor( CTSortStateImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     @Override public final Object apply( Object arg ) 
     {
         switch ( kind )
         {
              case 0 : return target.getSortConditionArray((int) arg);
              
              default : return  target.insertNewSortCondition((int) arg);
         }
     }
}
