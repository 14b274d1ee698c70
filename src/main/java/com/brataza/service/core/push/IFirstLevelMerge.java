package com.brataza.service.core.push;

import com.brataza.service.bm.marketdata.push.IFirstLevel;

/**
 * Tags an IFirstLevel object as being part of a merge object.
 */
public interface IFirstLevelMerge extends IFirstLevel {
    /**
     * Sets the IFirstLevel behind this merge object, which is itself also an IFirstLevel.
     */
    public void setFirstLevel(IFirstLevel firstLevel);
    public IFirstLevel getFirstLevel();
}
