package com.brataza.service.core.push;

import com.brataza.service.bm.marketdata.push.ISecondLevel;

/**
 * Tag to denote an ISecondLevel object that has a set second level object behind it.
 */
public interface ISecondLevelMerge extends ISecondLevel {
    /**
     * Sets the ISecondLevel behind this merge object, which is itself also an ISecondLevel.
     */
    public void setSecondLevel(ISecondLevel secondLevel);
    public ISecondLevel getSecondLevel();
}
