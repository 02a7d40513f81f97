/*
 * Provides indexed access to a table columns element as a Function: kind 0 returns the tableColumn
 * at the Integer position, and every other kind inserts a new tableColumn there, moving later
 * columns back one place.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;

public final class TableColumnAccessor implements Function
{
     public final int kind;
     public final CTTableColumnsImpl target;
     
     public TableColumnAccessor( CTTableColumnsImpl target, int kind )
     {
         this.target = target;
         this.kind = kind;
     }
     
     @Override public final Object apply( Object arg )
     {
          switch ( kind )
          {
               case 0 : return target.getTableColumnArray((int) arg);
              
               default : return target.insertNewTableColumn((int) arg);
          }
     }
}
