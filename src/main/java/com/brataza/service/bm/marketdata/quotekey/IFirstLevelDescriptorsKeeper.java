package com.brataza.service.bm.marketdata.quotekey;

import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;

import java.util.Collection;

/**
 * Simple interface that gives a level of indirection between the actual
 * structure of first level quotes and their descriptors. Can be useful for
 * simple quote renderers.
 * <p>
 * Can be implemented for example by renderers or quote information providing
 * sources.
 */
public interface IFirstLevelDescriptorsKeeper extends IQuoteKeyKeeper {

    /**
     * Returns the FirstLevelDescriptors set by the user at the moment.
     *
     * @return Collection of IFirstLevelDescriptors containing the (user) selected
     *         first level descriptors
     */
    public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors();

}
