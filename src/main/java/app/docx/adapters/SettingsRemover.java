/*
 * Removes one element by Integer index from a document settings bean: selector 0 removes an
 * attached schema, 1 an active writing style, and any other value a smart tag type. The numbering
 * matches the settings size supplier, so the same selector counts and removes the same list.
 */
package app.docx.adapters;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSettingsImpl;

public final class SettingsRemover implements Consumer
{
    public final int selector;

    public final CTSettingsImpl target;

    public SettingsRemover(
            CTSettingsImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object arg)
    {
        switch (selector)
        {
            case 0:
            {
                target.removeAttachedSchema((Integer) arg);

                break;
            }
            case 1:
            {
                target.removeActiveWritingStyle((Integer) arg);

                break;
            }
            default:
            {
                target.removeSmartTagType((Integer) arg);

                break;
            }
        }
    }
}
