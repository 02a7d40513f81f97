/*
 * Maps an Integer index to a column element of the wrapped columns bean: selector 0 returns the
 * existing column at that index, and any other selector inserts a new column there and returns it.
 */
package app.docx.adapters;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTColumnsImpl;

public final class ColumnsAccessor implements Function
{
    public final int selector;

    public final CTColumnsImpl target;

    public ColumnsAccessor(CTColumnsImpl target, int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object arg)
    {
        switch (selector)
        {
            case 0:
            {
                return target.getColArray((Integer) arg);
            }
            default:
            {
                return target.insertNewCol((Integer) arg);
            }
        }
    }
}
