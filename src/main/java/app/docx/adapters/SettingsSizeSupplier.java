/*
 * Returns the boxed count of one repeated list in a settings bean, using the same selector
 * numbering as the settings remover. Valid indices for that remover run from 0 to the count minus
 * one: a count of 3 allows 0, 1 and 2, and a count of 0 allows none.
 */
package app.docx.adapters;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSettingsImpl;

public final class SettingsSizeSupplier implements Supplier
{
    public final int selector;

    public final CTSettingsImpl target;

    public SettingsSizeSupplier(
            CTSettingsImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get()
    {
        Object tmp;

        switch (selector)
        {
            case 0:
            {
                tmp = target.sizeOfAttachedSchemaArray();

                break;
            }
            case 1:
            {
                tmp = target.sizeOfActiveWritingStyleArray();

                break;
            }
            default:
            {
                tmp = target.sizeOfSmartTagTypeArray();

                break;
            }
        }

        return tmp;
    }
}
