/*
 * Abstract base that makes each event a BLink list node.
 */
package com.brataza.push.core.impl;

import com.brataza.push.utils.BLink;

public abstract class PushEventImpl extends BLink {

}
