/*
 * String-typed value under CommentKey. It declares no instance state, and both constructors
 * forward straight to BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSComment extends BaseStringCSValue implements ICSComment {
    protected static final String CONFIGURATION_KEY = "CommentKey";

	public CSComment(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
	
	/**
	 * Package-private. It binds the instance to CONFIGURATION_KEY, and any failure comes from the
	 * base constructor.
	 */
	CSComment() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
