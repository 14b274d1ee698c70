/*
 * A list result: its entries plus any errors, with hasErrors as a shortcut.
 */
package com.brataza.infra.listprovider;

import java.util.List;

public interface IEvent<T>
{
    public List<IEventEntry<T>> getEntries();
    
    public boolean hasErrors();

    public List<? extends IError> getErrors();

}
