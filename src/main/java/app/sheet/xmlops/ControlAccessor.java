/*
 * Adapts a controls element to a Function that takes an Integer position. Kind 0 returns the
 * control already at that position. Any other kind creates a new control there, shifting later
 * ones back, and returns it.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTControlsImpl;

public final class ControlAccessor implements Function
{
     public final CTControlsImpl target;
     public final int kind;
     
     public ControlAccessor( CTControlsImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     @Override public final Object apply( Object arg ) 
     {
        switch ( kind )
        {
             case 0 : return target.getControlArray((int) arg);
              
             default : return target.insertNewControl((int) arg);
        }
     }
}
