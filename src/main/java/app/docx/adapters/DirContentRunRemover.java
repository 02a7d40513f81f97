/*
 * Removes one child element, located by Integer index, from a directional content run: selector 0
 * removes an oMath, 1 an ins, 2 a custom XML move-from range end, and any other value a comment
 * range end.
 */
package app.docx.adapters;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTDirContentRunImpl;

public final class DirContentRunRemover implements Consumer
{
    public final int selector;

    public final CTDirContentRunImpl target;

    public DirContentRunRemover(
            CTDirContentRunImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    /**
     * Later elements shift down after each removal, so calling accept(0) twice deletes the first
     * two elements of that kind.
     */
    @Override
    public final void accept(Object arg)
    {
        switch (selector)
        {
            case 0:
            {
                target.removeOMath((Integer) arg);

                break;
            }
            case 1:
            {
                target.removeIns((Integer) arg);

                break;
            }
            case 2:
            {
                target.removeCustomXmlMoveFromRangeEnd((Integer) arg);

                break;
            }
            default:
            {
                target.removeCommentRangeEnd((Integer) arg);

                break;
            }
        }
    }
}
