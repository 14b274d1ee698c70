package com.brataza.brokerage.redlabel;

/**
 * The XML tags of the broker interface, inherited by
 * {@link com.brataza.brokerage.whitelabel.WhiteLabelTags}. No caller reads a tag through
 * WhiteLabelTags that WhiteLabelTags does not define itself, so the interface declares none.
 */
public interface RlConstants {
}
