/*
 * Maps an Integer index to a tab stop of the wrapped tabs bean: selector 0 returns the existing
 * tab at that index, and any other selector inserts a new tab there and returns it.
 */
package app.docx.adapters;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;

public final class TabsAccessor implements Function
{
    public final int selector;

    public final CTTabsImpl target;

    public TabsAccessor(CTTabsImpl target, int selector)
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
                return target.getTabArray((Integer) arg);
            }
            default:
            {
                return target.insertNewTab((Integer) arg);
            }
        }
    }
}
