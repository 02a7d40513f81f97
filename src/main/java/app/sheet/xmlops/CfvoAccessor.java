/*
 * Exposes an icon set's cfvo children through Function: with kind 0 the Integer argument indexes
 * an existing cfvo, and with any other kind a new cfvo is inserted at that position and returned.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;

public final class CfvoAccessor implements Function
{
     public final CTIconSetImpl target;
     public final int kind;
     
     public CfvoAccessor( CTIconSetImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     @Override public final Object apply( Object arg ) 
     {
        switch ( kind )
        {
             case 0 : return target.getCfvoArray((int) arg);
              
             default : return target.insertNewCfvo((int) arg);
         }
     }
}
