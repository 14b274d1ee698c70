package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: ICSNameMapper</p>
 * <p>Description: Maps a Class-name to the class</p>
 */

public interface ICSNameMapper {
    /**
     * T is inferred from the caller's target type; nothing checks it against the name.
     */
    public <T extends ICSValue> Class<T> getClassByName(String clazzName);
}
